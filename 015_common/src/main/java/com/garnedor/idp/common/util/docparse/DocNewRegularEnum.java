/*
 * Normalises table-of-contents lines by replacing the filler between a title and its page number
 * with one fixed dotted leader. Each constant keeps a type name and a pattern; the static matchers
 * compile that pattern on every call. Non-matching text comes back unchanged, and null returns
 * null.
 */
package com.garnedor.idp.common.util.docparse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 目录行（标题 + 前导符 + 页码）的正则匹配与整理
 */
public enum DocNewRegularEnum {

    /**
     * 目录行：标题、前导符（点、省略号、中点、空白）、页码
     */
    CATALOG_AT("catalog", "^\\s*(.+?)[\\s.·…。\\-_]{2,}(\\d+)\\s*$"),
    /**
     * 目录行中的前导符部分（标签内只有前导符与页码）
     */
    CATALOG_AT_M("catalogM", "^\\s*[.·…。\\-_]{2,}\\s*(\\d+)\\s*$"),
    ;

    /**
     * Filler placed between title and page number in every normalised line.
     */
    private static final String LEADER = "...........................";

    private final String type;
    private final String regular;

    DocNewRegularEnum(String type, String regular) {
        this.type = type;
        this.regular = regular;
    }

    public String getType() {
        return type;
    }

    public String getRegular() {
        return regular;
    }

    /**
     * 目录行匹配：标题与页码之间的前导符统一
     *
     * @param text 文本
     * @return 匹配时返回整理后的文本，否则原文本
     */
    public static String matchCatalogAt(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(CATALOG_AT.regular).matcher(text);
        if (!matcher.find()) {
            return text;
        }
        // Example: "Scope ...... 12" gives the lazy title "Scope", the run " ...... " as filler
        // and page "12", so the result is "Scope" followed by LEADER and "12".
        return matcher.group(1) + LEADER + matcher.group(2);
    }

    /**
     * 前导符匹配：只含前导符与页码的文本统一前导符
     *
     * @param text 文本
     * @return 匹配时返回整理后的文本，否则原文本
     */
    public static String matchCatalogAtM(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(CATALOG_AT_M.regular).matcher(text);
        if (!matcher.find()) {
            return text;
        }
        // Example: "……12" becomes LEADER followed by "12".
        return LEADER + matcher.group(1);
    }
}
