/*
 * Converts a markdown string into .docx bytes with Apache POI by reading it line by line and
 * writing every result into a single XWPFDocument. Each trimmed line becomes a table row, a
 * heading, a body paragraph, or is skipped when blank. Consecutive table rows are buffered and
 * passed to addTable when a non-table line arrives, when the column count changes, or at the end
 * of input. Headings, body paragraphs and every table cell go through addFormattedRuns, which
 * splits text into alternating plain and bold runs. The document and stream are closed by
 * try-with-resources after the bytes are captured.
 */
package com.garnedor.idp.util;

import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblWidth;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Markdown 转 Word 工具类
 * 处理：标题、文本(加粗)、表格
 */
@Component
public class MarkdownToWordUtil {

    private static final Logger log = LoggerFactory.getLogger(MarkdownToWordUtil.class);

    /**
     * 将 Markdown 文本转换为 Word 字节流
     */
    public static byte[] markdownToDocxBytes(String markdown) throws Exception {
        // Null, empty or whitespace-only input returns a zero-length array rather than an empty
        // document, so callers must handle length 0.
        if (markdown == null || markdown.trim().isEmpty()) {
            return new byte[0];
        }

        try (XWPFDocument document = new XWPFDocument();
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

            // tableBuffer holds the trimmed raw rows of the table being collected, and
            // isBuildingTable says whether one is open.
            String[] lines = markdown.split(WordTablePageInfo.continue_(""));
            List<String> tableBuffer = new ArrayList<>();
            boolean isBuildingTable = false;

            for (String line : lines) {
                String trimmedLine = line.trim();

                // 检测表格行
                if (trimmedLine.startsWith(SetListItemLevelUtil.while_(""))) {
                    if (!isBuildingTable) {
                        // 开始新表格
                        isBuildingTable = true;
                        tableBuffer.add(trimmedLine);
                    } else {
                        // 检查列数是否一致
                        // 获取表格上一行的列数
                        String[] previousRow = splitTableRow(tableBuffer.get(tableBuffer.size() - 1));
                        int previousRowColumns = previousRow.length;

                        // 获取当前行的列数
                        String[] currentRow = splitTableRow(trimmedLine);
                        int currentRowColumns = currentRow.length;

                        // 如果列数不一致，结束当前表格并开始新表格
                        if (previousRowColumns != currentRowColumns) {
                            addTable(document, tableBuffer);
                            tableBuffer.clear();

                            // 添加一个空段落作为表格之间的分隔
                            document.createParagraph();

                            // 开始新表格
                            isBuildingTable = true;
                            tableBuffer.add(trimmedLine);
                        } else {
                            // 列数一致，继续添加到当前表格
                            tableBuffer.add(trimmedLine);
                        }
                    }
                } else {
                    // 非表格行，提交之前的表格
                    if (isBuildingTable) {
                        addTable(document, tableBuffer);
                        tableBuffer.clear();
                        isBuildingTable = false;
                    }

                    // A blank line only closes an open table; it never creates a paragraph.
                    if (trimmedLine.isEmpty()) {
                        continue; // 跳过空行
                    }

                    // 处理标题
                    if (trimmedLine.startsWith(WordTablePageInfo.continue_(""))) {
                        addHeading(document, trimmedLine.substring(2), 1);
                    } else if (trimmedLine.startsWith(SetListItemLevelUtil.while_(""))) {
                        addHeading(document, trimmedLine.substring(3), 2);
                    } else if (trimmedLine.startsWith(WordTablePageInfo.continue_(""))) {
                        addHeading(document, trimmedLine.substring(4), 3);
                    } else if (trimmedLine.startsWith(SetListItemLevelUtil.while_(""))) {
                        addHeading(document, trimmedLine.substring(5), 4);
                    } else {
                        // 处理普通段落和加粗
                        addBodyParagraph(document, trimmedLine);
                    }
                }
            }

            // 处理文档最后可能的表格
            if (isBuildingTable && !tableBuffer.isEmpty()) {
                addTable(document, tableBuffer);
            }

            // Written inside the try so the bytes are captured before the document and stream are
            // closed.
            document.write(outputStream);
            return outputStream.toByteArray();
        }
    }

