/*
 * Holds what was read about one picture in a Word document: its place in the paragraph, run and
 * table cell, its text wrapping and layering, its size and alignment, its description and a
 * recommendation id.
 */
package com.garnedor.idp.style.api.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import lombok.Data;

@Data
public class WordPictureInfo extends WordBaseInfo {

    /**
     * 图片推荐id
     */
    private Long picId;

    /**
     * 图片段落位置index
     */
    private ParaLocation paraLocation;

    /**
     * 文字环绕，INLINE代表嵌入型
     */
    private String textAround;

    /**
     * 文字位置，BEHIND代表衬于文字下方
     */
    private String textPosition;

    /**
     * 图像高度
     */
    private float height;

    /**
     * 图像的宽度
     */
    private float width;

    /**
     * 图像的水平对齐方式
     */
    private String horizontalAlignment;

    /**
     * 图像的垂直对齐方式
     */
    private String verticalAlignment;

    /**
     * 图片在word中的描述
     */
    private String docPrName;

    /**
     * {@link XWPFParagraph}段落内的位置index
     */
    private int runIndex;

    /**
     * {@link XWPFTableCell}单元格内的位置index
     */
    private int cellContentIndex;

}
