/*
 * PDF parse result that only adds constructors: Lombok yields a no-argument one because no field
 * is final, and the explicit one hands the list to the parent.
 */
package com.garnedor.idp.docparse.model.result.pdf;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

import java.util.List;

@Data
@RequiredArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class PdfParserResult extends DocumentParserResult {
    public PdfParserResult(List<AbstractDocumentElement> elementList) {
        super(elementList);
    }
}