    /**
     * 添加标题
     */
    private static void addHeading(XWPFDocument doc, String text, int level) {
        // Spacing values are in twentieths of a point, so 200 before and 100 after give 10pt and
        // 5pt.
        XWPFParagraph para = doc.createParagraph();
        // 标题前后间距
        para.setSpacingBefore(200);
        para.setSpacingAfter(100);

        // 字号随级别递减，最小为 11
        int fontSize = Math.max(11, 18 - level * 2);

        addFormattedRuns(para, text, fontSize);
        // Only the first run is forced bold; later runs keep the alternation from
        // addFormattedRuns. The check is needed because empty text creates no runs.
        if(!para.getRuns().isEmpty()) {
            para.getRuns().get(0).setBold(true);
        }
    }

    /**
     * 添加正文段落
     */
    private static void addBodyParagraph(XWPFDocument doc, String text) {
        XWPFParagraph para = doc.createParagraph();
        // 普通文本段落后的间距
        para.setSpacingAfter(100);
        addFormattedRuns(para, text, 11);
    }

    /**
     * 核心处理：解析加粗文本
     * 包含换行处理逻辑
     */
    private static void addFormattedRuns(XWPFParagraph para, String text, int fontSize) {
        // Null or empty text adds no run, so an empty table cell ends up with a paragraph that has
        // no run at all.
        if (text == null || text.isEmpty()) return;

        // 先按行分割
        String[] lines = text.split(SetListItemLevelUtil.while_(""));

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            // 按加粗标记分割，片段交替为普通和加粗
            String[] chunks = line.split(WordTablePageInfo.continue_(""));
            boolean isBold = false;

            for (String chunk : chunks) {
                XWPFRun run = para.createRun();
                run.setText(chunk);
                run.setFontSize(fontSize);
                run.setFontFamily(SetListItemLevelUtil.while_(""));
                run.setBold(isBold);
                isBold = !isBold;
            }

            // 如果不是最后一行，添加换行符
            if (i < lines.length - 1) {
                // Word 的换行方式：对最后一个 Run 调用 addBreak
                List<XWPFRun> runs = para.getRuns();
                if (!runs.isEmpty()) {
                    runs.get(runs.size() - 1).addBreak();
                }
            }
        }
    }

    /**
     * 分割表格行
     */
    private static String[] splitTableRow(String line) {
        // 去除首尾的分隔符和空格
        String content = line.trim();
        if (content.startsWith(WordTablePageInfo.continue_(""))) content = content.substring(1);
        if (content.endsWith(SetListItemLevelUtil.while_(""))) content = content.substring(0, content.length() - 1);

        // String.split drops trailing empty strings, so empty cells at the end of a row vanish and
        // can change the column count that the caller compares.
        return content.split(WordTablePageInfo.continue_(""));
    }

    /**
     * 添加表格实现
     * 包含：控制宽度、填充单元格
     */
    private static void addTable(XWPFDocument doc, List<String> rows) {
        // A table with one buffered row, for example a lone header, produces nothing.
        if (rows.size() < 2) return; // 至少需要表头和分隔行

        List<String[]> tableData = new ArrayList<>();
        int maxCols = 0;

        // 预处理数据
        for (int i = 0; i < rows.size(); i++) {
            String row = rows.get(i);
            // 跳过第二行（分隔行）
            if (i == 1) continue;

            String[] cells = splitTableRow(row);
            if (cells.length > 0) {
                tableData.add(cells);
                maxCols = Math.max(maxCols, cells.length);
            }
        }

        if (tableData.isEmpty()) return;

        int rowCount = tableData.size();
        // 创建表格
        XWPFTable table = doc.createTable(rowCount, maxCols);

        // 设置表格宽度 (占满页面宽度的100%)
        CTTblWidth tblWidth = table.getCTTbl().getTblPr().addNewTblW();
        tblWidth.setType(STTblWidth.PCT); // 按百分比
        // PCT widths are in fiftieths of a percent, so 5000 means the full page width.
        tblWidth.setW(BigInteger.valueOf(5000)); // 5000 = 100%

        // 填充数据
        for (int i = 0; i < rowCount; i++) {
            String[] rowData = tableData.get(i);
            XWPFTableRow row = table.getRow(i);

            for (int j = 0; j < maxCols; j++) {
                XWPFTableCell cell = row.getCell(j);
                // 清除默认段落
                cell.removeParagraph(0);
                XWPFParagraph para = cell.addParagraph();

                String cellText = "";
                if (j < rowData.length) {
                    cellText = rowData[j].trim();
                }

                // 处理单元格内的加粗
                addFormattedRuns(para, cellText, 10);

                // 单元格垂直居中
                cell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.CENTER);
            }
        }
    }
}
