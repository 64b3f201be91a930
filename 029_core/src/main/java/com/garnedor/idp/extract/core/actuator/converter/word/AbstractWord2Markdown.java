/*
 * Base class for Word converters that gives subclasses one helper: it concatenates the Markdown of
 * each element in order, without separators, and returns an empty string for a null list.
 */
package com.garnedor.idp.extract.core.actuator.converter.word;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;

import java.util.List;

public abstract class AbstractWord2Markdown<Input, Output> implements DataTypeConverter<Input, Output> {
    /**
     * 将文档元素列表转换为Markdown字符串
     */
    protected String convertElementsToMarkdown(List<AbstractDocumentElement> inputs) {
        if (inputs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (AbstractDocumentElement element : inputs) {
            sb.append(element.toMarkdown());
        }
        return sb.toString();
    }
}
