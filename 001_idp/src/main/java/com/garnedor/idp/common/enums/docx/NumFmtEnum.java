/*
 * Sorts the text of a list or heading number into a Word number format by testing one regular
 * expression per constant, with CUSTOM as the fallback.
 */
package com.garnedor.idp.common.enums.docx;

import java.util.regex.Pattern;

/**
 * 编号格式：按编号文本的写法归类为 Word 编号格式（w:numFmt）
 */
public enum NumFmtEnum {
    DECIMAL("decimal", "^[0-9]+$"),
    DECIMAL_FULL_WIDTH("decimalFullWidth", "^[０-９]+$"),
    UPPER_ROMAN("upperRoman", "^[IVXLCDM]+$"),
    LOWER_ROMAN("lowerRoman", "^[ivxlcdm]+$"),
    UPPER_LETTER("upperLetter", "^[A-Z]+$"),
    LOWER_LETTER("lowerLetter", "^[a-z]+$"),
    DECIMAL_ENCLOSED_CIRCLE("decimalEnclosedCircle", "^[①-⑳]$"),
    CHINESE_COUNTING("chineseCounting", "^[一二三四五六七八九十百〇零]+$"),
    CUSTOM("custom", null);

    private final String value;

    private final Pattern pattern;

    NumFmtEnum(String value, String regex) {
        this.value = value;
        // CUSTOM has no pattern, so the loop never matches it and it is reached only as the
        // fallback.
        this.pattern = regex == null ? null : Pattern.compile(regex);
    }

    public String getValue() {
        return value;
    }

    /**
     * 按正则判断编号文本的格式，都不符合时为 CUSTOM
     */
    public static NumFmtEnum classifyStringWithRegex(String str) {
        // Null or whitespace-only text gives CUSTOM without trying any pattern.
        if (str == null || str.trim().isEmpty()) {
            return CUSTOM;
        }
        String s = str.trim();
        // Constants are tried in declaration order, so roman patterns win over letters: "C" or
        // "iv" classify as roman, while "A" or "ab" fall through to letters.
        for (NumFmtEnum fmt : values()) {
            if (fmt.pattern != null && fmt.pattern.matcher(s).matches()) {
                return fmt;
            }
        }
        return CUSTOM;
    }
}
