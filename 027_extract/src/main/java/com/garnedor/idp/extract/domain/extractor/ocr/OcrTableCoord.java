/*
 * Line endpoints (x1,y1) and (x2,y2), held as strings, so parse them before any arithmetic.
 */
package com.garnedor.idp.extract.domain.extractor.ocr;

import lombok.Data;

@Data
public class OcrTableCoord {
    private String x1;
    private String x2;
    private String y1;
    private String y2;
}
