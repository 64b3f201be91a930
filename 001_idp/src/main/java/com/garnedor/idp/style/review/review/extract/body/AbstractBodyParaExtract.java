package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;

public abstract class AbstractBodyParaExtract extends AbstractWordExtract {

    public AbstractBodyParaExtract(String code) {
        super(code);
    }

    protected abstract boolean isReview(WordElementFormatInfo para);

    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo info, Integer titleLevel) {
    }
}
