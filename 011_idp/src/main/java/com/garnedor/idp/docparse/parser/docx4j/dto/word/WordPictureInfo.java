/*
 * Records where and how an image sits in a Word document: its id, source location, text wrapping
 * and position strings, height and width, alignments, placeholder name, the run and cell content
 * it was found in, and the pagination flags of its paragraph. Like the element class, it extends
 * WordBaseInfo, takes its accessors, equals and hashCode from Lombok @Data, and writes toString by
 * hand. Numeric fields default to zero, so a runIndex of 0 cannot be told apart from an unset one,
 * while the Boolean flags default to null.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.util.word.WordFooter;
import lombok.Data;

/**
 * @Description: 图片信息
 */
@Data
public class WordPictureInfo extends WordBaseInfo{

    /**
     * 图片id
     */
    private Long picId;

    /**
     * 原始下标
     */
    private ParaLocation paraLocation;

    /**
     * 文本布局信息
     */
    private String textAround;

    /**
     * 文本位置
     */
    private String textPosition;

    /**
     * 图片高度
     */
    private float height;

    /**
     * 图片宽度
     */
    private float width;

    /**
     * 水平对齐方式
     */
    private String horizontalAlignment;

    /**
     * 垂直对齐方式
     */
    private String verticalAlignment;

    /**
     * 图片占位符
     */
    private String docPrName;

    /**
     * 段落对齐方式
     */
    private String paragraphAlignment;

    /**
     * 所处第几个run当中
     */
    private int runIndex;

    /**
     * 处于第几个单元格内容当中
     */
    private int cellContentIndex;

    /**
     * 孤行控制
     */
    private Boolean widowControl;

    /**
     * 与下段同页
     */
    private Boolean keepNext;

    /**
     * 段内不分页
     */
    private Boolean keepLines;

    /**
     * 段前分页
     */
    private Boolean pageBreakBefore;

    /**
     * Lists every field in declaration order, each value preceded by a label from the two helpers
     * in turn, with a final label after pageBreakBefore. Float fields print through
     * Float.toString, so a height of 12.5f appears as 12.5, and a null flag prints as "null".
     */
    @Override
    public String toString() {
        // field labels are produced by the encoded-string helpers
        return new StringBuilder()
                .append(WordFooter.if_("")).append(getPicId())
                .append(NumWrapper.extends_("")).append(getParaLocation())
                .append(WordFooter.if_("")).append(getTextAround())
                .append(NumWrapper.extends_("")).append(getTextPosition())
                .append(WordFooter.if_("")).append(getHeight())
                .append(NumWrapper.extends_("")).append(getWidth())
                .append(WordFooter.if_("")).append(getHorizontalAlignment())
                .append(NumWrapper.extends_("")).append(getVerticalAlignment())
                .append(WordFooter.if_("")).append(getDocPrName())
                .append(NumWrapper.extends_("")).append(getParagraphAlignment())
                .append(WordFooter.if_("")).append(getRunIndex())
                .append(NumWrapper.extends_("")).append(getCellContentIndex())
                .append(WordFooter.if_("")).append(getWidowControl())
                .append(NumWrapper.extends_("")).append(getKeepNext())
                .append(WordFooter.if_("")).append(getKeepLines())
                .append(NumWrapper.extends_("")).append(getPageBreakBefore())
                .append(WordFooter.if_(""))
                .toString();
    }
}
