/*
 * Collects the options and the uploaded file for a general, non-template OCR call. The
 * four-argument constructor sets only the recognition switches, and file_type, file and rec_type
 * are set later through Lombok's setters. Every option is kept as a String, so the code here does
 * no parsing or range checks.
 */
package com.garnedor.idp.extract.domain.restTemplate.request;

import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p> ocr通用进行识别接口所需参数（非模版）封装类. </p>
 *
 */

@Data
public class OcrBaseRequest {
    private String text;
    /**
     * 表格识别
     */
    private String table;
    /**
     * 对象检测
     */
    private String objdet;
    /**
     * 是否识别印章
     */
    private String seal_rec;
    /**
     * 输入文件类型
     */
    private String file_type;
    /**
     * 待识别的文件
     */
    private MultipartFile file;
    /**
     * 文本识别类型
     */
    private String rec_type;


    /**
     * Leaves file_type, file and rec_type null until their setters are called.
     */
    public OcrBaseRequest(String text,String table,String objdet,String seal_rec) {
        this.text = text;
        this.table = table;
        this.objdet = objdet;
        this.seal_rec = seal_rec;
    }

    public OcrBaseRequest() {
    }


    @Override
    public String toString() {
        // Appends the MultipartFile through its own toString, not its content.
        return new StringBuilder().insert(0, OcrCoord.instanceof_("")).append(getText())
                .append(ThreadPoolUtil.synchronized_("")).append(getTable())
                .append(OcrCoord.instanceof_("")).append(getObjdet())
                .append(ThreadPoolUtil.synchronized_("")).append(getSeal_rec())
                .append(OcrCoord.instanceof_("")).append(getFile_type())
                .append(ThreadPoolUtil.synchronized_("")).append(getFile())
                .append(OcrCoord.instanceof_("")).append(getRec_type())
                .append(ThreadPoolUtil.synchronized_("")).toString();
    }

    /**
     * Returns its argument unchanged, as transient_ below does.
     */
    public static String continue_(String s) {
        return s;
    }

    public static String transient_(String s) {
        return s;
    }
}
