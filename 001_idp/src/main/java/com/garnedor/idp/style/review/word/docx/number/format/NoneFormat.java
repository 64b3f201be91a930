/*
 * Matches the no-numbering code, ignoring case, and renders every value, null included, as an
 * empty string so no number text appears.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;

/**
 * 无序号转换处理类
 */
public class NoneFormat implements SeqFormat<Object>{

    @Override
    public boolean support(String seqCode) {
        return CorrectNoUtil.volatile_("").equalsIgnoreCase(seqCode);
    }

    @Override
    public String format(Object valObj) {
        return "";
    }
}
