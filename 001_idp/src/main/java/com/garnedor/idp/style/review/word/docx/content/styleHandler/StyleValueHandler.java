/*
 * Resolves a style property by following a docx style's basedOn chain. getValue applies a getter
 * to the style and then to each base style, looked up by ID in DocxConfiguration, and returns the
 * first non-null result. A set of visited IDs stops the walk on a loop. mixChars is a separate
 * position-dependent character XOR.
 */
package com.garnedor.idp.style.review.word.docx.content.styleHandler;

import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import org.docx4j.wml.Style;

/**
 * <p>
 * Description: 样式管理
 * </p>
 */
public class StyleValueHandler {
    private DocxConfiguration configuration;

    // 从末尾开始逐字符异或，相邻位置交替使用两个键
    public static String mixChars(java.lang.String chars) {
        int length = chars.length();
        final char[] v = new char[length];
        int oddKey = (2 ^ 5) << 4 ^ 1;
        int evenKey = 4 << 4 ^ (3 ^ 5) << 1;
        int i = length - 1;
        for (; i >= 0; ) {
            v[i] = (char) (chars.charAt(i) ^ evenKey);
            i--;
            if (i < 0) {
                break;
            }
            v[i] = (char) (chars.charAt(i) ^ oddKey);
            i--;
        }
        return new String(v);
    }

    public StyleValueHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    private <V> V resolveValue(Style style, Function<Style, V> valueGetter) {
        String sourceID = null;
        Set<String> visitedIDs = new HashSet<>();
        if (style.getStyleId() != null) {
            visitedIDs.add(style.getStyleId());
        }
        do {
            V value = valueGetter.apply(style);
            if (value != null) {
                return value;
            }
            sourceID = style.getBasedOn() == null ? null : style.getBasedOn().getVal();
            // Returns null when there is no basedOn ID, when the ID was already visited (A based
            // on B based on A stops at the second A), or when the configuration has no style with
            // that ID.
            if (sourceID == null || !visitedIDs.add(sourceID) || (style = configuration.getStyle(sourceID)) == null) {
                return null;
            }
        } while (true);
    }

    public <V> V getValue(Style style, Function<Style, V> valueGetter) {
        if (style == null) {
            return null;
        }
        V value = resolveValue(style, valueGetter);
        return value != null ? value : null;
    }
}
