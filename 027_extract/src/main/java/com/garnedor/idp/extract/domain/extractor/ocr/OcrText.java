/*
 * Adds no fields to the common OcrText it extends; its only member, goto_, returns its argument
 * unchanged.
 */
package com.garnedor.idp.extract.domain.extractor.ocr;

/**
 * OCR文本行（结构同 common.threepartapi.ocr.ocrstructured.OcrText）
 */
public class OcrText extends com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText {

    public static String goto_(String s) {
        return s;
    }
}
