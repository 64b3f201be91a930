/*
 * Picks the numbering formatter for a code by asking a fixed, shared list of formatters in turn.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 序号格式转化工厂
 */
public class SeqFormatFactory {

    /**
     * Returns the first formatter whose support accepts the code, in the order the list is built
     * below, or null when none does, and callers must cast it to use format with a concrete value
     * type.
     */
    public SeqFormat<?> getSeqFormat(String seqCode) {
        for (SeqFormat<?> format : seqFormatList) {
            if (format.support(seqCode)) {
                return format;
            }
        }
        return null;
    }

    // 列表
    private static final List<SeqFormat<?>> seqFormatList;

    static{
        // Built once when the class loads and wrapped unmodifiable, so every factory instance
        // shares these same formatter objects.
        List<SeqFormat<?>> list = new ArrayList<>();
        list.add(new DecimalFormat());
        list.add(new LowerFormat());
        list.add(new UpperFormat());
        list.add(new NoneFormat());
        list.add(new BulletFormat());
        list.add(new UpperRomanFormat());
        list.add(new LowerRomanFormat());
        list.add(new ChineseCountingFormat());
        seqFormatList = Collections.unmodifiableList(list);
    }
}
