/*
 * Lombok data holder for a header's index and text, with two static string helpers: interface_
 * undoes a per-character XOR, and else_ returns its argument as given.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatRequest;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.PageContinuity;

import lombok.Data;

@Data
public class WordHeader {
    private Integer index;
    private String text;

    @Override
    public String toString() {
        return PageContinuity.finally_("") + getIndex() + LLMChatRequest.static_("") + getText() + PageContinuity.finally_("");
    }

    // 从末尾向前，交替用两个键异或每个字符还原字符串
    public static String interface_(String inputData) {
        char echo = 4 << 3 ^ 3;
        char[] containL = inputData.toCharArray();
        int lengthOfCare = containL.length;
        char[] resultWay = new char[lengthOfCare];
        char myPlace = 4 << 4 ^ (3 ^ 5) << 1;
        int registerIndex = lengthOfCare - 1;
        // The two keys alternate from the end of the string, with minuteTimes first. For length 3,
        // indexes 2 and 0 use minuteTimes and index 1 uses myPlace. The key pattern depends only
        // on length, so calling the method twice on a result restores the input.
        char minuteTimes = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        while (registerIndex >= 0) {
            resultWay[registerIndex] = (char) (containL[registerIndex--] ^ minuteTimes);
            // With odd lengths the index drops below zero after a minuteTimes step, and the next
            // line would throw ArrayIndexOutOfBoundsException without this exit. Empty input skips
            // the loop and returns an empty string.
            if (registerIndex < 0) {
                break;
            }
            resultWay[registerIndex] = (char) (containL[registerIndex--] ^ myPlace);
        }
        return new String(resultWay);
    }

    public static String else_(String s) {
        return s;
    }
}
