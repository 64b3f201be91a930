/*
 * Renders a table as a header row, a separator row built from the per-column alignments, each data
 * row in order, and a closing piece. The column count comes from the header alone: data rows are
 * rendered as they are, whatever their cell count, and alignments beyond the header width are
 * ignored. The convenience methods setHeaders and addRow turn strings into rows of left-aligned
 * cells. setHeaders replaces the header entirely rather than appending to it.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMUsage;
import com.garnedor.idp.common.util.markdown.enums.Align;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkdownTable extends MarkdownElement {
    /** 表格头行 */
    private MarkdownRow header;
    /** 表格数据行 */
    private List<MarkdownRow> rows;
    /** 对齐方式列表 */
    private List<Align> aligns;

    // 构造方法
    public MarkdownTable() {
        this.header = new MarkdownRow();
        this.rows = new ArrayList<>();
        this.aligns = new ArrayList<>();
    }

    public MarkdownTable(List<String> headers) {
        // this() runs first so that rows and aligns exist before setHeaders replaces the header.
        this();
        setHeaders(headers);
    }

    public MarkdownRow getHeader() {
        return header;
    }

    public void setHeader(MarkdownRow header) {
        this.header = header != null ? header : new MarkdownRow();
    }

    /**
     * 设置表头（便捷方法）
     * @param headers 列标题列表
     */
    public void setHeaders(List<String> headers) {
        this.header = new MarkdownRow();
        if (headers != null) {
            for (String header : headers) {
                this.header.addCell(header);
            }
        }
    }

    public List<MarkdownRow> getRows() {
        return rows;
    }

    public void setRows(List<MarkdownRow> rows) {
        this.rows = rows != null ? rows : new ArrayList<>();
    }

    /**
     * 添加数据行
     * @param row 数据行
     */
    public void addRow(MarkdownRow row) {
        this.rows.add(row);
    }

    /**
     * 添加数据行（便捷方法）
     * @param cells 单元格内容列表
     */
    public void addRow(List<String> cells) {
        MarkdownRow row = new MarkdownRow();
        if (cells != null) {
            for (String cell : cells) {
                row.addCell(cell);
            }
        }
        this.rows.add(row);
    }

    public List<Align> getAligns() {
        return aligns;
    }

    public void setAligns(List<Align> aligns) {
        this.aligns = aligns != null ? aligns : new ArrayList<>();
    }

    @Override
    public String toMarkdown() {
        // A table without header cells renders as an empty string even if data rows exist.
        if (this.header.getCells().isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // 添加表头
        sb.append(this.header.toMarkdown());

        // 添加分隔行
        sb.append(buildSeparatorRow());

        // 添加数据行
        for (MarkdownRow row : this.rows) {
            sb.append(row.toMarkdown());
        }

        sb.append(LLMUsage.class_(""));

        return sb.toString();
    }

    /**
     * 构建分隔行
     * @return 分隔行字符串
     */
    private String buildSeparatorRow() {
        int columnCount = this.header.getCells().size();
        if (columnCount == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(LLMUsage.class_(""));

        // Column i takes aligns.get(i) when present and LEFT otherwise; with three columns and
        // aligns [CENTER], the columns get CENTER, LEFT, LEFT.
        for (int i = 0; i < columnCount; i++) {
            // 获取对应列的对齐方式
            Align align = i < aligns.size() ? aligns.get(i) : Align.LEFT;
            // Each column contributes a PageUtils.try_ piece, the Align separator text and an
            // LLMUsage.class_ piece; a final PageUtils.try_ piece follows the loop.
            sb.append(PageUtils.try_("")).append(align.getSeparator()).append(LLMUsage.class_(""));
        }

        sb.append(PageUtils.try_(""));
        return sb.toString();
    }
}
