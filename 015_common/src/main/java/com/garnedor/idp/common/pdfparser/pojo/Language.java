package com.garnedor.idp.common.pdfparser.pojo;

import lombok.ToString;

@ToString
public enum Language {
    /**
     * Ordinals match the listed numbers only while this declaration order stays.
     */
    CHINESE(0),
    ENGLISH(1);

    // the numeric value is accepted but not stored
    Language(int value) {}
}
