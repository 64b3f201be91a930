/*
 * Renders a link from text, URL and an optional title, with every delimiter taken from
 * TextBlock.try_. Fields are stored as given, so null checks happen only here at render time,
 * where null text or URL becomes empty rather than being rejected.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;

public class MarkdownLink extends MarkdownElement {
    /** 链接文本 */
    private String text;
    /** 链接URL */
    private String url;
    /** 鼠标悬停标题（可选） */
    private String title;

    // 构造方法
    public MarkdownLink() {
        this.text = "";
        this.url = "";
        this.title = null;
    }

    public MarkdownLink(String text, String url) {
        this.text = text;
        this.url = url;
        this.title = null;
    }

    public MarkdownLink(String text, String url, String title) {
        this.text = text;
        this.url = url;
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
        // 添加链接文本
        sb.append(TextBlock.try_(""))
                .append(this.text != null ? this.text : "")
                .append(TextBlock.try_(""));

        sb.append(this.url != null ? this.url : "");

        // 如果有标题，则添加标题部分
        if (this.title != null && !this.title.isEmpty()) {
            sb.append(TextBlock.try_(""))
                    .append(this.title)
                    .append(TextBlock.try_(""));
        }

        // The closing piece follows the URL or the title section on every path.
        sb.append(TextBlock.try_(""));

        return sb.toString();
    }
}
