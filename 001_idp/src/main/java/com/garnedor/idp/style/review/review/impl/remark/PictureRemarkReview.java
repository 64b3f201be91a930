/*
 * Reviews the paragraphs whose number info para type equals the value from
 * ResetTableNameUtil.finally_, registered as a Spring service under the PIC_REMARK code.
 */
package com.garnedor.idp.style.review.review.impl.remark;

import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import org.springframework.stereotype.Service;

/**
 * 图注(段)校审器
 */
@Service
public class PictureRemarkReview extends AbstractRemarkReview {

    @Override
    protected boolean isReview(WordNumberInfo numberInfo) {
        // Null number info or a null para type means the paragraph is skipped.
        if(numberInfo!=null && numberInfo.getParaType()!=null){
            return ResetTableNameUtil.finally_("").equals(numberInfo.getParaType());
        }
        return false;
    }

    public PictureRemarkReview() {
        super(ReviewCode.PIC_REMARK.getCode());
    }
}
