/*
 * Holds one document's OCR result: seals, signatures, handwriting, text, dates, numbers, tables,
 * page data, full text and status. Each collection starts empty so callers can add to it without
 * null checks. get looks a key up across several of these maps, and getFullSeal turns an unset
 * seal list into an empty one.
 */
package com.garnedor.idp.common.threepartapi.ocr.response;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.PageContinuity;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleWriteDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.util.LinkedMultiValueMap;

/**
 * OCR识别响应类
 *
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigOcrResponse {
    /**
     * 文件id
     */
    private Long fileId;

    /**
     * 印章信息
     */
    private Map<String,SingleSealInfo> seal = new HashMap<>();

    /**
     * 签名信息
     */
    private Map<String, SingleSignInfo> sign = new HashMap<>();

    /**
     * 手写信息
     */
    private Map<String, SingleWriteDataInfo> writedate = new HashMap<>();

    /**
     * 文本信息
     */
    private JSONObject text =new JSONObject();

    /**
     * 日期信息
     */
    private Map<String, String> date = new HashMap<>();

    /**
     * 数字信息
     */
    private Map<String, String> number = new HashMap<>();

    /**
     * 表格信息
     */
    private LinkedMultiValueMap<String,List<String>> table = new LinkedMultiValueMap<>();

    /**
     * Has no default, so unlike the collections around it this stays null until set.
     */
    private PageContinuity continuous_page_number;

    //返回印章识别结果
    private List<SingleSignInfo> seal_rec_result = new ArrayList<>();
    /**
     * 分页结果
     */
    private List<OcrPageResponse> pageInfos = new ArrayList<>();
    /**
     * 文档识别结果
     */
    private List<OcrPageInfo> page_info = new ArrayList<>();

    /**
     * 响应码
     */
    private Integer status = 1;

    /**
     *  全文
     */
    private String fullText;

    /**
     * 全部章列表
     */
    private List<SingleSealInfo> fullSeal;

    /**
     * Every call to get overwrites this with an empty string, whatever it finds.
     */
    private String type;
    List<OcrPageResponse> ocrGenericList = new ArrayList<>();
    /**
     * 结构化OCR组合结果
     */
    JSONObject ocrInvoice;
    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * Returns the first non-null value found, searching text, seal, sign, table and writedate in
     * that order; date and number are not searched. A key present in both text and seal yields the
     * text value. A table hit returns the whole list stored under the key, and null means no map
     * had it.
     */
    public Object get(String key){
        if (text.get(key) != null) {
            this.type= "";
            return text.get(key);
        } else if (seal.get(key)!= null) {
            this.type= "";
            return seal.get(key);
        }else if (sign.get(key)!= null) {
            this.type= "";
            return sign.get(key);
        }else if (table.get(key)!= null) {
            this.type= "";
            return table.get(key);
        }else if (writedate.get(key)!= null) {
            this.type= "";
            return writedate.get(key);
        }

        this.type = "";
        return null;
    }

    /**
     * The empty list returned for an unset field is not stored, so adding to it leaves fullSeal
     * null.
     */
    public List<SingleSealInfo> getFullSeal(){
        if (fullSeal==null)
            return new ArrayList<>();
        return fullSeal;
    }

}
