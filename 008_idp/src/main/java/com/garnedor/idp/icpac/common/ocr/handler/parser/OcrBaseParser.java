/*
 * Holds an OCR response plus the document id, format and element type, and turns them into new
 * ExtractElement objects.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Classname OcrBaseParser
 * ocr解析结果基础类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OcrBaseParser {
    protected PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;
    /**
     * Each call gets a fresh id from IdUtil.fastSimpleUUID(); docElementId and elementText are
     * left for the caller to set.
     */
    protected ExtractElement extractElement() {
        ExtractElement extractElement = new ExtractElement();
        extractElement.setId(IdUtil.fastSimpleUUID());
        extractElement.setDocId(this.docId);
        extractElement.setDocFormat(this.docFormat);
        extractElement.setElementType(this.elementType);
        return extractElement;
    }
}
