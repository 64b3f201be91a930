package com.garnedor.idp.extract.domain.extractor.ocr;

import lombok.Data;

/**
 * <p>
 * OCR元素集合
 * </p>
 *
 */
@Data
public class OcrObjects {
    /**
     * 四点检测框
     */
    private Integer[] box;
    /**
     * 类别
     */
    private String label;
    /**
     * 概率
     */
    private Double score;
    /**
     * 文本
     */
    private String text;
    /**
     * 页码id
     */
    private Integer page_id;
    /**
     * 文本概率
     */
    private Double text_score;
    /**
     * 元素文本
     */
    private String obj_text;
    /**
     * 给定坐标（左，上，右，下）
     */
    private Integer[] obj_box;
}
