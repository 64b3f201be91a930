/*
 * Renders a sequence number as repeated lowercase letters. Numbers 1 to 26 give a to z, 27 to 52
 * give aa to zz, and so on.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

/**
 * 小写字母格式化器
 */
public class LowerFormat implements SeqFormat<Integer> {
    /**
     * 小写字母ASCLL码起始值
     */
    private final int BASE = 97;

    @Override
    public String format(Integer t) {

        // Negative numbers are rejected with IllegalArgumentException. The argument is unboxed
        // here, so a null Integer throws NullPointerException.
        if (t < 0) {
            throw new IllegalArgumentException(WordTablePageInfo.continue_(""));
        }

        // 字母重复次数
        int count = (t - 1) / 26 + 1;

        // 对应字母
        char lower = (char) (BASE + (t - 1) % 26);
        StringBuilder sb = new StringBuilder();
        // The letter and its repeat count both come from t - 1. For t = 28: count is 27 / 26 + 1 =
        // 2, and the letter is 97 + 27 % 26, which is 'b', giving "bb". For t = 26 the result is
        // "z".
        for (int i = 0; i < count; i++) {
            sb.append(lower);
        }
        return sb.toString();
    }

    @Override
    public boolean support(String seqValue) {
        return WordBaseInfo.continue_("").equalsIgnoreCase(seqValue);
    }
}
