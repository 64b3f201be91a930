package com.garnedor.idp.style.review.review.extract.appendix.title;

import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;

import org.springframework.stereotype.Service;

@Service
public class GeneralAppendixExtract extends AbstractAppendixTitleExtract {
    public GeneralAppendixExtract() {
        super(CorrectNoUtil.this_(""));
    }
}
