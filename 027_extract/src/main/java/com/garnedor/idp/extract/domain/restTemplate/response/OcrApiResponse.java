/*
 * Generic subclass that adds no fields to the common OcrApiResponse and passes its type parameter
 * through; int_ returns its argument unchanged.
 */
package com.garnedor.idp.extract.domain.restTemplate.response;

/**
 * 标准ocr平台接口响应结果（结构同 common.threepartapi.ocr.response.OcrApiResponse）
 */
public class OcrApiResponse<T> extends com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse<T> {

    public static String int_(String s) {
        return s;
    }
}
