/*
 * Groups OCR results into lists of paragraphs, tables and other objects; Lombok @Data generates
 * getters, setters, equals, hashCode and toString.
 */
package com.garnedor.idp.extract.util.entity;

import com.garnedor.idp.extract.util.entity.ocr.OcrParagraph;
import com.garnedor.idp.extract.util.entity.ocr.OcrTable;
import com.garnedor.idp.extract.util.entity.ocr.Other;
import lombok.Data;

import java.util.List;

@Data
public class OcrInfo {

    private List<OcrParagraph> paragraphs;
    private List<OcrTable> tables;
    private List<Other> objects;

}
