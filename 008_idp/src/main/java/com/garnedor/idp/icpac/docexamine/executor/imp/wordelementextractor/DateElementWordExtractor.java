/*
 * Date elements reuse the base-class text extraction and then apply postHandle. That step runs the
 * configured after-handle data process on the origin text to fill the element text.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor;

import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import org.springframework.stereotype.Service;

/**
 * 日期内容提取器
 *
 */
@Service
public class DateElementWordExtractor extends AbstractElementWordExtractor {
    public DateElementWordExtractor() {
        super("date");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = super.extractElement(subtaskId, docElement);
        postHandle(docElement, extractElement);
        return extractElement;
    }

}
