/*
 * Lombok @Data bean holding a page's height and width as nullable Integers.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrstructured;

import lombok.Data;

@Data
public class OcrPageSize {
    private Integer h;
    private Integer w;
}
