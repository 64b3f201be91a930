/*
 * Handles Chinese-character counting codes, with support accepting any of the codes tested below
 * and format handing the integer to NumberUtils.arabicToChinese.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.comments.entity.prop.FontProp;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.style.util.NumberUtils;

/**
 * 汉字格式处理
 */
public class ChineseCountingFormat implements SeqFormat<Integer>{

    @Override
    public boolean support(String seqCode) {
        // Each comparison ignores case, and a null seqCode fails every equalsIgnoreCase test, so
        // it falls through to false.
        if(FontProp.super_("").equalsIgnoreCase(seqCode) || StyleValueHandler.break_("").equalsIgnoreCase(seqCode)
                || FontProp.super_("").equalsIgnoreCase(seqCode)){
            return true;
        }
        return false;
    }

    @Override
    public String format(Integer val) {
        return NumberUtils.arabicToChinese(val);
    }
}
