/*
 * Models one paragraph of OCR output: its index, text, page number, a page_cross value and the
 * Position entries it covers. Lombok generates accessors, equals and hashCode over all five
 * fields, while toString is written by hand.
 */
package com.garnedor.idp.extract.domain.util.ocr;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;
import lombok.Data;

import java.util.List;

@Data
public class OcrParagraph {
    private Integer index;
    /**
     * Only text carries AttributeAnnotation among these fields, marked as a STRING form element.
     */
    @AttributeAnnotation(name = "", type = DynamicFormElements.STRING)
    private String text;
    private Integer page_num;
    private Integer page_cross;
    private List<Position> positions;

    /**
     * Alternates ExtractAttributeRelevancy.for_ and Position.catch_ values between fields;
     * positions prints through the list's own toString, so each Position's toString is used.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, ExtractAttributeRelevancy.for_(""))
                .append(getIndex()).append(Position.catch_("")).append(getPage_num())
                .append(ExtractAttributeRelevancy.for_("")).append(getPage_cross())
                .append(Position.catch_("")).append(getText())
                .append(ExtractAttributeRelevancy.for_("")).append(getPositions())
                .append(Position.catch_("")).toString();
    }
}
