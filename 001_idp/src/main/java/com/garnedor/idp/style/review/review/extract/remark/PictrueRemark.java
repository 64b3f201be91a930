/*
 * Spring-managed picture-remark extractor that passes CorrectAppendixUtil.continue_("") to
 * PictureRemarkExtract as its code.
 */
package com.garnedor.idp.style.review.review.extract.remark;

import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;

import org.springframework.stereotype.Service;

/**
 * PictrueRemark类型提取类
 *
 */
@Service
public class PictrueRemark extends PictureRemarkExtract {

    public PictrueRemark() {
        super(CorrectAppendixUtil.continue_(""));
    }
}
