/*
 * Extends the generic parse result with a view that picks out OCR objects; the element list and
 * everything else is inherited.
 */
package com.garnedor.idp.docparse.model.result.ocr;

import com.garnedor.idp.docparse.model.element.ocr.OcrObject;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.stream.Collectors;

@Data
@EqualsAndHashCode(callSuper = false)
public class OcrParserResult extends DocumentParserResult {
    public List<OcrObject> getOcrObjectList() {
        // Filters only top-level elements, keeping their order, and returns a new list on each
        // call.
        return getElementList().stream()
                .filter(e -> e instanceof OcrObject)
                .map(e -> (OcrObject) e)
                .collect(Collectors.toList());
    }
}
