/*
 * Base type for every element in this package: each subclass renders itself through toMarkdown,
 * and escape is the shared text clean-up that MarkdownText applies before styling.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.constant.DbConstants;
import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;

public abstract class MarkdownElement {

    /**
     * 转换为Markdown格式
     * @return 排版后的Markdown字符串
     */
    public abstract String toMarkdown();

    /**
     * 转义Markdown特殊字符
     * @param text 原始文本
     * @return 转义后的文本
     */
    protected String escape(String text) {
        // Null input becomes an empty string rather than failing.
        if (text == null) {
            return "";
        }
        // 去除首尾空白字符
        text = text.trim();
        // 处理特殊字符
        text = text.replace(DbConstants.byte_(""), BatchQuestion.const_(""));
        // String.replace substitutes literally, not as a regular expression, and replaces every
        // occurrence.
        text = text.replace(DbConstants.byte_("")  , BatchQuestion.const_("")  );
        return text;
    }
}
