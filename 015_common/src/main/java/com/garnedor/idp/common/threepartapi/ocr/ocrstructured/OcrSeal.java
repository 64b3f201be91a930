/*
 * Lombok @Data bean holding a box coordinate list, a label, a score, text and text_score.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrstructured;

import lombok.Data;

import java.util.List;

@Data
public class OcrSeal {
    private List<Integer> box;
    private String label;
    private Double score;
    private String text;
    private Double text_score;

    /**
     * Returns its argument unchanged, including null.
     */
    public static String float_(String s) {
        return s;
    }
}
