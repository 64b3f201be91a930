/*
 * Renders a single parsed document table as Markdown by handing the whole job to the table's own
 * toMarkdown, adding nothing around it.
 */
package com.garnedor.idp.extract.core.actuator.converter.document;

import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

@TypeConverter
public class DocumentTable2MarkdownConverter implements DataTypeConverter<DocumentTable, String> {

    @Override
    public String convert(DocumentTable input) {
        return input.toMarkdown();
    }
}
