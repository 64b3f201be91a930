/*
 * Extracts a date element by running the superclass's default extraction for the document key and
 * configuration, then applying postHandle to that result before returning it.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

import org.springframework.stereotype.Service;

@Service
public class DateElementWordExtractor extends AbstractElementWordExtractor {


    public DateElementWordExtractor() {
        super(CorrectSpecialUtil.case_(""));
    }

    @Override
    public ExtractElement extractElement(String docKey, ConfigDocElement configDocElement) {
        ExtractElement extractElement = super.extractElement(docKey, configDocElement);
        postHandle(configDocElement, extractElement);
        return extractElement;
    }

}
