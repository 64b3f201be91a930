/*
 * Groups the six border edges of a table (top, bottom, left, right, inside horizontal, inside
 * vertical), a text alignment and a nested border set for the first row. From these,
 * getWholeTableBorder works out a border set for the whole table. It reads this object's own edges
 * and those of firstRow, and returns new copies, so changing the result leaves the source
 * unchanged. firstRow must be set before that call.
 */
package com.garnedor.idp.style.api.dto.word;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class WordTableBorderFormatInfo {

    /**
     * 上边框
     */
    private WordTableBorder top;

    /**
     * 下边框
     */
    private WordTableBorder bottom;

    /**
     * 左边框
     */
    private WordTableBorder left;

    /**
     * 右边框
     */
    private WordTableBorder right;

    /**
     * 内部水平边框
     */
    private WordTableBorder insideH;

    /**
     * 内部垂直边框
     */
    private WordTableBorder insideV;

    /**
     * 表格内容对齐方式
     */
    private String textAlignment;

    /**
     * 首行边框样式
     */
    private WordTableBorderFormatInfo firstRow;


    /**
     * Every edge starts as an empty border, so later getStyle calls need no null check; firstRow
     * and textAlignment stay null. The Lombok all-args constructor stores whatever it is given,
     * nulls included.
     */
    public WordTableBorderFormatInfo() {
        this.top = new WordTableBorder();
        this.bottom = new WordTableBorder();
        this.left = new WordTableBorder();
        this.right = new WordTableBorder();
        this.insideH = new WordTableBorder();
        this.insideV = new WordTableBorder();
    }

    /**
     * 获取单元格样式，可能不准，出现问题后需要手动后续处理，部分样式从表格层级获取
     */
    public WordTableBorderFormatInfo getWholeTableBorder(){
        WordTableBorderFormatInfo wholeTableBorder = new WordTableBorderFormatInfo();
        // Top is not tested here. When none of the other five edges has a style, every edge except
        // insideH is copied from firstRow, and insideH stays the empty border from the
        // constructor.
        if (this.bottom.getStyle() == null && this.left.getStyle() == null && this.right.getStyle() == null &&
                this.insideH.getStyle() == null && this.insideV.getStyle() == null) {
            // 没有自身样式时取首行的样式
            wholeTableBorder.top = new WordTableBorder(this.firstRow.getTop());
            wholeTableBorder.bottom = new WordTableBorder(this.firstRow.bottom);
            wholeTableBorder.left = new WordTableBorder(this.firstRow.left);
            wholeTableBorder.right = new WordTableBorder(this.firstRow.right);
            wholeTableBorder.insideV = new WordTableBorder(this.firstRow.insideV);
        } else {
            // In both branches, top always comes from the first row.
            wholeTableBorder.top = new WordTableBorder(this.firstRow.getTop());
            wholeTableBorder.bottom = new WordTableBorder(this.bottom);
            wholeTableBorder.left = new WordTableBorder(this.left);
            wholeTableBorder.right = new WordTableBorder(this.right);
            wholeTableBorder.insideH = new WordTableBorder(this.insideH);
            wholeTableBorder.insideV = new WordTableBorder(this.insideV);
            //该样式是否能应用于整个表格，否则属于单元格独自的样式
            if (wholeTableBorder.left.isAllSame()) {
                // An edge marked allSame keeps the flag only if it equals the matching first-row
                // edge. For example, left "single" with width 4 against first-row left "single"
                // with width 8 clears it.
                wholeTableBorder.left.setAllSame(wholeTableBorder.left.equal(this.firstRow.getLeft()));
            }
            //该样式是否能应用于整个表格，否则属于单元格独自的样式
            if (wholeTableBorder.right.isAllSame()) {
                wholeTableBorder.right.setAllSame(wholeTableBorder.right.equal(this.firstRow.getRight()));
            }
            // With no inside-horizontal style of its own, the first row's bottom edge is used in
            // its place, and its allSame flag is copied unchanged.
            if (wholeTableBorder.insideH.getStyle() == null) {
                wholeTableBorder.insideH = new WordTableBorder(this.firstRow.getBottom());
            } else if (wholeTableBorder.insideH.isAllSame()) {
                //该样式是否能应用于整个表格，否则属于单元格独自的样式
                wholeTableBorder.insideH.setAllSame(wholeTableBorder.insideH.equal(this.firstRow.getBottom()));
            }
            //该样式是否能应用于整个表格，否则属于单元格独自的样式
            if (wholeTableBorder.insideV.isAllSame() && this.firstRow.getInsideV().getStyle() != null) {
                // insideV is checked only when the first row has an insideV style; otherwise its
                // copied allSame flag stays as it is.
                wholeTableBorder.insideV.setAllSame(wholeTableBorder.insideV.equal(this.firstRow.getInsideV()));
            }
        }
        return wholeTableBorder;
    }

}
