/*
 * Extends Location with a bounding box, a page number and page dimensions for text found in a
 * table. It declares its own text and textIndex fields, and the Lombok accessors on this class
 * read and write these fields, not the inherited ones.
 */
package com.garnedor.idp.common.entity.location;

import java.util.List;

import lombok.Data;

/**
 * 表格中文本的位置数据
 */
@Data
public class TableLocation extends Location {

    /**
     * bbox的位置信息
     */
    private List<Float> bbox;

    /**
     * 文本的位置索引
     */
    private Integer textIndex;

    /**
     * 抽取的文本信息
     */
    private String text;

    /**
     * 位置信息对应的页码
     */
    private Integer pageNum;

    /**
     * 页面宽度
     */
    private Float pageWidth;

    /**
     * 页面高度
     */
    private Float pageHeight;


    /**
     * The implicit call to the parent's no-arg constructor first starts the inherited lists empty.
     * The parent's own text and textIndex fields stay null.
     */
    public TableLocation(List<Float> newBbox, Integer newTextIndex, String newText, Integer newPageNum,
                         Float newPageWidth, Float newPageHeight) {
        this.bbox = newBbox;
        this.textIndex = newTextIndex;
        this.text = newText;
        this.pageNum = newPageNum;
        this.pageWidth = newPageWidth;
        this.pageHeight = newPageHeight;
    }

    public TableLocation() {
        super();
    }

}
