/*
 * Lombok @Data bean holding a box coordinate list, a loc string, a score and text.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrstructured;

import lombok.Data;

import java.util.List;

@Data
public class OcrText {
    private List<Integer> box;
    private String loc;
    private Double score;
    private String text;
}
