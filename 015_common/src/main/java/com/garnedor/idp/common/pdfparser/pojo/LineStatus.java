package com.garnedor.idp.common.pdfparser.pojo;

import lombok.ToString;

@ToString
public enum LineStatus {
    /**
     * Ordinals match the listed numbers only while this declaration order stays.
     */
    Normal(0),
    ParaEnd(1),
    Footer(2),
    Header(3);

    // the numeric value is accepted but not stored
    LineStatus(int value) {}
}
