/*
 * Turns a list of document elements into one Markdown string by appending each element's own
 * Markdown in list order, with no separator between them. It is registered under an explicit
 * converter key.
 */
package com.garnedor.idp.extract.core.actuator.converter.document;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

import java.util.List;

@TypeConverter(key = "documentElementList2Markdown")
public class DocumentElementList2MarkdownConvert implements DataTypeConverter<List<AbstractDocumentElement>, String> {

    @Override
    public String convert(List<AbstractDocumentElement> input) {
        // A null list yields an empty string instead of failing.
        if (input == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (AbstractDocumentElement element : input) {
            sb.append(element.toMarkdown());
        }
        return sb.toString();
    }
}
