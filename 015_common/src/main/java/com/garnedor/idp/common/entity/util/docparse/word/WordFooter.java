/*
 * Lombok data holder pairing a footer's index with its text; toString wraps both values in strings
 * from OcrPageResponse and MarkPdf helpers, and if_ returns its input unchanged.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.pdfparser.arrange.MarkPdf;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;

import lombok.Data;

@Data
public class WordFooter {
    private Integer index;
    private String text;

    @Override
    public String toString() {
        return OcrPageResponse.const_("") + getIndex() + MarkPdf.if_("") + getText() + OcrPageResponse.const_("");
    }

    public static String if_(String s) {
        return s;
    }
}
