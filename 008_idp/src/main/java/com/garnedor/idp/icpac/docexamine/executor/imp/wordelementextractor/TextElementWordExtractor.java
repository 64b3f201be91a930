/*
 * Extracts a text element from a Word document in two stages: the shared base-class extraction
 * builds the element, then postHandle is applied to it before it is returned.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor;

import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.docexamine.executor.IElementWordExtractor;

import org.springframework.stereotype.Service;

/**
 * 功能：文字元素提取
 */
@Service
public class TextElementWordExtractor extends AbstractElementWordExtractor implements IElementWordExtractor {
    public TextElementWordExtractor() {
        super("text");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = super.extractElement(subtaskId, docElement);
        // postHandle must run after the base extraction because it is given the element the base
        // produced, and that same object is what this method returns.
        postHandle(docElement, extractElement);
        return extractElement;
    }

}
