/*
 * Static factories that build Markdown elements from plain values, plus a converter from a table
 * of positioned cells to a MarkdownTable. table2Markdown sizes a grid from each cell's row, column
 * and spans, then puts each cell's text at its anchor position. Other positions covered by a span
 * get a struck-through marker holding the anchor's row and column. Grid row 0 then becomes the
 * header and the rest become data rows through the List-based createTable. The list and table
 * factories skip a null items or rows array.
 */
package com.garnedor.idp.common.util.markdown;

import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.excel.ExportExcelDto;
import com.garnedor.idp.common.util.markdown.elements.MarkdownBlockquote;
import com.garnedor.idp.common.util.markdown.elements.MarkdownCodeBlock;
import com.garnedor.idp.common.util.markdown.elements.MarkdownHeading;
import com.garnedor.idp.common.util.markdown.elements.MarkdownImage;
import com.garnedor.idp.common.util.markdown.elements.MarkdownLink;
import com.garnedor.idp.common.util.markdown.elements.MarkdownList;
import com.garnedor.idp.common.util.markdown.elements.MarkdownParagraph;
import com.garnedor.idp.common.util.markdown.elements.MarkdownTable;
import com.garnedor.idp.common.util.markdown.elements.MarkdownText;
import com.garnedor.idp.common.util.markdown.enums.TextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 工具类，提供便捷的方法来创建Markdown元素
 */
public class MarkdownUtils {
    
    /**
     * 创建标题
     */
    public static MarkdownHeading createHeading(String text, int level) {
        return new MarkdownHeading(text, level);
    }
    
    /**
     * 创建带样式的文本
     */
    public static MarkdownText createStyledText(String text, TextStyle style) {
        return new MarkdownText(text, style);
    }
    
    /**
     * 创建代码块
     */
    public static MarkdownCodeBlock createCodeBlock(String code, String language) {
        return new MarkdownCodeBlock(code, language);
    }
    
    /**
     * 创建有序列表
     */
    public static MarkdownList createOrderedList(String... items) {
        // A null varargs array gives an empty list; single null items are passed to addItem
        // unchanged.
        MarkdownList list = new MarkdownList(true);
        if (items != null) {
            for (String item : items) {
                list.addItem(item);
            }
        }
        return list;
    }
    
    /**
     * 创建无序列表
     */
    public static MarkdownList createUnorderedList(String... items) {
        MarkdownList list = new MarkdownList(false);
        if (items != null) {
            for (String item : items) {
                list.addItem(item);
            }
        }
        return list;
    }
    
    /**
     * 创建表格
     */
    public static MarkdownTable createTable(String[] headers, String[][] rows) {
        // headers must not be null, since Arrays.asList throws NullPointerException on a null
        // array; the same holds for each row below.
        MarkdownTable table = new MarkdownTable(Arrays.asList(headers));
        if (rows != null) {
            for (String[] row : rows) {
                table.addRow(Arrays.asList(row));
            }
        }
        return table;
    }

    /**
     * 创建表格
     */
    public static MarkdownTable createTable(List<String> headers, List<List<String>> rows) {
        MarkdownTable table = new MarkdownTable(headers);
        if (rows != null) {
            for (List<String> row : rows) {
                table.addRow(row);
            }
        }
        return table;
    }

