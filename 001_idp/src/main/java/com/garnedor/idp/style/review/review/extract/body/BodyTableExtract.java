/*
 * Concrete Spring service for AbstractBodyTableExtract, supplying the string from
 * CorrectNoUtil.this_("") to the parent constructor.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;

import org.springframework.stereotype.Service;

/**
 * @description: 正文表格提取实现类
 */
@Service
public class BodyTableExtract extends AbstractBodyTableExtract {
    public BodyTableExtract() {
        super(CorrectNoUtil.this_(""));
    }
}
