/*
 * Mutable OCR page record whose Lombok @Data accessors expose page numbering, size, angle, tilt,
 * recognized text, seals and tables; every field is boxed or a list, so each may be null.
 */
package com.garnedor.idp.common.entity.ocrbaseserve;

import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrSeal;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * 页面
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class OcrPage {
    Integer page_id;
    OcrPageSize page_size;
    Integer angle;
    Integer tilt;
    List<OcrText> textes;
    /**
     * Despite the generic name, elements are typed as OcrSeal.
     */
    List<OcrSeal> objects;
    List<OcrTables> tables;
}