    public static MarkdownTable table2Markdown(Table table) {
        // Empty input gives a table with no headers and no rows instead of null.
        if (table == null || table.getCells() == null || table.getCells().isEmpty()) {
            return new MarkdownTable(new ArrayList<>());
        }
        // 1. 计算表格实际大小
        int maxRow = 0, maxCol = 0;
        // The grid size is the furthest row and column any span reaches, with a null span counted
        // as 1; e.g. a cell at row 2 with rowSpan 3 makes maxRow at least 5.
        List<Cell> cells = table.getCells();
        
        for (Cell cell : cells) {
            maxRow = Math.max(maxRow, 
                    cell.getRow() + (cell.getRowSpan() != null ? cell.getRowSpan() : 1));
            maxCol = Math.max(maxCol, 
                    cell.getCol() + (cell.getColSpan() != null ? cell.getColSpan() : 1));
        }
        
        // 2. 创建二维数组保存表格内容
        String[][] cellContents = new String[maxRow][maxCol];
        // Grid positions that no cell covers stay null and become "" when rows are built.
        boolean[][] occupied = new boolean[maxRow][maxCol]; // 标记已占用的单元格
        
        // 3. 按行、列顺序排序单元格
        cells.sort(Comparator.comparingInt(Cell::getRow).thenComparingInt(Cell::getCol));
        
        // 4. 处理每个单元格
        for (Cell cell : cells) {
            // Cells arrive sorted by row, then column, so an anchor is placed before the later
            // positions its span covers, and those are then skipped as occupied.
            int row = cell.getRow();
            int col = cell.getCol();
            
            // 确保索引在范围内
            if (row >= maxRow || col >= maxCol) {
                // A cell can lie outside the bounds when its span was zero or negative: a lone
                // cell at row 3 with rowSpan 0 gives maxRow 3, so row 3 is skipped.
                continue;
            }
            
            // 如果单元格已被前面的单元格占用，则跳过
            if (occupied[row][col]) {
                // The first cell to claim a position wins; if (0,0) has colSpan 2, a separate cell
                // at (0,1) is dropped.
                continue;
            }
            
            // Here null, zero or negative spans all become 1, whereas the bounds above used the
            // raw value.
            int rowSpan = (cell.getRowSpan() != null && cell.getRowSpan() > 0) ? cell.getRowSpan() : 1;
            int colSpan = (cell.getColSpan() != null && cell.getColSpan() > 0) ? cell.getColSpan() : 1;
            
            // 设置主单元格内容
            String cellText = (cell.getText() != null) ? cell.getText() : "";
            // The anchor keeps the real text, with null text stored as "".
            cellContents[row][col] = cellText;
            
            // 标记合并单元格占用的所有区域
            for (int r = 0; r < rowSpan; r++) {
                for (int c = 0; c < colSpan; c++) {
                    int targetRow = row + r;
                    int targetCol = col + c;
                    
                    // 确保索引在范围内
                    if (targetRow < maxRow && targetCol < maxCol) {
                        // Parts of a span that reach past the grid are clipped without error.
                        occupied[targetRow][targetCol] = true;
                        
                        // 对于合并的单元格，在非主单元格位置写入指向主单元格的标记
                        if (r != 0 || c != 0) {
                            // Each covered position except the anchor gets a marker built from two
                            // constant strings around the anchor's row and column, wrapped by
                            // TextStyle.STRIKETHROUGH.
                            cellContents[targetRow][targetCol] = TextStyle.STRIKETHROUGH.wrap(
                                    ExportExcelDto.implements_("") + row + Knowledge.final_("") + col
                                            + ExportExcelDto.implements_(""));
                        }
                    }
                }
            }
        }
        
        // 5. 转换为MarkdownTable所需格式
        List<String> headers = new ArrayList<>();
        List<List<String>> rows = new ArrayList<>();
        
        // 提取表头
        for (int j = 0; j < maxCol; j++) {
            // Grid row 0 becomes the header even when it holds ordinary data; if no cell starts in
            // row 0, every header is "".
            headers.add(cellContents[0][j] != null ? cellContents[0][j] : "");
        }
        
        // 提取数据行
        for (int i = 1; i < maxRow; i++) {
            // Data starts at row 1 because row 0 is the header, so a one-row table yields headers
            // and no data rows.
            List<String> rowData = new ArrayList<>();
            for (int j = 0; j < maxCol; j++) {
                rowData.add(cellContents[i][j] != null ? cellContents[i][j] : "");
            }
            rows.add(rowData);
        }
        
        return createTable(headers, rows);
    }
    
    /**
     * 创建引用
     */
    public static MarkdownBlockquote createBlockquote(String text) {
        return new MarkdownBlockquote(text);
    }
    
    /**
     * 创建段落
     */
    public static MarkdownParagraph createParagraph(String text) {
        return new MarkdownParagraph(text);
    }
    
    /**
     * 创建链接
     */
    public static MarkdownLink createLink(String text, String url) {
        return new MarkdownLink(text, url);
    }
    
    /**
     * 创建图片
     */
    public static MarkdownImage createImage(String altText, String url) {
        return new MarkdownImage(altText, url);
    }
}
