/*
 * Groups a title and the elements beneath it; its Markdown is the title followed by the flat
 * children list.
 */
package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 ：word 章节
 * 区别说明 ：children 为章节下的全部元素（含下级章节的元素，平铺），childrenTree 为直接下级（元素与下级章节）
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class WordChapter extends AbstractDocumentElement {
    /**
     * 章节内容（标题及其下全部段落文本）
     */
    private String content;
    /**
     * 章节标题
     */
    private WordTitle title;
    /**
     * 章节级别
     */
    private Integer level;
    /**
     * 章节下的全部元素（平铺）
     */
    private List<AbstractDocumentElement> children;
    /**
     * 直接下级元素与下级章节
     */
    private List<AbstractDocumentElement> childrenTree;

    /**
     * 添加直接下级元素或下级章节
     */
    public void add(AbstractDocumentElement element) {
        // The list is created on first use, so a chapter that never receives a child keeps
        // childrenTree null.
        if (childrenTree == null) {
            childrenTree = new ArrayList<>();
        }
        childrenTree.add(element);
    }

    /**
     * The title, then every element under the chapter in reading order.
     */
    @Override
    public String toMarkdown() {
        StringBuilder sb = new StringBuilder();
        if (title != null) {
            sb.append(title.toMarkdown());
        }
        // Markdown is built from the flat children list only; elements added through add go into
        // childrenTree and do not appear here unless they are also in children.
        if (children != null) {
            for (AbstractDocumentElement child : children) {
                sb.append(child.toMarkdown());
            }
        }
        return sb.toString();
    }
}
