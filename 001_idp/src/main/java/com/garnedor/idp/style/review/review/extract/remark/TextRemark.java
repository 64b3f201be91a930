/*
 * Spring-managed text-remark extractor that passes CorrectSpecialUtil.void_("") to
 * TextRemarkExtract as its code.
 */
package com.garnedor.idp.style.review.review.extract.remark;

import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

import org.springframework.stereotype.Service;

/**
 * TextRemark类型提取类
 *
 */
@Service
public class TextRemark extends TextRemarkExtract {

    public TextRemark() {
        super(CorrectSpecialUtil.void_(""));
    }
}
