package com.garnedor.idp.docparse.model.element;

import lombok.Data;

/**
 * 文档元素基类
 * 所有解析出的文档元素（页面、段落、文本、表格、图片等）的公共父类，
 * 各元素以自身的 Markdown 文本输出，拼接时不加分隔符
 */
@Data
public abstract class AbstractDocumentElement {

    /**
     * 元素在文档中的序号
     */
    private Integer index;

    /**
     * 转换为 Markdown 文本
     *
     * @return Markdown 文本
     */
    public abstract String toMarkdown();
}
