/*
 * Turns a DOCX file into a WordParserResult. parse looks up a DocxParser bean, initializes it with
 * the file and two configuration flags, runs it, and passes the resulting WordFormatInfo to
 * buildResult. buildResult walks the reading-order list of WordBaseInfo entries and turns each one
 * into a paragraph, title, catalog entry, table or image. It collects these into a flat element
 * list and, through a stack of open chapters keyed on heading level, into a chapter hierarchy.
 * Each table is built row by row and then normalized into a rectangular grid whose merged regions
 * hold placeholder cells that point at their anchor cell. After the walk, mergeChapterContents
 * joins the text under each top-level chapter into that chapter's content.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.exception.DocumentParserException;
import com.garnedor.idp.docparse.model.configuration.word.Docx4jParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.word.DocxImage;
import com.garnedor.idp.docparse.model.element.word.WordCatalog;
import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.docparse.model.element.word.WordTitle;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.util.word.WordFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Docx4j 文档解析器（支持 DOCX 格式）
 */
@Order(0)
@Component
public class Docx4jDocxParser extends AbstractDocumentParser<Docx4jParserConfiguration> {
    private static final Logger log = LoggerFactory.getLogger(Docx4jDocxParser.class);

    @Override
    public WordParserResult parse(BaseFileInfo file, Docx4jParserConfiguration config) {
        // The cast sits outside the try, so a file that is not a FileBytesInfo fails with a
        // ClassCastException rather than a DocumentParserException.
        FileBytesInfo fileInfo = (FileBytesInfo) file;
        // initialize must run before parser. It receives the file and the two configuration flags,
        // which control cleaning comments and revisions and enabling style parsing. parser is then
        // called with a null first argument and the same file.
        try {
            //获取Word解析类
            DocxParser wordParseUtil = SpringUtils.getBean(DocxParser.class);
            //初始化参数
            wordParseUtil.initialize(fileInfo, config.isCleanCommentsAndRevisions(), config.isEnableStyleParsing());
            //获取解析结果
            WordFormatInfo wordData = wordParseUtil.parser(null, fileInfo);
            //解析Word对象
            return buildResult(wordData);
        } catch (Exception e) {
            // Any failure during bean lookup, initialization, parsing or result building is
            // wrapped, so callers see one exception type.
            throw new DocumentParserException(e);
        }
    }

    /**
     * 创建表格（保证 row/cell 的 rowIndex / colIndex / rowSpan / colSpan 正确）
     *
     * @param tableFormatInfo 表格解析结果
     * @return 文档表格部分
     */
    private DocumentTable createTable(WordTableFormatInfo tableFormatInfo) {
        DocumentTable table = new DocumentTable();
        // The table index is the parser's POI index, not the table's position in the result list.
        table.setIndex(tableFormatInfo.getPoiIndex());
        List<DocumentTableRow> rows = new ArrayList<>();
        // A null row list gives a table with no rows, and normalizeCells then returns at once on
        // the empty list.
        if (tableFormatInfo.getRows() != null) {
            for (WordRowFormatInfo row : tableFormatInfo.getRows()) {
                DocumentTableRow docRow = createRow(row);
                rows.add(docRow);
            }
        }
        // 规范化单元格坐标（保证 rowIndex/colIndex, rowSpan/colSpan 填充占位并修正）
        normalizeCells(rows);
        table.setRows(rows);
        return table;
    }

    /**
     * 创建表格行
     *
     * @param rowFormatInfo 行格式化Info
     * @return 行
     */
    private DocumentTableRow createRow(WordRowFormatInfo rowFormatInfo) {
        DocumentTableRow row = new DocumentTableRow();
        row.setIndex(rowFormatInfo.getIndex());
        List<DocumentTableCell> cells = new ArrayList<>();
        if (rowFormatInfo.getCells() != null) {
            // A row without an index puts all its cells at row 0. The index is read only when the
            // row has cells.
            int rowIndex = (rowFormatInfo.getIndex() != null) ? rowFormatInfo.getIndex() : 0;
            for (WordCellFormatInfo cellFormat : rowFormatInfo.getCells()) {
                DocumentTableCell cell = createCell(cellFormat, rowIndex);
                cells.add(cell);
            }
        }
        row.setCells(cells);
        return row;
    }

