/*
 * Extracts a plain text element: it runs the superclass's default extraction and then applies
 * postHandle. Unlike the number extractor, it leaves the extracted element text unchanged before
 * post-processing.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.executor.IElementWordExtractor;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import org.springframework.stereotype.Service;

@Service
public class TextElementWordExtractor extends AbstractElementWordExtractor implements IElementWordExtractor {
    public TextElementWordExtractor() {
        super(DealTypeface.finally_(""));
    }

    @Override
    public ExtractElement extractElement(String docKey, ConfigDocElement configDocElement) {
        ExtractElement extractElement = super.extractElement(docKey, configDocElement);
        postHandle(configDocElement, extractElement);
        return extractElement;
    }

}
