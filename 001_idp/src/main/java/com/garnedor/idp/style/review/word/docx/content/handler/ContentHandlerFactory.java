/*
 * Keeps one ParagraphHandler, TableHandler and CatlogueHandler, all built on the same
 * configuration, and hands out the first one whose support accepts a content object. transformText
 * is a standalone character transform that none of the handlers use here.
 */
package com.garnedor.idp.style.review.word.docx.content.handler;

import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * word正文内容处理
 */
public class ContentHandlerFactory {
    /**
     * Reverses an alternating XOR. Walking from the last character to the first, characters are
     * XORed with evenKey and oddKey in turn, so the key depends on the distance from the end. For
     * length 3, positions 2 and 0 use evenKey and position 1 uses oddKey. Applying it twice
     * returns the input, and "" gives "".
     */
    public static String transformText(String string) {
        int length = string.length();
        char[] decoded = new char[length];
        int oddKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int evenKey = 5 << 4 ^ (2 ^ 5) << 1;
        // 从末尾开始，两个密钥交替异或还原字符
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (string.charAt(index) ^ evenKey);
            index--;
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (string.charAt(index) ^ oddKey);
            index--;
        }
        return new String(decoded);
    }

    /**
     * Order is significant: getParagraphHandler casts element 0, and getHandler returns the first
     * handler that accepts an object.
     */
    public final List<ContentHandler> contentHandlers = new ArrayList<>();

    /**
     * 构造方法
     * @param configuration 配置
     */
    public ContentHandlerFactory(DocxConfiguration configuration) {
        contentHandlers.add(new ParagraphHandler(configuration));
        contentHandlers.add(new TableHandler(configuration));
        contentHandlers.add(new CatlogueHandler(configuration));
    }

    public ParagraphHandler getParagraphHandler() {
        return (ParagraphHandler) contentHandlers.get(0);
    }

    /**
     * 根据类型获取处理器
     * @param contentCtl 处理对象
     */
    public ContentHandler getHandler(Object contentCtl) {
        for (ContentHandler contentHandler : contentHandlers) {
            if (contentHandler.support(contentCtl)) {
                return contentHandler;
            }
        }
        // Reached when no handler supports the object.
        return null;
    }
}
