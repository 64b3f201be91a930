/*
 * Turns a positive count into repeated lowercase letters, running a to z and adding one more
 * repeat for each full cycle of 26.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.review.word.docx.util.SetListItemLevelUtil;

/**
 * 小写字母格式处理
 */
public class LowerFormat implements SeqFormat<Integer>{

    @Override
    public boolean support(String seqCode) {
        return ChapterConsistencyReview.this_("").equalsIgnoreCase(seqCode);
    }

    @Override
    public String format(Integer val) {
        // Unboxing here throws NullPointerException when val is null.
        if(val < 0){
            throw new IllegalArgumentException(SetListItemLevelUtil.new_(""));
        }

        // Counts full passes over 26, for example 28 gives 27 / 26 = 1, so the letter is written
        // twice.
        int remainder = (val - 1) / 26;
        // Position within the cycle, for example 28 gives 27 % 26 = 1, so the letter is b and the
        // result is "bb"; 26 gives "z" and 27 gives "aa".
        char baseChar = (char) (BASE + (val - 1) % 26);

        StringBuilder result = new StringBuilder();
        for(int i = 0; i < remainder + 1; i++){
            result.append(baseChar);
        }
        return result.toString();
    }

    private final int BASE = 'a';
}
