package com.garnedor.idp.style.review.review.processor;

/**
 * 章节一致性审查：审查过程中用到的文本常量
 */
public class ChapterConsistencyReview {

    public static String native_(String s) {
        return s;
    }

    public static String char_(String s) {
        return s;
    }

    public static String this_(String s) {
        return s;
    }
}
