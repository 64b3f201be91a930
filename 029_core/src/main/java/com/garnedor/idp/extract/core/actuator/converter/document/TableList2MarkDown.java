/*
 * Joins a list of tables into one Markdown document. Each table is converted with the shared
 * Markdown utility, and the document's combined Markdown is returned at the end.
 */
package com.garnedor.idp.extract.core.actuator.converter.document;

import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.util.markdown.MarkdownDocument;
import com.garnedor.idp.common.util.markdown.MarkdownUtils;
import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

import java.util.List;

@TypeConverter
public class TableList2MarkDown implements DataTypeConverter<List<Table>, String> {

    @Override
    public String convert(List<Table> input) {

        MarkdownDocument markdownDocument = new MarkdownDocument();
        for (Table entry : input) {
            markdownDocument.addTable(MarkdownUtils.table2Markdown(entry));
            // With two or more tables, an empty paragraph follows every table, the last one
            // included. For example, two tables give table, blank, table, blank, while a single
            // table gets no blank.
            if (input.size() > 1) {
                markdownDocument.addParagraph("");
            }
        }
        return markdownDocument.toMarkdown();
    }
}
