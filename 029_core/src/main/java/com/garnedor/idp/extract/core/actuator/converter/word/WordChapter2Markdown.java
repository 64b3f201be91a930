/*
 * Renders a Word chapter as Markdown, with its title first and then its child elements in order,
 * all passed through the base class's concatenation helper.
 */
package com.garnedor.idp.extract.core.actuator.converter.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节对象转换为Markdown
 */
@TypeConverter
public class WordChapter2Markdown extends AbstractWord2Markdown {
    /**
     * Because the supertype is raw, the interface method takes Object. This override casts to
     * WordChapter and passes the input to the typed overload, so any other input type fails with a
     * ClassCastException.
     */
    @Override
    public Object convert(Object input) {
        return convert((WordChapter) input);
    }

    public String convert(WordChapter input) {
        List<AbstractDocumentElement> elements = new ArrayList<>();
        elements.add(input.getTitle());
        // A null or empty child list leaves only the title in the output.
        if (CollUtil.isNotEmpty(input.getChildren())) {
            elements.addAll(input.getChildren());
        }
        return convertElementsToMarkdown(elements);
    }
}
