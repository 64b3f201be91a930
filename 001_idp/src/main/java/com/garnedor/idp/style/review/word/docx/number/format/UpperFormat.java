/*
 * Turns a positive count into repeated uppercase letters, running A to Z and adding one more
 * repeat for each full cycle of 26.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;

/**
 * 大写字母转化
 */
public class UpperFormat implements SeqFormat<Integer>{

    @Override
    public boolean support(String seqCode) {
        return ResetPicNameUtil.synchronized_("").equalsIgnoreCase(seqCode);
    }

    @Override
    public String format(Integer val) {
        // Unboxing here throws NullPointerException when val is null.
        if(val < 0){
            throw new IllegalArgumentException(ProgerssBarController.public_(""));
        }

        // Counts full passes over 26, for example 53 gives 52 / 26 = 2, so the letter is written
        // three times.
        int remainder = (val - 1) / 26;
        // Position within the cycle, for example 53 gives 52 % 26 = 0, so the letter is A and the
        // result is "AAA".
        char baseChar = (char) (BASE + (val - 1) % 26);

        StringBuilder result = new StringBuilder();
        for(int i = 0; i < remainder + 1; i++){
            result.append(baseChar);
        }
        return result.toString();
    }

    private final int BASE = 'A';
}
