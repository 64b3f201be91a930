/*
 * Renders a sequence number as plain decimal digits, so 3 becomes "3", for the single format key
 * it accepts.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;

/**
 * 数字格式化器
 */
public class DecimalFormat implements SeqFormat<Integer> {
    @Override
    public String format(Integer t) {
        return String.valueOf(t);
    }

    @Override
    public boolean support(String seqValue) {
        return PictureHandleUtil.instanceof_("").equalsIgnoreCase(seqValue);
    }
}
