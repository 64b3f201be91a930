/*
 * One vertex of an OCR text box, given as page x and y coordinates.
 */
package com.garnedor.idp.icpac.docexamine.entity.location;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * OCR 文字框的一个顶点(页面坐标)
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OcrCoord {

    private Double x;

    private Double y;
}
