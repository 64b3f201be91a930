/*
 * Maps a lowercase file extension to the document family name used elsewhere.
 */
package com.garnedor.idp.common.enums.doc;

import lombok.Getter;

@Getter
public enum DocTypeEnum {

    WORD("WORD"),

    EXCEL("EXCEL"),

    PDF("PDF"),

    WPS("");

    private String value;

    DocTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Matching is case-sensitive, so "docx" gives "WORD" but "DOCX" falls through and returns "".
     * A null format throws, because switching on a null string raises a NullPointerException.
     */
    public static String getValueByType(String format){
        String result = "";
        switch (format){
            case "doc" :
            case "docx" :
                result = WORD.getValue();
                break;
            case "xls" :
            case "xlsx":
                result = EXCEL.getValue();
                break;
            case "pdf" :
                result = PDF.getValue();
                break;
            case "wps" :
                result = WPS.getValue();
                break;
        }

        return result;
    }
}
