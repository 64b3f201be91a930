/*
 * Converts a whole Word parse result to Markdown by concatenating the Markdown of every top-level
 * element it holds, using the base helper.
 */
package com.garnedor.idp.extract.core.actuator.converter.word;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

import java.util.List;

@TypeConverter
public class WordParseResult2MarkDown extends AbstractWord2Markdown<WordParserResult, String> {

    @Override
    public String convert(WordParserResult input) {
        List<AbstractDocumentElement> elementList = input.getElementList();
        // A missing or empty element list returns an empty string straight away.
        if (elementList == null || elementList.isEmpty()) {
            return "";
        }
        return convertElementsToMarkdown(elementList);

    }
}
