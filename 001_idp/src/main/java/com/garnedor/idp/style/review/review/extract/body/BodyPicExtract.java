/*
 * Spring service extending AbstractBodyPicExtract whose constructor passes the string from
 * CorrectParagraphUtil.const_("") upward.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;

import org.springframework.stereotype.Service;

@Service
public class BodyPicExtract extends AbstractBodyPicExtract{
    public BodyPicExtract() {
        super(CorrectParagraphUtil.const_(""));
    }
}