    /**
     * 创建表格单元格
     *
     * @param cellFormatInfo 单元格格式化Info
     * @param rowIndex        行号
     * @return 单元格
     */
    private DocumentTableCell createCell(WordCellFormatInfo cellFormatInfo, int rowIndex) {
        DocumentTableCell cell = new DocumentTableCell();

        // normalizeCells later uses this value as the grid column, so it must be zero-based.
        // Negative values or values at or beyond the computed width leave the cell out of the
        // grid.
        int colIndex = cellFormatInfo.getActualColIndex();
        cell.setColIndex(colIndex);
        cell.setRowIndex(rowIndex);

        // Spans are copied only when present. Otherwise the cell keeps the default that
        // DocumentTableCell gives it.
        if (cellFormatInfo.getColSpan() != null) {
            cell.setColSpan(cellFormatInfo.getColSpan().intValue());
        }
        if (cellFormatInfo.getRowSpan() != null) {
            cell.setRowSpan(cellFormatInfo.getRowSpan().intValue());
        }

        // cellText gathers the plain text of every paragraph in the cell, while elementList keeps
        // the structured paragraph objects.
        StringBuilder cellText = new StringBuilder();
        List<AbstractDocumentElement> elementList = new ArrayList<>();
        if (cellFormatInfo.getFormatInfos() != null) {
            List<WordElementFormatInfo> elementFormatInfoList = cellFormatInfo.getFormatInfos();
            for (int i = 0; i < elementFormatInfoList.size(); i++) {
                WordElementFormatInfo formatInfo = elementFormatInfoList.get(i);
                String paragraphText = formatInfo.getParagraph();
                if (paragraphText != null) {
                    cellText.append(paragraphText);
                    // The WordFooter.if_ separator goes only between paragraphs, never after the
                    // last one. It is also skipped when the text already ends with the
                    // ContentHandlerFactory.void_ suffix. For example, paragraphs "A" and "B" give
                    // A, separator, B.
                    if (i < elementFormatInfoList.size() - 1 && !paragraphText.endsWith(ContentHandlerFactory.void_(""))) {
                        cellText.append(WordFooter.if_(""));
                    }
                }
                // createParagraph runs even when the text is null, so paragraphs without text
                // still appear in elementList, with null content.
                DocumentParagraph paragraph = createParagraph(formatInfo);
                if (paragraph != null) {
                    elementList.add(paragraph);
                }
            }
        }
        cell.setContent(cellText.toString());
        cell.setElementList(elementList);
        return cell;
    }

    /**
     * 将表格展开为规则网格：被 rowSpan / colSpan 覆盖的位置补充占位单元格并绑定到主格，
     * 其余空位补充空单元格，使每行单元格数一致。
     *
     * @param rows 表格行
     */
    private void normalizeCells(List<DocumentTableRow> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }

        //1.计算列数
        int maxCols = 0;
        // The width is the furthest right edge that any cell reaches, colIndex plus colSpan. For
        // example, a cell at column 0 spanning 2 and a cell at column 2 spanning 1 give maxCols 3.
        for (DocumentTableRow row : rows) {
            if (row.getCells() != null) {
                for (DocumentTableCell cell : row.getCells()) {
                    if (cell == null) {
                        continue;
                    }
                    int endCol = cell.getColIndex() + cell.getColSpan();
                    if (endCol > maxCols) {
                        maxCols = endCol;
                    }
                }
            }
        }
        // The height is just the number of rows. A rowSpan reaching past the last row is clipped
        // in step 3; the grid does not grow.
        int maxRows = rows.size();

        //网格
        DocumentTableCell[][] grid = new DocumentTableCell[maxRows][maxCols];

