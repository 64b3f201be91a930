/*
 * Holds one list numbering entry as a numId, an abstractNumId and a level, with Lombok giving
 * accessors, an all-arguments constructor and equality over all three fields. It also carries a
 * static character transform and two static methods that return their argument unchanged.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description 列表编号信息
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode
public class ListNumPr {
    private String numId;
    private String abstractNumId;
    private int ilvl;

    /**
     * 从末尾开始，交替以 0x1C 和 0x16 异或每个字符
     */
    public static String reverseXor(String text) {
        // Walks from the last index down in pairs, XORing one char with 0x1C and the next lower
        // one with 0x16. For length 3, indexes 2 and 0 use 0x1C and index 1 uses 0x16. Empty input
        // gives an empty string.
        char[] encoded = new char[text.length()];
        for (int i = encoded.length - 1;i >= 0; i--) {
            encoded[i] = (char) (text.charAt(i) ^ 0x1C);
            // The extra decrement moves to the second char of the pair. The break stops odd
            // lengths once index 0 is done.
            if (--i < 0) {
                break;
            }
            encoded[i] = (char) (text.charAt(i) ^ 0x16);
        }
        return new String(encoded);
    }

    @Override
    public String toString() {
        // Joins the three fields, separated by strings from CorrectSpecialUtil.void_ and
        // CorrectSuffUtil.int_, each called with an empty argument.
        return new StringBuilder().insert(0, CorrectSpecialUtil.void_(""))
                .append(getNumId()).append(CorrectSuffUtil.int_("")).append(getAbstractNumId())
                .append(CorrectSpecialUtil.void_("")).append(getIlvl())
                .append(CorrectSuffUtil.int_("")).toString();
    }

    public static String extends_(String s) {
        return s;
    }

    public static String volatile_(String s) {
        return s;
    }
}
