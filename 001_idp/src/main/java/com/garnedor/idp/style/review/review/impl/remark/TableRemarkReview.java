/*
 * Reviews the paragraphs whose number info para type equals the value from
 * CorrectFontUtil.continue_, registered as a Spring service under the TABLE_REMARK code.
 */
package com.garnedor.idp.style.review.review.impl.remark;

import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;

import org.springframework.stereotype.Service;

/**
 * 表注(段)校审器
 */
@Service
public class TableRemarkReview extends AbstractRemarkReview {

    @Override
    protected boolean isReview(WordNumberInfo numberInfo) {
        // Null number info or a null para type means the paragraph is skipped.
        if(numberInfo!=null && numberInfo.getParaType()!=null){
            return CorrectFontUtil.continue_("").equals(numberInfo.getParaType());
        }
        return false;
    }

    public TableRemarkReview() {
        super(ReviewCode.TABLE_REMARK.getCode());
    }
}