        //2.填充已有的格子到网格
        for (int r = 0; r < maxRows; r++) {
            // Cells are placed by their row's position r in the list, not by their rowIndex field.
            // If two cells in one row report the same colIndex, the later one takes the slot.
            DocumentTableRow row = rows.get(r);
            if (row == null || row.getCells() == null) {
                continue;
            }

            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) {
                    continue;
                }
                // A cell that is skipped here is lost from its row, because step 4 rebuilds every
                // row only from the grid.
                int c = cell.getColIndex();
                if (c < 0 || c >= maxCols) {
                    continue;
                }
                // 注意：这里假定原始 cell 已有 rowIndex / colIndex 是原始坐标（由 createRow/createCell 设置）
                grid[r][c] = cell;
            }
        }

        //3.处理 rowSpan / colSpan → 生成占位单元格
        for (int r = 0; r < maxRows; r++) {
            // Spans are handled in row order and then cell order. Where two merged regions
            // overlap, the cell handled last becomes the anchor of the shared slots.
            DocumentTableRow row = rows.get(r);
            if (row == null || row.getCells() == null) {
                continue;
            }

            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) {
                    continue;
                }
                int rowSpan = cell.getRowSpan();
                int colSpan = cell.getColSpan();
                if (rowSpan <= 1 && colSpan <= 1) {
                    continue;
                }

                // 将所有被跨越的格子设为占位并绑定 anchor
                for (int rs = 0; rs < rowSpan; rs++) {
                    for (int cs = 0; cs < colSpan; cs++) {
                        if (rs == 0 && cs == 0) {
                            // 主格已存在，不覆盖
                            continue;
                        }
                        // Example: a cell at row 0, column 1 with rowSpan 2 and colSpan 2 covers
                        // (0,2), (1,1) and (1,2). Its own slot (0,1) is skipped above.
                        int targetRow = r + rs;
                        int targetCol = cell.getColIndex() + cs;
                        if (targetRow >= maxRows || targetCol >= maxCols) {
                            continue;
                        }
                        // 如果 grid 当前位置为空，则生成占位；否则把已存在的格子绑定到 anchor
                        if (grid[targetRow][targetCol] == null) {
                            // The placeholder is an empty 1x1 cell at the covered coordinates
                            // whose anchor is the merged cell, so a covered position can be traced
                            // back to the cell that spans it.
                            DocumentTableCell virtual = new DocumentTableCell();
                            virtual.setContent("");
                            virtual.setRowIndex(targetRow);
                            virtual.setColIndex(targetCol);
                            virtual.setRowSpan(1);
                            virtual.setColSpan(1);
                            virtual.setAnchor(cell);
                            grid[targetRow][targetCol] = virtual;
                        } else {
                            // 已存在的格子（可能是实际解析出的重复单元格或占位），绑定它到 anchor
                            grid[targetRow][targetCol].setAnchor(cell);
                        }
                    }
                }
            }
        }

        // 4.最终回填 grid 到每行的 cells 列表
        for (int r = 0; r < maxRows; r++) {
            // After this step each row holds exactly maxCols cells, ordered by column. Gaps are
            // filled with empty 1x1 cells that have no anchor.
            DocumentTableRow row = rows.get(r);
            List<DocumentTableCell> newCells = new ArrayList<>();
            for (int c = 0; c < maxCols; c++) {
                DocumentTableCell cell = grid[r][c];
                if (cell == null) {
                    // 仍然为空，创建一个空占位
                    cell = new DocumentTableCell();
                    cell.setContent("");
                    cell.setRowIndex(r);
                    cell.setColIndex(c);
                    cell.setRowSpan(1);
                    cell.setColSpan(1);
                }
                newCells.add(cell);
            }
            row.setCells(newCells);
        }
    }

    /**
     * 创建图片
     *
     * @param wordPictureInfo Word图片Info
     * @return Word图像
     */
    private DocxImage createImage(WordPictureInfo wordPictureInfo) {
        DocxImage docxImage = new DocxImage();
        // Only the POI index and the picture id are carried over into the image element.
        docxImage.setIndex(wordPictureInfo.getPoiIndex());
        docxImage.setFileId(wordPictureInfo.getPicId());
        return docxImage;
    }

    /**
     * 创建段落
     *
     * @param wordFormatInfo Word格式化解析结果
     * @return 段落
     */
    private DocumentParagraph createParagraph(WordElementFormatInfo wordFormatInfo) {
        DocumentParagraph paragraph;
        // Heading level wins: any paragraph with titleLevel above zero becomes a WordTitle, even
        // one whose paraType marks a catalog entry.
        if (wordFormatInfo.getTitleLevel() > 0) {
            WordTitle wordTitle = new WordTitle();
            paragraph = wordTitle;
            wordTitle.setLevel((int) wordFormatInfo.getTitleLevel());
        } else if (wordFormatInfo.getNumberInfo() != null
                && (wordFormatInfo.getNumberInfo().getParaType().equals("main_dir_title")
                || wordFormatInfo.getNumberInfo().getParaType().equals("main_dir"))) {
            // Catalog entries are the two paraType values main_dir_title and main_dir, and the
            // type string is stored on the WordCatalog unchanged.
            WordCatalog wordCatalog = new WordCatalog();
            paragraph = wordCatalog;
            wordCatalog.setCatalogType(wordFormatInfo.getNumberInfo().getParaType());
        } else {
            paragraph = new DocumentParagraph();
        }
        // Index and text are set the same way for all three variants.
        paragraph.setIndex(wordFormatInfo.getPoiIndex());
        paragraph.setContent(wordFormatInfo.getParagraph());
        return paragraph;
    }

    /**
     * 创建一份章节
     *
     * @param wordFormatInfo Word格式化解析结果
     * @return 章节
     */
    private WordChapter createChapter(WordElementFormatInfo wordFormatInfo) {
        // The chapter and its WordTitle take index, level and text from the same heading
        // paragraph. A fresh, empty childrenTree list is attached, and fillChapterContent later
        // walks it.
        WordChapter chapter = new WordChapter();
        chapter.setIndex(wordFormatInfo.getPoiIndex());
        chapter.setContent(wordFormatInfo.getParagraph());
        chapter.setTitle(createTitle(wordFormatInfo));
        chapter.setLevel((int) wordFormatInfo.getTitleLevel());
        List<AbstractDocumentElement> children = new ArrayList<>();
        chapter.setChildrenTree(children);
        return chapter;
    }

    /**
     * 创建标题
     *
     * @param wordFormatInfo Word格式化解析结果
     * @return 标题
     */
    private WordTitle createTitle(WordElementFormatInfo wordFormatInfo) {
        WordTitle title = new WordTitle();
        title.setIndex(wordFormatInfo.getPoiIndex());
        title.setLevel((int) wordFormatInfo.getTitleLevel());
        title.setContent(wordFormatInfo.getParagraph());
        return title;
    }

    /**
     * 构建结果
     *
     * @param wordFormatInfo Word格式化解析结果
     * @return Word解析结果
     */
    private WordParserResult buildResult(WordFormatInfo wordFormatInfo) {
        WordParserResult result = new WordParserResult();
        List<AbstractDocumentElement> elements = new ArrayList<>();
        List<WordChapter> chapters = new ArrayList<>();
        // A null WordFormatInfo or a null entry list gives a result whose element and chapter
        // lists are empty but not null.
        if(wordFormatInfo != null && wordFormatInfo.getWordBaseInfos() != null){
            // 根据阅读顺序排布文档元素（段落、表格、图片）
            List<WordBaseInfo> orderedElements = wordFormatInfo.getWordBaseInfos();
            // The stack holds the open chapters, outermost at the bottom and innermost at the top.
            // Iterating a Stack goes from bottom to top.
            Stack<WordChapter> chapterStack = new Stack<>();
            for(WordBaseInfo wordBaseInfo : orderedElements){
                if(wordBaseInfo == null){
                    continue;
                }
                if(wordBaseInfo instanceof WordElementFormatInfo){
                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                    short headLevel = wordElementFormatInfo.getTitleLevel();
                    String type = "";
                    if(wordElementFormatInfo.getNumberInfo() != null){
                        type = wordElementFormatInfo.getNumberInfo().getParaType();
                    }
                    // 标题段落
                    if(headLevel > 0 && StringUtils.isNotEmpty(type) && !type.equals("main_dir") && !type.equals("main_dir_title")){
                        WordChapter wordChapter = createChapter(wordElementFormatInfo);
                        // Closing open chapters at the same or a deeper level makes the new
                        // chapter a sibling of them, or a child of the nearest shallower one.
                        // Example: headings at levels 1, 2, 2, 1. The second level-2 heading pops
                        // the first and nests under the level-1 chapter. The last level-1 heading
                        // pops both and starts a new top-level chapter.
                        while(!chapterStack.isEmpty() && chapterStack.peek().getLevel() >= headLevel){
                            chapterStack.pop();
                        }
                        // The heading is also kept as a separate paragraph object. That paragraph,
                        // not the chapter, goes into the flat element list and into each open
                        // ancestor's children.
                        DocumentParagraph paragraph = createParagraph(wordElementFormatInfo);
                        // Only chapters opened while the stack is empty reach the returned chapter
                        // list. Nested chapters are handed to their parent's add method.
                        if(chapterStack.isEmpty()){
                            chapters.add(wordChapter);
                        }else{
                            // 建立父子层级关系
                            for(WordChapter ancestorChapter : chapterStack){
                                if(ancestorChapter.getChildren() == null){
                                    ancestorChapter.setChildren(new ArrayList<>());
                                }
                                ancestorChapter.getChildren().add(paragraph);
                            }
                            chapterStack.peek().add(wordChapter);
                        }
                        // The new chapter is pushed last, so the elements that follow attach to it
                        // until a heading of the same or a shallower level closes it.
                        chapterStack.push(wordChapter);
                        elements.add(paragraph);
                        continue;
                    }
                    // Non-heading paragraphs, including catalog entries and titles without a
                    // paraType, are attached to the open chapters in the same way as tables and
                    // images.
                    AbstractDocumentElement docElement = toElement(wordElementFormatInfo);
                    if(docElement != null){
                        elements.add(docElement);
                        if(!chapterStack.isEmpty()){
                            for(WordChapter ancestorChapter : chapterStack){
                                if(ancestorChapter.getChildren() == null){
                                    ancestorChapter.setChildren(new ArrayList<>());
                                }
                                ancestorChapter.getChildren().add(docElement);
                            }
                            chapterStack.peek().add(docElement);
                        }
                    }
                }else{
                    // This branch handles tables and images. Other subtypes make toElement return
                    // null and are dropped from both the element list and the chapters.
                    AbstractDocumentElement docElement = toElement(wordBaseInfo);
                    if(docElement != null){
                        elements.add(docElement);
                        if(!chapterStack.isEmpty()){
                            for(WordChapter ancestorChapter : chapterStack){
                                if(ancestorChapter.getChildren() == null){
                                    ancestorChapter.setChildren(new ArrayList<>());
                                }
                                ancestorChapter.getChildren().add(docElement);
                            }
                            chapterStack.peek().add(docElement);
                        }
                    }
                }
            }
            result.setElementList(elements);
            // Merging runs only after the walk, once every chapter tree is complete.
            mergeChapterContents(chapters);
            result.setChapterList(chapters);
            return result;
        }
        result.setElementList(elements);
        result.setChapterList(chapters);
        return result;
    }

    /**
     * 合并章节内容
     *
     * @param chapters 章节列表
     */
    private void mergeChapterContents(List<WordChapter> chapters) {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        for (WordChapter chapter : chapters) {
            StringBuilder content = new StringBuilder();
            // Each top-level chapter's content starts with its heading text, and the text of its
            // tree is appended after it.
            if (chapter.getContent() != null) {
                content.append(chapter.getContent());
            }
            fillChapterContent(chapter.getChildrenTree(), content);
            chapter.setContent(content.toString());
        }
    }

    /**
     * 填充章节内容（递归）
     *
     * @param children 子元素列表
     * @param content 章节内容
     */
    private void fillChapterContent(List<AbstractDocumentElement> children, StringBuilder content) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (AbstractDocumentElement child : children) {
            // Only paragraph text and nested chapter text count here; tables, images and other
            // element types in the tree add nothing. A paragraph with null or empty content adds
            // neither text nor separator.
            if (child instanceof DocumentParagraph) {
                DocumentParagraph para = (DocumentParagraph) child;
                if (para.getContent() != null && !para.getContent().isEmpty()) {
                    // The separator goes only between pieces, never before the first. So heading
                    // "H" with paragraphs "a" and "b" becomes H, separator, a, separator, b.
                    if (content.length() > 0) {
                        content.append(WordFooter.if_(""));
                    }
                    content.append(para.getContent());
                }
            } else if (child instanceof WordChapter) {
                // 递归处理当前子章节：先拼接子章节自身的 content，再递归其孙子元素
                WordChapter subChapter = (WordChapter) child;
                // The sub-chapter's own content is replaced with its merged text, so nested
                // chapters also end up holding the full text of their subtree before it is added
                // to the parent.
                StringBuilder subContent = new StringBuilder();
                if (subChapter.getContent() != null) {
                    subContent.append(subChapter.getContent());
                }

                // 递归处理子章节（孙子元素）
                fillChapterContent(subChapter.getChildrenTree(), subContent);
                subChapter.setContent(subContent.toString());
                // 子章节内容并入当前章节
                if (content.length() > 0) {
                    content.append(WordFooter.if_(""));
                }
                content.append(subContent);
            }
        }
    }

    /**
     * 将 WordBaseInfo 转换为 DocumentElement
     * @param wordBaseInfo 输入元素
     * @return 对应的 DocumentElement，若类型不匹配则返回 null
     */
    private AbstractDocumentElement toElement(WordBaseInfo wordBaseInfo) {
        // Checks run in the order table, picture, paragraph. instanceof is false for null, so a
        // null input or an unmatched type returns null.
        if (wordBaseInfo instanceof WordTableFormatInfo) {
            return createTable((WordTableFormatInfo) wordBaseInfo);
        }
        if (wordBaseInfo instanceof WordPictureInfo) {
            return createImage((WordPictureInfo) wordBaseInfo);
        }
        if (wordBaseInfo instanceof WordElementFormatInfo) {
            return createParagraph((WordElementFormatInfo) wordBaseInfo);
        }
        return null;
    }

    /**
     * 获取支持的格式
     *
     * @return 格式列表
     */
    public List<DocFormat> getSupportedFormats() {
        // This parser reports DOCX as its only format.
        return Collections.singletonList(DocFormat.DOCX);
    }

    @Override
    protected Docx4jParserConfiguration createDefaultConfiguration() {
        // A configuration built with the no-argument constructor is used when the caller supplies
        // none. The two flags parse reads take whatever defaults that class gives them.
        return new Docx4jParserConfiguration();
    }
}
