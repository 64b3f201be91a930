/*
 * Pairs a paragraph's text with its sequence index, page number and the index used when text is
 * added or deleted.
 */
package com.garnedor.idp.compare.entity.comparator;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 段落内容与位置的一一对应
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ParaTextMap {
    /**
     * 段落体内按顺序分配的编号
     */
    private int index;

    /**
     * 段落所在的页码
     */
    private Integer pageNum;

    /**
     * 段落内容
     */
    private String text;

    /**
     * 文档新增或删除时下标对应关系
     */
    private Integer textIndex;

    /**
     * Sets only index and text; pageNum and textIndex stay null.
     */
    public ParaTextMap(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
