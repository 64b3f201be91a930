/*
 * Adds no fields to the common OcrPageSize it extends; its only member, abstract_, returns its
 * argument unchanged.
 */
package com.garnedor.idp.extract.domain.extractor.ocr;

/**
 * OCR页面尺寸（结构同 common.threepartapi.ocr.ocrstructured.OcrPageSize）
 */
public class OcrPageSize extends com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrPageSize {

    public static String abstract_(String s) {
        return s;
    }
}
