package com.garnedor.idp.common.entity.ocrconfigxtract;

import com.garnedor.idp.common.entity.ocrbaseserve.OcrPageSize;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrSeal;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;

import java.util.List;

import lombok.Data;

/**
 * 单页OCR识别结果数据结构
 */
@Data
public class OcrPageResponse {

    /**
     * 页面序号，页面标识
     */
    private Integer page_id;

    /**
     * 页面大小 , 宽高
     */
    private OcrPageSize page_size;

    /**
     * 页面角度,需要旋转的角度
     */
    private Integer angle;

    /**
     * 页面倾斜角度
     */
    private Integer tilt;

    /**
     * 文字块识别结果
     */
    private List<OcrText> textes;

    /**
     * 签署目标识别结果
     */
    private List<OcrSeal> objects;
}
