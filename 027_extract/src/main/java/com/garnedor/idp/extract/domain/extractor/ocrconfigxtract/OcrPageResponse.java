package com.garnedor.idp.extract.domain.extractor.ocrconfigxtract;

import com.garnedor.idp.extract.domain.extractor.ocr.OcrObjects;
import com.garnedor.idp.extract.domain.extractor.ocr.OcrPageSize;
import com.garnedor.idp.extract.domain.extractor.ocr.OcrText;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * OCR返回响应数据
 * </p>
 *
 */
@Data
public class OcrPageResponse {
    /**
     * 页码id
     */
    private Integer page_id;
    /**
     * 图片画布大小
     */
    private OcrPageSize page_size;
    /**
     * 图片角度
     */
    private Integer angle;
    /**
     * 图像倾角
     */
    private Integer tilt;
    /**
     * 文本结果
     */
    private List<OcrText> textes;
    /**
     * 元素结果
     */
    private List<OcrObjects> objects;
    /**
     * 结构化信息
     */
    private OcrPageInfo page_info;
}
