/*
 * Mutable Lombok bean for one OCR page: its number, size, angle and tilt, plus the text blocks,
 * seals and tables found on it.
 */
package com.garnedor.idp.extract.domain.extractor.ocr;

import lombok.Data;

import java.util.List;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrSeal;

@Data
public class OcrPage {
    private Integer page_id;//页码
    private OcrPageSize page_size;
    private Integer angle;
    private Integer tilt; //倾斜角度
    private List<OcrText> textes;
    private List<OcrSeal> objects; //印章
    private List<OcrTables> tables;
}
