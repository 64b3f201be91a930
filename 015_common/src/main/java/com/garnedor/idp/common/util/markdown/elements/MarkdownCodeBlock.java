/*
 * Renders a code block as an opening PageUtils.try_ piece, the language tag, a
 * SpringHttpHolderUtils.static_ piece, the code and a closing PageUtils.try_ piece. The language
 * is normalised to an empty string on every path, while code may stay null and is then rendered as
 * nothing.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.util.SpringHttpHolderUtils;
import com.garnedor.idp.common.util.pageutil.PageUtils;

public class MarkdownCodeBlock extends MarkdownElement {
    /** 代码内容 */
    private String code;
    /** 编程语言 */
    private String language;

    // 构造方法
    public MarkdownCodeBlock() {
        this.code = "";
        this.language = "";
    }

    public MarkdownCodeBlock(String code) {
        this.code = code;
        this.language = "";
    }

    public MarkdownCodeBlock(String code, String language) {
        this.code = code;
        this.language = language != null ? language : "";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language != null ? language : "";
    }

    @Override
    public String toMarkdown() {
        StringBuilder sb = new StringBuilder();
        // 代码块开始标记，包含语言标识
        sb.append(PageUtils.try_(""))
                .append(this.language)
                .append(SpringHttpHolderUtils.static_(""));
        // 添加代码内容
        sb.append(this.code != null ? this.code : "");
        // The extra SpringHttpHolderUtils.static_ piece is added only when code is non-null and
        // does not already end with the PageUtils.try_ piece; null code gets neither.
        if (this.code != null && !this.code.endsWith(PageUtils.try_(""))) {
            sb.append(SpringHttpHolderUtils.static_(""));
        }
        // 代码块结束标记
        sb.append(PageUtils.try_(""));
        return sb.toString();
    }
}
