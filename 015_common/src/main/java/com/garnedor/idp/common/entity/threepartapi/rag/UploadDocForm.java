/*
 * Holds the parameters for uploading one document to a knowledge base: Lombok's @Data generates
 * the accessors, and the constructors fill in the base name, the file bytes, an empty splitter
 * name and optionally the split flag.
 */
package com.garnedor.idp.common.entity.threepartapi.rag;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import lombok.Data;

import java.util.Map;

/**
 * @Description: 上传文档参数
 */
@Data
public class UploadDocForm {
    private String knowledge_base_name;
    /**
     * Defaults to true, so the two-argument constructor asks for splitting and only the
     * three-argument constructor can turn it off.
     */
    private boolean split = true ;
    private  Integer chunk_size;
    private Integer overlap_size;
    private String text_spliter;
    private FileBytesInfo bytesInfo;
    private String docs = "";
    private Map params;

    public UploadDocForm(){}

    public UploadDocForm(String knowledge_base_name, FileBytesInfo bytesInfo){
        this.knowledge_base_name = knowledge_base_name;
        this.bytesInfo =bytesInfo;
        this.text_spliter = "";
    }
    public UploadDocForm(String knowledge_base_name, FileBytesInfo bytesInfo,boolean split){
        this.knowledge_base_name = knowledge_base_name;
        this.bytesInfo =bytesInfo;
        this.text_spliter = "";
        this.setSplit(split);
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String null_(String s) {
        return s;
    }
}
