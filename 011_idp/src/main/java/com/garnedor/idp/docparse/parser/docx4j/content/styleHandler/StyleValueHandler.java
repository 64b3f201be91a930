/*
 * Resolves style-based values by following a style's basedOn chain through the styles held by
 * DocxConfiguration. It also provides a static character transform that the spacing handler uses
 * to get its number format pattern and some fallback values.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.styleHandler;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import org.docx4j.wml.Style;

/**	基于style样式属性的处理
 *
 */
public class StyleValueHandler {

    private DocxConfiguration configuration;

    public StyleValueHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Applies handler to the style and then to each ancestor in turn, returning the first non-null
     * result. It returns null when the chain ends, when a style id is not found, or when an id
     * repeats.
     */
    private <V> V resolveValue(Style style, Function<Style, V> handler) {
        Set<String> visited = new HashSet<>();
        do {
            V result = handler.apply(style);
            if (result != null) {
                return result;
            }

            Style.BasedOn basedOn = style.getBasedOn();
            String className = basedOn == null ? null : basedOn.getVal();
            // Only basedOn targets are recorded, not the starting style, so in a loop A→B→A the
            // handler runs on A, B and A again before the repeated B stops the walk.
            if (className == null || !visited.add(className)) {
                return null;
            }
            style = configuration.getStyle(className);
            if (style == null) {
                return null;
            }
        } while (true);
    }

    /**
     * A null style yields null without calling handler.
     */
    public <V> V getValue(Style style, Function<Style, V> handler) {
        if(style != null) {
            V result = resolveValue(style, handler);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 字符串解密：从末尾开始交替使用两个密钥进行异或
     * @param encoded 加密字符串
     * @return 解密后的字符串
     */
    public static String xorString(String encoded) {
        int unusedKey = (3 ^ 5) << 3 ^ 5;
        int length = encoded.length();
        char[] decoded = new char[length];
        int secondKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int firstKey = 5 << 4 ^ (2 ^ 5);

        // Walks backward from the last character, XOR-ing it with firstKey, the one before it with
        // secondKey, and so on alternately. The key a character gets depends on its distance from
        // the end, and the output has the input's length.
        int i = length - 1;
        while (i >= 0) {
            decoded[i] = (char) (encoded.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            decoded[i] = (char) (encoded.charAt(i) ^ secondKey);
            i--;
        }
        return new String(decoded);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String break_(String s) {
        return s;
    }
}
