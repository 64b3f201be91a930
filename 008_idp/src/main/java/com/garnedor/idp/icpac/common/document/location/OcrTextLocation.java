/*
 * Lombok bean locating OCR-recognised text by page index, page size and four corner coordinates.
 */
package com.garnedor.idp.icpac.common.document.location;

import com.garnedor.idp.icpac.docexamine.entity.location.OcrCoord;

import lombok.Data;

@Data
public class OcrTextLocation {

    private String type;

    private Integer pageIndex;

    private Double pageWidth;

    private Double pageHeight;

    /**
     * Each corner is stored separately, so the region need not be an axis-aligned rectangle.
     */
    private OcrCoord leftTop;

    private OcrCoord rightTop;

    private OcrCoord leftBottom;

    private OcrCoord rightBottom;
}
