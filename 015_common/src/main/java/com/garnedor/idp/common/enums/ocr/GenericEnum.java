/*
 * Each constant holds a prebuilt OCR request whose four flags are given in the order text, table,
 * objdet, seal_rec. GENERIC_TEXT sets only the first to "1", SEAL only the last, and WRITE_DATE
 * the first and third.
 */
package com.garnedor.idp.common.enums.ocr;

import com.garnedor.idp.common.enums.dto.OcrGenericRequest;

import lombok.Getter;

@Getter
public enum GenericEnum {

    /**通用文字识别*/
    GENERIC_TEXT("1", "0", "0", "0"),

    SEAL("0", "0", "0", "1"),

    /**手写日期：文字识别与对象检测*/
    WRITE_DATE("1", "0", "1", "0"),
    ;

    private final OcrGenericRequest ocrGenericRequest;

    GenericEnum(String text, String table, String objdet, String seal_rec) {
       ocrGenericRequest  = new OcrGenericRequest(text, table, objdet, seal_rec);
    }

}
