/*
 * Reviews the paragraphs whose number info para type equals the value from
 * ProgerssBarController.catch_, registered as a Spring service under the TEXT_REMARK code.
 */
package com.garnedor.idp.style.review.review.impl.remark;

import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;

import org.springframework.stereotype.Service;

/**
 * 正文(段)校审器
 */
@Service
public class TextRemarkReview extends AbstractRemarkReview {

    @Override
    protected boolean isReview(WordNumberInfo numberInfo) {
        // Null number info or a null para type means the paragraph is skipped.
        if(numberInfo!=null && numberInfo.getParaType()!=null){
            return ProgerssBarController.catch_("").equals(numberInfo.getParaType());
        }
        return false;
    }

    public TextRemarkReview() {
        super(ReviewCode.TEXT_REMARK.getCode());
    }
}
