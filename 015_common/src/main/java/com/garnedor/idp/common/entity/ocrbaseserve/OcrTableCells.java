/*
 * Holds one table cell of an OCR result: the region box, the encode values, the recognised lines
 * and their combined text. FieldDefaults makes every field private, so other classes reach them
 * only through the Lombok getters and setters.
 */
package com.garnedor.idp.common.entity.ocrbaseserve;

import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * 表格单元格
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class OcrTableCells {
    /**
     * 文字区域
     */
    List<Integer> box;
    List<Integer> encode;
    /**
     * 文字区域的行
     */
    List<OcrText> lines;
    /**
     * 文字区域内的综合文本
     */
    String text;
}
