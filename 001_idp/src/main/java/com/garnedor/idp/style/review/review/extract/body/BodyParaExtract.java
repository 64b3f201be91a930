/*
 * Spring service over AbstractBodyParaExtract that constructs with the BODY_PARA_VIEW extract code
 * and answers true from isReview for any paragraph, without inspecting it.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.review.review.extract.ExtractCode;

import org.springframework.stereotype.Service;

@Service
public class BodyParaExtract extends AbstractBodyParaExtract {
    @Override
    protected boolean isReview(WordElementFormatInfo para) {
        return true;
    }

    public BodyParaExtract() {
        super(ExtractCode.BODY_PARA_VIEW.getCode());
    }
}
