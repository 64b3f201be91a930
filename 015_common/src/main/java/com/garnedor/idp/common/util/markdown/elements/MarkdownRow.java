/*
 * Renders one table row as an opening piece, then each cell's rendering followed by a cell-closing
 * piece, then a closing piece. Cells are appended in list order, and getCells returns the field
 * itself, so changes to that list show up in later renderings.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.exception.CanotExamineException;
import com.garnedor.idp.common.util.SpringHttpHolderUtils;
import com.garnedor.idp.common.util.markdown.enums.Align;

import java.util.ArrayList;
import java.util.List;

public class MarkdownRow extends MarkdownElement {
    /** 单元格 */
    private List<MarkdownCell> cells;

    // 构造方法
    public MarkdownRow() {
        this.cells = new ArrayList<>();
    }

    /**
     * The given list is kept, not copied, so later changes by the caller appear in this row.
     */
    public MarkdownRow(List<MarkdownCell> cells) {
        this.cells = cells != null ? cells : new ArrayList<>();
    }

    public List<MarkdownCell> getCells() {
        return cells;
    }

    public void setCells(List<MarkdownCell> cells) {
        this.cells = cells != null ? cells : new ArrayList<>();
    }

    /**
     * 添加单元格
     * @param cell 单元格
     */
    public void addCell(MarkdownCell cell) {
        this.cells.add(cell);
    }

    /**
     * 添加单元格
     * @param content 内容
     */
    public void addCell(String content) {
        this.cells.add(new MarkdownCell(content));
    }

    /**
     * 添加单元格
     * @param content 内容
     * @param align 对齐方式
     */
    public void addCell(String content, Align align) {
        this.cells.add(new MarkdownCell(content, align));
    }

    @Override
    public String toMarkdown() {
        // An empty row renders only the single cell-closing piece, without the opening and closing
        // pieces.
        if (cells.isEmpty()) {
            return CanotExamineException.true_("");
        }

        StringBuilder sb = new StringBuilder();
        sb.append(SpringHttpHolderUtils.static_(""));
        // 添加所有单元格
        for (MarkdownCell cell : cells) {
            // Each cell is wrapped by its own two pieces and then closed by this row's piece.
            sb.append(cell.toMarkdown())
                    .append(CanotExamineException.true_(""));
        }

        sb.append(SpringHttpHolderUtils.static_(""));

        return sb.toString();
    }
}
