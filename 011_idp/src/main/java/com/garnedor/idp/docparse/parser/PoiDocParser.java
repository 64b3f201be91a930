/*
 * Turns the bytes of a legacy binary Word (.doc) file into a flat, indexed list of document
 * elements and a tree of chapters, using Apache POI's HWPF reader. parse walks the paragraphs
 * once, in document order. Each table is converted when its first paragraph is reached, and the
 * rest of its paragraphs are skipped. Paragraphs with an outline level below 9 open chapters,
 * arranged by a stack of the chapters that are still open; other non-empty text becomes catalog
 * entries or body paragraphs attached to those chapters. After the walk, fillChapterContents
 * replaces each chapter's text with the merged text of its chapter subtree.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.DocRegularEnum;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.word.WordCatalog;
import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.docparse.model.element.word.WordTitle;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.util.word.WordFooter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * Word文档解析器
 * <p>
 * 该类用于从Microsoft Word文档中提取内容与结构，
 * 支持{@code .doc}格式文件的解析与分析。
 * 能够识别章节标题、段落、表格、目录，并构建完整的文档结构树。
 */
@Order(0)
@Service
public class PoiDocParser extends AbstractDocumentParser<ParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(PoiDocParser.class);

    /**
     * 获取默认解析配置
     * @return 默认配置
     */
    @Override
    protected ParserConfiguration createDefaultConfiguration() {
        return new ParserConfiguration();
    }

    /**
     * 获取支持的文档格式
     * @return 支持的{@link DocFormat#DOC}格式列表
     */
    public List<DocFormat> getSupportedFormats() {
        // Only the binary DOC format is reported, which is what the HWPFDocument reader in parse
        // handles.
        return Collections.singletonList(DocFormat.DOC);
    }

    /**
     * 解析Word文档
     * <p>
     * 使用Apache POI的{@link HWPFDocument}读取Word文档内容，
     * 遍历所有段落和表格，识别章节结构、标题和目录信息，并构建解析结果。
     * @param fileInfo 包含Word文档数据的文件信息
     * @param configuration 解析配置
     * @return 解析结果{@link WordParserResult}，包含文档的完整结构
     */
    @Override
    public WordParserResult parse(BaseFileInfo fileInfo, ParserConfiguration configuration) {
        // The element list is attached to the result before parsing starts, so on failure the
        // result still carries whatever elements were added.
        WordParserResult parserResult = new WordParserResult();

        // 创建结果存储结构
        List<AbstractDocumentElement> elementList = new ArrayList<>();
        List<WordChapter> wordChapterList = new ArrayList<>();

        // 设置初始值
        parserResult.setElementList(elementList);

        // A null byte array makes the ByteArrayInputStream constructor throw. On IOException the
        // error is logged and the chapter list is never set, because setChapterList runs only
        // after the loop completes.
        try (HWPFDocument document = new HWPFDocument(new ByteArrayInputStream(fileInfo.getFileBytes()))) {
            // 处理文档内容
            Range range = document.getRange();

            // 用于跟踪章节层次结构的栈
            Stack<WordChapter> chapterStack = new Stack<>();

            // 遍历所有段落
            for (int i = 0; i < range.numParagraphs(); i++) {
                // The loop index can also be advanced inside the body, to jump past the paragraphs
                // of a table already converted.
                Paragraph paragraph = range.getParagraph(i);
                // Values below 9 are treated as heading levels further down; everything else is
                // body text.
                int level = paragraph.getLvl();

                // 处理表格（段落可能属于表格）
                if (paragraph.isInTable()) {
                    // 如果这是表格的第一个段落，尝试获取整个表格
                    if (i == 0 || !range.getParagraph(i - 1).isInTable()) {
                        // Reached only for the first paragraph of a table (index 0, or the
                        // previous paragraph is not in a table), so each table is converted once.
                        // The index is elementList.size(), which equals the table's position in
                        // elementList.
                        Table table = range.getTable(paragraph);
                        DocumentTable docTable = convertTable(table, elementList.size());

                        if (docTable != null) {
                            // 将表格添加到元素列表及当前章节（如果在章节内）
                            elementList.add(docTable);

                            // The table goes into the flat children list of every open chapter,
                            // from the outermost to the innermost, so each ancestor's children
                            // holds everything under it. Only the innermost chapter also receives
                            // it in its childrenTree, through add.
                            if (!chapterStack.isEmpty()) {
                                for (WordChapter ancestor : chapterStack) {
                                    if (ancestor.getChildren() == null) {
                                        ancestor.setChildren(new ArrayList<>());
                                    }
                                    ancestor.getChildren().add(docTable);
                                }
                                // 仅作为直接子节点添加到当前章节
                                chapterStack.peek().add(docTable);
                            }
                        }

                        // 跳过当前表格的所有段落
                        i += countTableParagraphs(table) - 1;
                    }
                    // Later paragraphs of the same table also land here, because their predecessor
                    // is in a table, so they are never read as text. The skip above is
                    // countTableParagraphs minus one, since the loop adds one: a 2x2 table with
                    // one paragraph per cell gives 4, so i grows by 3 and then by 1.
                    continue;
                }

                String text = getParagraphText(paragraph);
                // Text that is empty after cleaning is dropped and uses no index.
                if (text.isEmpty()) {
                    continue;
                }

                // 检查是否匹配目录模式
                if (isCatalogTitle(text)) {
                    // Catalog entries go only into elementList and are never attached to a
                    // chapter.
                    WordCatalog catalog = new WordCatalog();
                    catalog.setIndex(elementList.size());
                    catalog.setContent(text);
                    // The catalog type is one of two values, chosen by whether the text is one of
                    // the exact special forms.
                    catalog.setCatalogType(isSpecialText(text) ? WordFooter.if_("") : FormulaElement.package_(""));
                    elementList.add(catalog);
                } else if (level < 9) {
                    // 创建新的章节对象
                    WordChapter newChapter = createChapter(paragraph, elementList.size(), level);

                    // 找到适当的父章节并将新章节添加为其子章节
                    while (!chapterStack.isEmpty() && chapterStack.peek().getLevel() >= level) {
                        {
                            // Pops until the top is strictly shallower. With open levels [0, 1, 2]
                            // and a new level of 1, levels 2 and 1 are popped and the level 0
                            // chapter becomes the parent.
                            chapterStack.pop();
                        }
                    }

                    // A second WordTitle with the same index and text as the chapter's own title.
                    // This one goes to elementList and to the parent's children.
                    WordTitle title = createTitle(paragraph, elementList.size(), level);
                    // A top-level chapter is registered only in wordChapterList; its title appears
                    // only in elementList.
                    if (chapterStack.isEmpty()) {
                        // 如果没有父章节，这是一个顶级章节
                        wordChapterList.add(newChapter);
                    } else {
                        // 添加到父章节
                        WordChapter parentChapter = chapterStack.peek();
                        // The children list is created lazily on first use.
                        if (parentChapter.getChildren() == null) {
                            parentChapter.setChildren(new ArrayList<>());
                        }
                        // 将标题添加到父章节的children
                        parentChapter.getChildren().add(title);
                        // 并且添加到父章节的childrenTree
                        parentChapter.add(newChapter);
                    }

                    // 将新章节推入栈中
                    chapterStack.push(newChapter);

                    // The title is added after the index was taken, so its index equals its
                    // position in elementList.
                    elementList.add(title);
                } else {
                    // 创建段落
                    DocumentParagraph docParagraph = new DocumentParagraph();
                    docParagraph.setContent(text);
                    // The index is taken before the add, matching the paragraph's position in
                    // elementList.
                    docParagraph.setIndex(elementList.size());
                    elementList.add(docParagraph);

                    // 将段落添加到当前章节（如果在章节中）
                    if (!chapterStack.isEmpty()) {
                        // Iterating a Stack goes from bottom to top, so every open chapter, not
                        // just the innermost, records the paragraph in its children.
                        for (WordChapter ancestor : chapterStack) {
                            if (ancestor.getChildren() == null) {
                                ancestor.setChildren(new ArrayList<>());
                            }
                            ancestor.getChildren().add(docParagraph);
                        }
                        // 仅作为直接子节点添加到当前章节
                        chapterStack.peek().add(docParagraph);
                    }
                }
            }

            // 设置章节列表
            parserResult.setChapterList(wordChapterList);

            // 填充章节内容（包括所有子层级）
            fillChapterContents(wordChapterList);
        } catch (IOException e) {
            // 使用日志框架记录错误
            log.error(WordFooter.if_(""), fileInfo.getFileName(), e);
        }

        return parserResult;
    }

    /**
     * 创建新章节
     * @param paragraph 作为章节标题的段落
     * @param index 章节索引
     * @param level 章节层级
     * @return 创建的章节
     */
    private WordChapter createChapter(Paragraph paragraph, int index, int level) {
        // The chapter's content starts as its title text and is later replaced by
        // fillChapterContents with the merged text of its subtree.
        WordChapter chapter = new WordChapter();
        chapter.setIndex(index);
        String paragraphText = getParagraphText(paragraph);
        chapter.setContent(paragraphText); // 将标题文本设置为初始内容
        // 创建标题并将其添加到章节中
        WordTitle title = createTitle(paragraph, index, level);
        chapter.setTitle(title);
        // The chapter's level is the same as its title's and is what the stack in parse compares
        // against.
        chapter.setLevel(level);

        // 初始化childrenTree
        chapter.setChildrenTree(new ArrayList<>());

        return chapter;
    }

    /**
     * 使用POI的Table API将POI表格转换为DocumentTable
     * @param table POI Table对象
     * @param index 表格在文档中的索引
     * @return 转换后的DocumentTable对象
     */
    private DocumentTable convertTable(Table table, int index) {
        // A null table yields null, which parse checks before adding anything.
        if (table == null) {
            return null;
        }

        DocumentTable docTable = new DocumentTable();
        docTable.setIndex(index);
        docTable.setRows(new ArrayList<>());

        // 遍历所有行
        for (int i = 0; i < table.numRows(); i++) {
            TableRow row = table.getRow(i);
            DocumentTableRow docRow = new DocumentTableRow();
            docRow.setIndex(i);
            docRow.setCells(new ArrayList<>());

            // 遍历行中的所有单元格
            for (int j = 0; j < row.numCells(); j++) {
                TableCell cell = row.getCell(j);

                // 创建DocumentTableCell
                DocumentTableCell docCell = new DocumentTableCell();

                // 获取单元格内容并移除匹配的模式
                String cellText = cell.text();
                // replaceAll treats each value as a regular expression; the value from
                // FormulaElement.package_("") is removed both before and after the
                // WordFooter.if_("") removal.
                cellText = cellText.replaceAll(FormulaElement.package_(""), "");
                cellText = cellText.replaceAll(WordFooter.if_(""), "");
                cellText = cellText.replaceAll(FormulaElement.package_(""), "");
                // Trimming runs after all removals, so whitespace exposed by them is also dropped.
                cellText = cellText.trim();
                docCell.setContent(cellText);

                docCell.setRowIndex(i);
                docCell.setColIndex(j);

                // 不识别合并单元格，跨行跨列均按 1 处理
                docCell.setRowSpan(1);  // 默认
                docCell.setColSpan(1);  // 默认

                // 将单元格添加到行
                docRow.getCells().add(docCell);
            }

            // 将行添加到表格
            docTable.getRows().add(docRow);
        }

        return docTable;
    }

    /**
     * 判断文本是否符合目录模式
     * @param text 要检查的文本
     * @return 如果文本匹配目录模式则返回true，否则返回false
     */
    private boolean isCatalogTitle(String text) {
        // The checks run in order: the exact special forms, then the catalog matcher, then plain
        // substring tests.
        if (text == null) {
            return false;
        }

        // 首先检查是否为特殊文本
        if (isSpecialText(text)) {
            return true;
        }

        // 匹配目录模式
        String s = DocRegularEnum.matchCatalog(text);
        // DocRegularEnum.matchCatalog counts as a match whenever it returns a string different
        // from its input.
        if (!s.equals(text)) {
            return true;
        }

        // 检查目录文本格式
        if (text.contains(WordFooter.if_("")) ||
                text.contains(FormulaElement.package_("")) ||
                text.contains(WordFooter.if_(""))) {
            // Unlike replaceAll elsewhere, contains compares literal text, not a regular
            // expression.
            return true;
        }

        return false;
    }

    /**
     * 为Word文档创建标题
     * @param paragraph 作为标题的段落
     * @param index 标题在文档中的索引
     * @param level 标题的层级
     * @return 创建的标题
     */
    private WordTitle createTitle(Paragraph paragraph, int index, int level) {
        // Used both for the chapter's own title and for the title placed in elementList, giving
        // two separate objects with the same values.
        WordTitle title = new WordTitle();
        title.setIndex(index);
        title.setLevel(level);
        title.setContent(getParagraphText(paragraph));

        return title;
    }

    /**
     * 填充章节内容
     * <p>
     * 将章节已有内容与其子节点的内容合并为该章节的内容
     * @param chapters 所有章节的列表
     */
    private void fillChapterContents(List<WordChapter> chapters) {
        // A null or empty chapter list leaves the result unchanged.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }

        for (WordChapter chapter : chapters) {
            // Only the top-level chapters are looped here; deeper chapters are filled by the
            // recursion in appendChildContents.
            StringBuilder contentBuilder = new StringBuilder();

            // 如果章节已经有内容（来自标题），首先添加标题文本
            if (chapter.getContent() != null) {
                // The content holds the title text at this point, so the merged text starts with
                // the heading.
                contentBuilder.append(chapter.getContent());
            }
            // 收集此章节的所有子内容
            appendChildContents(chapter.getChildrenTree(), contentBuilder);

            chapter.setContent(contentBuilder.toString());
        }
    }

    /**
     * 统计表格中的段落数量
     * @param table 表格实例
     * @return 表格中段落的总数
     */
    private int countTableParagraphs(Table table) {
        // Adds up the paragraphs of every cell, row by row, so parse knows how many paragraphs the
        // table spans.
        int count = 0;
        for (int row = 0; row < table.numRows(); row++) {
            TableRow tableRow = table.getRow(row);
            for (int col = 0; col < tableRow.numCells(); col++) {
                TableCell cell = tableRow.getCell(col);
                count += cell.numParagraphs();
            }
        }
        return count;
    }

    /**
     * 判断文本是否为特殊的目录模板文本
     * @param text 要检查的文本
     * @return 如果为特殊文本则返回true，否则返回false
     */
    private boolean isSpecialText(String text) {
        // Null counts as not special, which isCatalogTitle also depends on.
        if (text == null) {
            return false;
        }

        // 移除匹配的字符后再比较
        String normalizedText = text.replaceAll(FormulaElement.package_(""), "");

        // 检查匹配任一特殊格式
        return normalizedText.equals(WordFooter.if_(""))
                || normalizedText.equals(FormulaElement.package_(""))
                || normalizedText.equals(WordFooter.if_(""))
                || normalizedText.equals(FormulaElement.package_(""))
                || normalizedText.equals(WordFooter.if_(""))
                || normalizedText.equals(FormulaElement.package_(""));
    }

    /**
     * 获取段落文本内容并进行标准化处理
     * @param paragraph 要处理的段落
     * @return 处理后的文本
     */
    private String getParagraphText(Paragraph paragraph) {
        // A null paragraph or null text gives an empty string, which parse treats as a paragraph
        // to skip.
        if (paragraph == null) {
            return "";
        }

        String text = paragraph.text();
        if (text == null) {
            return "";
        }

        // 移除特殊字符
        text = text.replaceAll(WordFooter.if_(""), "");
        // The three removals run in a fixed order and each works on the output of the previous
        // one.
        text = text.replaceAll(FormulaElement.package_(""), "");
        text = text.replaceAll(WordFooter.if_(""), "");
        // Only leading and trailing whitespace is trimmed; inner whitespace stays.
        return text.trim();
    }

    /**
     * 将元素列表的内容附加到StringBuilder中
     * @param elements 要处理的元素列表
     * @param builder 用于累积内容文本的StringBuilder
     */
    private void appendChildContents(List<AbstractDocumentElement> elements, StringBuilder builder) {
        // A null or empty list adds nothing to the builder.
        if (elements == null || elements.isEmpty()) {
            return;
        }

        for (AbstractDocumentElement element : elements) {
            // 处理段落
            if (element instanceof DocumentParagraph) {
                DocumentParagraph paragraph = (DocumentParagraph) element;
                // Empty or null paragraph text is skipped without adding a separator.
                if (paragraph.getContent() != null && !paragraph.getContent().isEmpty()) {
                    // 已有内容时先添加分隔符
                    if (builder.length() > 0) {
                        // The separator goes only between pieces, so the text never starts with
                        // one. Only paragraphs and chapters contribute, so tables in the
                        // childrenTree add no text.
                        builder.append(FormulaElement.package_(""));
                    }
                    builder.append(paragraph.getContent());
                }
            }
            // 递归处理子章节
            else if (element instanceof WordChapter) {
                // A child chapter's text is built in its own builder: its title text, then its
                // subtree, by recursion.
                WordChapter childChapter = (WordChapter) element;
                StringBuilder childBuilder = new StringBuilder();

                // 首先添加章节内容（如果有）
                if (childChapter.getContent() != null) {
                    childBuilder.append(childChapter.getContent());
                }
                // 递归提取子节点内容
                appendChildContents(childChapter.getChildrenTree(), childBuilder);

                // 将此子章节内容设置为其自身的内容
                childChapter.setContent(childBuilder.toString());

                // 将子章节内容并入父章节
                if (builder.length() > 0) {
                    builder.append(FormulaElement.package_(""));
                }
                // The whole merged child text is then appended to the parent, after a separator if
                // the parent already has text.
                builder.append(childBuilder);
            }
        }
    }
}
