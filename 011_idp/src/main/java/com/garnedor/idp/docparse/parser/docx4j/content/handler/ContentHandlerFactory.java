/*
 * Holds the content handlers in a fixed order and dispatches each document element to the first
 * one that accepts it. The constructor registers ParagraphHandler, TableHandler and
 * CatlogueHandler, all sharing one DocxConfiguration, and getParagraphHandler relies on that
 * order. It also offers two static string helpers.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentHandlerFactory {
    public final List<ContentHandler> contentHandlers = new ArrayList();

    /**
     * Casts the element at position 0, so ParagraphHandler must stay first in the list.
     */
    public ParagraphHandler getParagraphHandler() {
        return (ParagraphHandler)this.contentHandlers.get(0);
    }

    /**
     * Returns the first handler whose support accepts the object, or null when none does; list
     * order decides when several accept.
     */
    public ContentHandler getHandler(Object object) {
        Iterator iterator = this.contentHandlers.iterator();

        ContentHandler contentHandler;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            contentHandler = (ContentHandler)iterator.next();
        } while(!contentHandler.support(object));

        return contentHandler;
    }

    /**
     * Each character is XORed with a key chosen by its position counted from the end. Calling
     * transform on its own output therefore gives back the input.
     */
    public static String transform(String input) {
        int keySeed = (3 ^ 5) << 4 ^ 5 << 1;
        char[] chars = input.toCharArray();
        int length = chars.length;
        char[] result = new char[length];
        int operand = (3 ^ 5) << 3;
        int i = length - 1;

        // 从末尾开始，两个字符一组，分别与两个不同的值异或
        for(int x = (2 ^ 5) << 4 ^ 1 << 1; i >= 0; ) {
            char current = chars[i];
            result[i--] = (char)(current ^ x);
            if (i < 0) {
                break;
            }

            current = chars[i];
            result[i--] = (char)(current ^ operand);
        }

        return new String(result);
    }

    public ContentHandlerFactory(DocxConfiguration configuration) {
        this.contentHandlers.add(new ParagraphHandler(configuration));
        this.contentHandlers.add(new TableHandler(configuration));
        this.contentHandlers.add(new CatlogueHandler(configuration));
    }

    /**
     * Returns its argument unchanged.
     */
    public static String void_(String s) {
        return s;
    }
}
