/*
 * Has no data of its own and always adds nothing to Markdown output.
 */
package com.garnedor.idp.docparse.model.element.ocr;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;

/**
 * OCR 识别对象
 */
public class OcrObject extends AbstractDocumentElement {

    @Override
    public String toMarkdown() {
        return "";
    }
}
