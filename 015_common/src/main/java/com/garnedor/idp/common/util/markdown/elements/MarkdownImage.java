/*
 * Renders an image reference from alt text, URL and an optional title, each placed between pieces
 * from TextBlock.try_ and DbConstants.byte_. Constructors and setters store values unchanged, so
 * null is allowed. toMarkdown renders a null alt text or URL as empty, and the default constructor
 * starts with a null title.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.constant.DbConstants;
import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;

public class MarkdownImage extends MarkdownElement {
    /** 图片描述文本 */
    private String altText;
    /** 图片URL */
    private String url;
    /** 鼠标悬停标题 */
    private String title;

    // 构造方法
    public MarkdownImage() {
        this.altText = "";
        this.url = "";
        this.title = null;
    }

    public MarkdownImage(String altText, String url) {
        this.altText = altText;
        this.url = url;
        this.title = null;
    }

    public MarkdownImage(String altText, String url, String title) {
        this.altText = altText;
        this.url = url;
        this.title = title;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toMarkdown() {
        StringBuilder sb = new StringBuilder();
        // 添加描述文本
        sb.append(TextBlock.try_(""))
                .append(this.altText != null ? this.altText : "")
                .append(DbConstants.byte_(""));

        sb.append(this.url != null ? this.url : "");

        // 如果有标题，则添加标题部分
        if (this.title != null && !this.title.isEmpty()) {
            sb.append(TextBlock.try_(""))
                    .append(this.title)
                    .append(DbConstants.byte_(""));
        }

        // The closing piece is appended on every path, including when the title section was
        // skipped.
        sb.append(TextBlock.try_(""));

        return sb.toString();
    }
}
