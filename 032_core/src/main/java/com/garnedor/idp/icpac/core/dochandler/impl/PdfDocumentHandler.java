/*
 * Turns an uploaded PDF into a chapter tree of paragraphs and tables, plus a list of embedded
 * images. It returns null when the extracted text is under 10 characters. structuredDoc loads and
 * parses the PDF, filling chapterCollection from the bookmarks. extractChapter then moves a table
 * of contents into chapterList, assembleFormatData turns the parsed elements into leveled
 * paragraph and table infos, and assembleChapter builds the tree. The tree comes from bookmarks
 * when any exist, otherwise from the contents list, otherwise from leading section numbers checked
 * by isChapter. chapterCollection, chapterList, chapterNoSet and isSpot are instance fields that
 * every call adds to and none clears, so results depend on earlier calls on the same instance.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordImageInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.pdfparser.arrange.MarkPdf;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
public class PdfDocumentHandler implements DocumentHandler {
    // 匹配多级的文章标题
    private static final Pattern CHAPTER_PATTERN = Pattern.compile("^((\\d+\\.?)+)");

    // 匹配数字或者附件
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^(?:附件|\uFF08|\\d+)[.)）]?");

    // 匹配pdf目录
    private static final Pattern CATALOG_PATTERN = Pattern.compile("(.*?)(\\.\\.)+\\d+");

    // 提取章节名提取
    private static final Pattern EXTRACT_CHAPTER_PATTERN = Pattern.compile("(.*?)(?=\\.\\.+)");

    // pdf 长标题干扰
    private static final Pattern CAESURA_NOISE_PATTERN = Pattern.compile("^((\\d+[、）])+)");

    // pdf 长标题干扰
    private static final Pattern MONTH_NOISE_PATTERN = Pattern.compile("^(\\d{4}[年/-]\\d{1,2})[月/-]\\d{1,2}日?");

    // 罗马数字
    private static final Pattern ROMAN_NUMERALS_PATTERN = Pattern.compile("^(M{0,3})(CM|CD|D?C{0,3})(XC|XL|L?X{0,3})(IX|IV|V?I{0,3})$");

    // 每个章节文字长度
    private static final int CHAPTER_MAX_LENGTH = 20;

    /**
     * Section numbers that isChapter has already accepted, stored without a trailing dot. A number
     * seen again is rejected, so repeated numbering in the body does not open a second chapter.
     */
    private Set<String> chapterNoSet = new HashSet<>();

    /**
     * Stays null until isChapter first records a number; the shown code then sets it to false.
     * While it is null, a number ending in "." is accepted at once; once it is false, such numbers
     * are rejected.
     */
    Boolean isSpot = null;

    /**
     * One bookmark outline node. chapterStr is the title with spaces removed and trimmed, level
     * counts depth from 0 for top-level items, and parent links to the enclosing bookmark.
     * chapterInfo is filled in by assembleChapterByBookMark once the title is found in the page
     * text, so child bookmarks can attach to it.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    private class PDFChapter {
        // 章节名称
        private String chapterStr;

        //父级章节
        private PDFChapter parent;

        // 当前章节的层级
        private int level = 0;

        //现在生成的章节实体
        private WordChapterInfo chapterInfo;
    }

    // 书签模式
    private final Map<String, PDFChapter> chapterCollection = new HashMap<>();

    // 目录章节模式，还是暴力解法
    private final List<String> chapterList = new ArrayList<>();

    /**
     * 解析文件
     *
     * @param info
     * @return
     */
    @Override
    public WordInfo structuredDoc(DuplicateCheckCandidateDocument info) throws Exception {
        // Delegates to the MultipartFile overload. That overload returns null only when parserPdf
        // found fewer than 10 text characters, which is treated here as a scanned PDF.
        MultipartFile file = info.getFile();
        WordInfo wordInfo = structuredDoc(file);
        if (null == wordInfo) {
            log.warn("当前的pdf：'{}' 不是电子版 而是扫描件", info.getFile().getOriginalFilename());
            return null;
        }

        return wordInfo;
    }

    /**
     * 解析文件
     *
     * @param file
     * @return
     */
    @Override
    public WordInfo structuredDoc(MultipartFile file) throws Exception {
        // Elapsed time is logged in whole seconds by integer division, so 1999 ms logs as 1.
        long startTime = System.currentTimeMillis();
        ContentPojo contentPojo = parserPdf(file);
        log.info("解析结束，耗时{}秒", (System.currentTimeMillis() - startTime) / 1000);
        if (null == contentPojo) {
            return null;
        }
        // 提取章节
        extractChapter(contentPojo);
        // handleParagraph inside assembleFormatData reads chapterList, filled by extractChapter
        // just above, and chapterCollection, filled during parserPdf. assembleChapter then picks
        // its strategy from the same fields, so these three calls must keep this order.
        List<WordElementInfo> elementInfos = assembleFormatData(contentPojo);
        List<WordChapterInfo> wordChapterInfos = assembleChapter(elementInfos);
        // 获结构化数据
        WordInfo wordInfo = new WordInfo();
        wordInfo.setLevelChapterInfos(wordChapterInfos);
        // The image list can be null when image extraction failed.
        wordInfo.setImageInfoList(contentPojo.getImageInfoList());
        return wordInfo;
    }

    /**
     * 提取章节
     *
     * @param contentPojo
     */
    private void extractChapter(ContentPojo contentPojo) {
        // Walks text and title elements, ignoring everything until an element whose text is
        // exactly "目录" once spaces and carriage returns are removed. It then stores the following
        // lines as contents entries and removes those elements from the list. It stops at the
        // first line that repeats an entry already collected.
        List<ContentPojo.contentElement> pdfContentList = contentPojo.getOutList();
        // isSkip stays true until the contents heading is seen; without such a heading nothing is
        // collected and chapterList stays empty.
        boolean isSkip = true;
        for (int i = 0; i < pdfContentList.size(); i++) {
            ContentPojo.contentElement pdfContent = pdfContentList.get(i);
            String elementType = pdfContent.getElementType();
            if (Objects.equals(elementType, "text") || Objects.equals(elementType, "title")) {
                String text = pdfContent.getText().replaceAll(" ", "").replaceAll("\r", "");
                // 跳过 开始到目录的内容
                if (Objects.equals(text, "目录")) {
                    isSkip = false;
                    // Removing while iterating by index needs i-- so that the element shifted into
                    // slot i is not skipped.
                    pdfContentList.remove(i);
                    i--;
                } else if (!isSkip && !ROMAN_NUMERALS_PATTERN.matcher(text).matches()) {
                    String[] maybeCatalogArr = text.split("\n");
                    boolean isCatalog = false;
                    for (int j = 0, len = maybeCatalogArr.length; j < len; j++) {
                        String maybeCatalog = maybeCatalogArr[j];
                        if (StringUtils.isBlank(maybeCatalog)) {
                            continue;
                        }
                        // Dotted-leader entry: "1.概述......3" matches CATALOG_PATTERN, and
                        // EXTRACT_CHAPTER_PATTERN lazily takes the text before the first run of
                        // two or more dots, giving "1.概述".
                        if (CATALOG_PATTERN.matcher(maybeCatalog).matches()) {
                            // 匹配上目录模式
                            Matcher matcher = EXTRACT_CHAPTER_PATTERN.matcher(maybeCatalog);
                            if (matcher.find()) {
                                chapterList.add(matcher.group(1));
                                isCatalog = true;
                            }
                            continue;
                        }

                        // 与已提取的章节重复时，说明目录已结束，剩余部分都是正文，退出整个提取
                        if (isContent(chapterList, maybeCatalog)) {
                            StringBuilder sb = new StringBuilder(maybeCatalog);
                            for (j = j + 1; j < len; j++) {
                                sb.append(maybeCatalogArr[j]).append("\n");
                            }
                            pdfContent.setText(sb.toString());
                            return;
                        }

                        // Any other non-blank line after the heading is also stored as an entry,
                        // so a contents list without dot leaders is still collected.
                        chapterList.add(maybeCatalog);
                        isCatalog = true;
                    }

                    // The element is dropped only when at least one of its lines was stored; an
                    // element whose lines were all blank stays.
                    if (isCatalog) {
                        pdfContentList.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * 判断可能的内容 是不是在 章节中 如果在 那就是目录了 否则就不是了 中途退出循环
     *
     * @param chapterList
     * @param maybeContent
     * @return
     */
    private boolean isContent(List<String> chapterList, String maybeContent) {

        // Spaces are removed on both sides, and containment in either direction counts. Chapter
        // "1.概述" and line "1.概述本章介绍" match because the line contains the chapter. An empty chapter
        // list gives false.
        maybeContent = maybeContent.replaceAll(" ", "").trim();

        for (String chapter : chapterList) {
            chapter = chapter.replaceAll(" ", "").trim();
            if (chapter.contains(maybeContent) || maybeContent.contains(chapter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化文本内容
     *
     * @param str
     * @return
     */
    private String formatText(String str) {
        // Removes every line feed, carriage return and space, so "第一 章\n概述" becomes "第一章概述". It is
        // used for body paragraphs and table cells.
        return str.replaceAll("\n", "")
                .replaceAll("\r", "")
                .replaceAll(" ", "")
                .trim();
    }

    /**
     * 整理格式化数据
     *
     * @param contentPojo
     */
    private List<WordElementInfo> assembleFormatData(ContentPojo contentPojo) {
        // Keeps element order: text and title elements become paragraphs, table elements become
        // tables, and elements of any other type are dropped.
        List<WordElementInfo> eInfoList = new ArrayList<>();
        List<ContentPojo.contentElement> pdfContentList = contentPojo.getOutList();
        for (ContentPojo.contentElement pdfContent : pdfContentList) {
            String elementType = pdfContent.getElementType();
            if (Objects.equals("text", elementType) || Objects.equals("title", elementType)) {
                // 处理段落内容。
                eInfoList.add(this.handleParagraph(pdfContent));
            } else if (Objects.equals("table", elementType)) {
                // 处理表格内容
                List<ContentPojo.contentElement.InnerCell> cellList = pdfContent.getCells();
                WordTableInfo wordTableInfo = new WordTableInfo();
                // Cells are taken to arrive grouped by row_index, with the first row numbered 1. A
                // change of row_index closes the current row and starts a new one, so row indexes
                // 1, 1, 2 give rows of two cells and one cell.
                int tempRow = 1;
                WordRowInfo wordRowInfo = new WordRowInfo();
                for (ContentPojo.contentElement.InnerCell innerCell : cellList) {
                    Integer rowIndex = innerCell.getRow_index();
                    if (tempRow != rowIndex) {
                        wordTableInfo.addRow(wordRowInfo);
                        tempRow = rowIndex;
                        wordRowInfo = new WordRowInfo();
                    }
                    WordCellInfo wordCellInfo = new WordCellInfo();
                    // A missing span defaults to 1. A cell with row_span null and col_span 2
                    // counts as merged and gets type 2; an unmerged cell gets type 1.
                    Integer rowSpan = innerCell.getRow_span() == null ? 1 : innerCell.getRow_span();
                    Integer colSpan = innerCell.getCol_span() == null ? 1 : innerCell.getCol_span();
                    // 判断是否合并 wordType
                    if (rowSpan != 1 || colSpan != 1) {
                        wordCellInfo.setType(2);
                    } else {
                        wordCellInfo.setType(1);
                    }
                    wordCellInfo.setRowSpan(rowSpan);
                    wordCellInfo.setColSpan(colSpan);
                    wordCellInfo.setText(formatText(innerCell.getText()));
                    wordCellInfo.setPageNum(pdfContent.getPageNumber());
                    wordRowInfo.addCell(wordCellInfo);
                }
                // 补上最后一行
                if (CollectionUtils.isNotEmpty(cellList)) {
                    wordTableInfo.addRow(wordRowInfo);
                }
                eInfoList.add(wordTableInfo);
            }
        }
        return eInfoList;
    }

    /**
     * 处理段落内容
     *
     * @param pdfContent
     */
    private WordParagraphInfo handleParagraph(ContentPojo.contentElement pdfContent) {
        WordParagraphInfo paragraphInfo;
        // Sets paragraph levels: 10 marks body text, and a value from getChapterLevel marks a
        // heading. A heading is a text that equals, after spaces are removed, a bookmark title or,
        // when there are no bookmarks, a contents entry.
        String text = pdfContent.getText().replaceAll(" ", "").trim();
        List<String> chapterList = this.chapterList;
        if (this.chapterCollection.size() > 0) {
            chapterList = new ArrayList<>(this.chapterCollection.keySet());
        }
        // With neither bookmarks nor contents entries, every paragraph is body text at level 10,
        // and these paragraphs get no page number.
        if (CollectionUtils.isEmpty(chapterList)) {
            // 如果没有目录的情况下。
            int level = 10;
            paragraphInfo = new WordParagraphInfo();
            paragraphInfo.setType("para");
            paragraphInfo.setText(formatText(text));
            paragraphInfo.setLevel(level);
            return paragraphInfo;
        }
        for (String chapter : chapterList) {
            // A heading keeps its text with spaces removed but line breaks kept, unlike body text,
            // which goes through formatText.
            if (Objects.equals(chapter.replaceAll(" ", ""), text)) {
                // 如果文本内容在章节里面。
                paragraphInfo = new WordParagraphInfo();
                paragraphInfo.setType("para");
                paragraphInfo.setText(text);
                paragraphInfo.setLevel(getChapterLevel(text));
                return paragraphInfo;
            }
        }
        // 在有目录的情况下，当前不在目录内容里面，默认为是正文
        paragraphInfo = new WordParagraphInfo();
        paragraphInfo.setType("para");
        paragraphInfo.setText(formatText(text));
        paragraphInfo.setPageNum(pdfContent.getPageNumber());
        paragraphInfo.setLevel(10);
        return paragraphInfo;
    }


    /**
     * 获取当前章节的等级
     *
     * @param text
     */
    private int getChapterLevel(String text) {
        // Counts the dot-separated groups in the leading number: "2.3.1概述" gives 3, and "3.概述"
        // gives 1 because split drops the trailing empty part. Text that does not start with a
        // digit gives 1.
        Matcher matcher = CHAPTER_PATTERN.matcher(text);
        if (matcher.find()) {
            String chapterNo = matcher.group(1);
            String[] chapterNoArr = chapterNo.split("\\.");
            return chapterNoArr.length == 0 ? 1 : chapterNoArr.length;
        }
        return 1;
    }

    /**
     * 解析 pdf
     *
     * @param file
     */
    private ContentPojo parserPdf(MultipartFile file) throws IOException {

        // Loads from the uploaded bytes. The try-with-resources closes the document, so every step
        // that reads it (bookmarks, layout parse, images) must finish inside this block.
        try (PDDocument pdDocument = PDDocument.load(file.getBytes())) {
            // 判断是扫描件 还是电子件
            PDFTextStripper textStripper = new PDFTextStripper();
            String text = textStripper.getText(pdDocument);
            // Fewer than 10 extracted characters is taken as a PDF without a text layer; returning
            // null stops the whole pipeline.
            if (StringUtils.isEmpty(text) || text.length() < 10) {
                return null;
            }

            // 解析书签
            this.parseBookMark(pdDocument);

            //解析 pdf .
            ContentPojo contentPojo = PdfParser.parsingUnTaggedPdfWithTableDetection(pdDocument, Boolean.TRUE, Boolean.TRUE);

            // 合并标题切片
            MarkPdf.markTitleSep(contentPojo);

            //提取文档图片
            List<WordImageInfo> imageInfoList = this.extractImages(pdDocument);
            // Images come from a separate pass over page resources, not from the layout parse, and
            // the list may be null when that pass failed.
            contentPojo.setImageInfoList(imageInfoList);
            return contentPojo;
        }
    }

    /**
     * 获取 pdf 文件中的图片 并返回包含图片名称和其字节流的列表
     *
     * @param pdDocument
     */

    private List<WordImageInfo> extractImages(PDDocument pdDocument) {
        // Reads only image XObjects listed directly in each page's resources; pages without
        // resources or without XObject names are skipped.
        try {
            List<WordImageInfo> imageList = new ArrayList<>();
            // imageCount runs across the whole document and is never reset per page. With three
            // images on page 1, the first image on page 2 is named "page-002-img-004.png" when its
            // format is png.
            int imageCount = 0;
            // 遍历每一页
            for (int pageIndex = 0; pageIndex < pdDocument.getNumberOfPages(); pageIndex++) {
                PDPage page = pdDocument.getPage(pageIndex);
                PDResources resources = page.getResources();
                if (resources == null) {
                    continue;
                }
                // 遍历页面上的所有 XObject
                Iterable<COSName> objectNames = resources.getXObjectNames();
                if (objectNames == null) {
                    continue;
                }
                for (COSName objName : objectNames) {
                    PDXObject pdxObject = resources.getXObject(objName);
                    if (pdxObject instanceof PDImageXObject) {
                        PDImageXObject image = (PDImageXObject) pdxObject;
                        imageCount++;
                        // 确定图片格式
                        String format = determineImageFormat(image);
                        // 生成文件名：page-001-img-001.png
                        String fileName = String.format("page-%03d-img-%03d.%s", pageIndex + 1, imageCount, format);

                        // 获取图片并以字节流形式保存
                        BufferedImage bufferedImage = image.getImage();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // ImageIO re-encodes the decoded image in the chosen format, so the stored
                        // bytes are not the raw image stream from the PDF.
                        ImageIO.write(bufferedImage, format, baos);
                        byte[] bytes = baos.toByteArray();
                        imageList.add(new WordImageInfo(bytes, fileName));
                    }
                }
            }
            return imageList;
        } catch (Exception e) {
            log.error("pdf 获取图片失败");
            return null;
        }
    }

    /**
     * 根据图片类型判断保存格式
     *
     * @param image
     * @throws IOException
     */
    private String determineImageFormat(PDImageXObject image) throws IOException {
        // 尝试根据后缀判断
        String format = image.getSuffix();
        // Maps the suffix PDFBox reports: "jpeg" and "jpg" become "jpg", while "bmp" and "png" are
        // kept. Any other suffix, or none, falls through to the component count.
        if (format != null && !format.isEmpty()) {
            format = format.toLowerCase();
            // 常见格式映射
            if ("jpg".equals(format) || "jpeg".equals(format)) {
                return "jpg";
            } else if ("bmp".equals(format)) {
                return "bmp";
            } else if ("png".equals(format)) {
                return "png";
            }
        }
        // 如果无法直接判断，根据颜色空间的分量数选择：超过 3 个分量用 PNG，否则用 JPG
        int colorComponents = image.getColorSpace().getNumberOfComponents();
        // A four-component color space such as CMYK gives "png"; RGB with 3 components or gray
        // with 1 gives "jpg".
        if (colorComponents > 3) {
            return "png";
        }
        return "jpg"; // 默认 JPG
    }

    /**
     * 解析书签，递归记录各级章节
     *
     * @param pdDocument
     */
    private void parseBookMark(PDDocument pdDocument) throws IOException {

        // Without an outline, chapterCollection stays empty and assembleChapter falls back to the
        // contents list or to section numbering.
        PDDocumentOutline documentOutline = pdDocument.getDocumentCatalog().getDocumentOutline();
        if (documentOutline != null) {
            Iterable<PDOutlineItem> iter = documentOutline.children();
            if (iter != null) {
                for (PDOutlineItem outlineItem : iter) {
                    // Each top-level item starts at level 0 with no parent, and the recursion
                    // descends depth-first.
                    printBookmark(outlineItem, 0, null);
                }
            }
        }
    }

    /**
     * @param bookmark
     * @param level
     * @param parent
     */
    private void printBookmark(PDOutlineItem bookmark, int level, PDFChapter parent) throws IOException {
        String title = bookmark.getTitle();
        // chapterNo-style lookups use the map key, which is only space-stripped, while chapterStr
        // is also trimmed. A later bookmark with the same title replaces the earlier entry, so the
        // last one wins.
        PDFChapter pdfChapter = new PDFChapter(title.replaceAll(" ", "").trim(), parent, level, null);
        chapterCollection.put(title.replaceAll(" ", ""), pdfChapter);
        Iterable<PDOutlineItem> children = bookmark.children();
        if (children != null) {
            for (PDOutlineItem child : children) {
                printBookmark(child, level + 1, pdfChapter);
            }
        }
    }


    /**
     * 组合成 带有等级的 标题和段落
     *
     * @param elementInfos
     */


    private List<WordChapterInfo> assembleChapter(List<WordElementInfo> elementInfos) {
        // Tries bookmarks first if any were read, then contents entries, and otherwise detects
        // section numbers in the paragraphs below.
        if (chapterCollection.size() > 0) {
            log.info("当前应用的是标签页");
            return this.assembleChapterByBookMark(elementInfos);
        } else if (this.chapterList.size() > 0) {
            log.info("当前应用的是目录");
            // 通过目录的模式 处理
            return this.assembleChapterByCatalog(elementInfos);
        }
        // before holds the latest chapter. Every element that comes before the first chapter gets
        // its own "virtual_chapter" with a null level, because before stays null until a chapter
        // is found.
        WordChapterInfo before = null;
        List<WordChapterInfo> chapterList = new ArrayList<>();

        // 按层级记录章节 方便后续查找父章节
        Map<Integer, List<WordChapterInfo>> chapterInfoMap = new HashMap<>();

        for (WordElementInfo elementInfo : elementInfos) {
            if (Objects.equals(elementInfo.getType(), "table")) {
                // 如果是表格
                if (before == null) {
                    // 头部直接是表格，产生虚拟章节 所有章节上面的表格都挂在虚拟章节
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName("virtual_chapter");
                    chapterInfo.addParagraph(elementInfo);
                    chapterInfo.setLevel(null);
                    chapterList.add(chapterInfo);
                    continue;
                }
                before.addParagraph(elementInfo);
                elementInfo.setBelongChapter(before.getTitleName());
                continue;
            }
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            String text = paragraphInfo.getText().replaceAll(" ", "").trim();  // 当前章节标题
            // CHAPTER_PATTERN takes the leading run of digits and dots, such as "1.2." from
            // "1.2.范围", or gives "" when the text does not start with a digit.
            Matcher matcher = CHAPTER_PATTERN.matcher(text);
            String chapterNo = "";
            if (matcher.find()) {
                chapterNo = matcher.group();
            }

            // 去掉章节号后以 “）” 开头的（如 1）），不作为章节
            boolean isChapter = !text.replaceAll(chapterNo, "").startsWith("）");

            // The line above strips chapterNo from the text, using it as a regex so its dots match
            // any character, and rejects texts that then start with "）". For "1）项目", chapterNo is
            // "1" and the rest is "）项目", so it stays a paragraph.
            if (isChapter && this.isChapter(chapterNo, paragraphInfo, before)) {
                WordChapterInfo chapterInfo = new WordChapterInfo();
                chapterInfo.setTitleName(paragraphInfo.getText());
                String[] chapterNoArr = chapterNo.split("\\.");
                // Level is zero-based here: "1" or "1." gives 0, and "1.2" gives 1. The parent is
                // the last chapter recorded at level - 1, so "2.1" goes under the most recent
                // level-0 chapter. A chapter with no recorded chapter one level up goes to the top
                // of the list.
                int level = chapterNoArr.length - 1;
                List<WordChapterInfo> chapterInfoList = chapterInfoMap.get(level - 1);
                if (chapterInfoList == null) {
                    // 头部直接是章节
                    chapterList.add(chapterInfo);
                } else {
                    // 上一层级的最后一个章节作为父章节
                    WordChapterInfo parent = chapterInfoList.get(chapterInfoList.size() - 1);
                    parent.addChildChapter(chapterInfo);
                    chapterInfo.setParent(parent);
                }
                chapterInfoMap
                        .computeIfAbsent(level, k -> new ArrayList<>())
                        .add(chapterInfo);
                before = chapterInfo;
                continue;
            }

            // 既不是表格 也不是章节那就是段落
            if (before == null) {
                // 头部直接是段落，产生虚拟章节 所有章节上面的段落都挂在虚拟章节
                WordChapterInfo chapterInfo = new WordChapterInfo();
                chapterInfo.setTitleName("virtual_chapter");
                chapterInfo.addParagraph(elementInfo);
                chapterInfo.setLevel(null);
                chapterList.add(chapterInfo);
                continue;
            }
            before.addParagraph(elementInfo);
        }

        return chapterList;
    }

    /**
     * 判断是否为章节
     *
     * @param chapterNo      token 匹配出来的章节号
     * @param paragraphInfo  当前段落
     * @param before         前一个章节
     * @return  boolean            当前段落是否为章节
     */
    private boolean isChapter(String chapterNo, WordParagraphInfo paragraphInfo, WordChapterInfo before) {
        // Rejects a candidate with no leading number, an enumeration prefix such as "15、" or
        // "17）", or a date such as "2020年6月20日".
        if (StringUtils.isEmpty(chapterNo)) {
            return false;
        }
        String text = paragraphInfo.getText();
        Matcher matcher = CAESURA_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            // 15、16、 17） 这类编号不是章节
            return false;
        }
        matcher = MONTH_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            // 2020年6月20日
            return false;
        }
        String[] currentChapterNoArr = chapterNo.split("\\.");
        int level = currentChapterNoArr.length;
        // The limit counts the whole text including the number, so "1.项目背景与建设目标及意义说明", at 16
        // characters, stays a paragraph.
        if (text.length() > 15) {
            return false;
        }

        // With no previous chapter, the candidate is accepted directly, without being recorded in
        // chapterNoSet and without setting isSpot.
        if (before == null) {
            return true;
        }
        String titleName = before.getTitleName();
        Matcher beforeMatch = CHAPTER_PATTERN.matcher(titleName);
        String beforeChapterNo = "";
        if (beforeMatch.find()) {
            beforeChapterNo = beforeMatch.group();
        }
        // A previous title with no leading number splits to [""]; parsing that fails, so the
        // candidate is rejected.
        String[] beforeChapterNoArr = beforeChapterNo.split("\\.");
        // 逐级比较：每一级须与前一章节相同或加 1
        int cIndex = 0,bIndex = 0;
        // Compares the two numbers part by part until the shorter runs out, and each part must
        // equal the previous one's part or exceed it by one. After "2.3", the number "2.4" passes
        // (2=2, 4-3=1), "3" passes (3-2=1), and "5" fails (5-2=3).
        for (int cLen = level, bLen = beforeChapterNoArr.length; cIndex < cLen && bIndex < bLen; cIndex++,bIndex++){
            try {
                String currentFirst = currentChapterNoArr[cIndex];
                String beforeFirst = beforeChapterNoArr[bIndex];
                int cInt = Integer.parseInt(currentFirst);
                int bInt = Integer.parseInt(beforeFirst);
                if (cInt == bInt || cInt - bInt == 1) {
                    continue;
                }
                return false;
            } catch (NumberFormatException e) {
                // 默认退出
                return false;
            }
        }
        boolean chapterFlag = cIndex == level || bIndex == beforeChapterNoArr.length;
        if (chapterFlag){

            // A trailing dot, as in "3.", is stripped. While isSpot is still null, such a number
            // is accepted at once without entering chapterNoSet; once isSpot is false, it is
            // rejected.
            if (chapterNo.endsWith(".")) {
                chapterNo = chapterNo.substring(0,chapterNo.length() - 1);
                if (isSpot == null) {
                    return true;
                }
                if (!isSpot) {
                    return false;
                }
            }
            // A number already accepted is rejected, so a second "2.4" does not open another
            // chapter; any other number is recorded here.
            if (chapterNoSet.contains(chapterNo)){
                return false;
            }
            chapterNoSet.add(chapterNo);
            // chapterNo cannot end with "." at this point, so the first time this runs isSpot
            // becomes false.
            if(isSpot == null){
                isSpot = chapterNo.endsWith(".");
            }
            return true;
        }
        return false;


    }

    /**
     * 组合成 带有等级的 标题和段落 by catalog
     *
     * @param elementInfos
     */
    private List<WordChapterInfo> assembleChapterByCatalog(List<WordElementInfo> elementInfos) {
        // Elements at level 10 (body text from handleParagraph) or level 0 are attached to the
        // latest heading as content. Every other level is a heading, placed under the parent that
        // getParent finds starting from the previous heading.
        WordChapterInfo before = null;
        List<WordChapterInfo> chapterList = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            int level = elementInfo.getLevel();
            if (level == 0 || level == 10) {
                // 如果是表格 则为level=0 如果是段落 则为level=10
                if (before == null) {
                    // 头部直接是段落，产生虚拟章节
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName("virtual_chapter");
                    chapterInfo.addParagraph(elementInfo);
                    chapterInfo.setLevel(null);
                    chapterList.add(chapterInfo);
                    continue;
                }
                before.addParagraph(elementInfo);
                elementInfo.setBelongChapter(before.getTitleName());
                continue;
            }
            WordChapterInfo chapterInfo = new WordChapterInfo();
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            chapterInfo.setTitleName(paragraphInfo.getText());
            chapterInfo.setLevel(paragraphInfo.getLevel());
            // Heading levels come from getChapterLevel, so "2.1" (level 2) following "2" (level 1)
            // becomes its child.
            WordChapterInfo parent = this.getParent(before, level);
            if (parent == null) {
                chapterList.add(chapterInfo);  // 父级不存在 代表是 最上一级
            } else {
                parent.addChildChapter(chapterInfo);
                chapterInfo.setParent(parent);
            }
            before = chapterInfo;
        }
        return chapterList;
    }

    /**
     * 获取父等级
     *
     * @param before
     * @return WordChapterInfo
     */
    private WordChapterInfo getParent(WordChapterInfo before, int level) {
        // before is always a heading whose level was set from its paragraph, because virtual
        // chapters never become before. A null before means the new heading is the first one and
        // goes to the top level.
        if (before == null) {
            return null;
        }

        Integer beforeLevel = before.getLevel();
        WordChapterInfo parent = null;
        int minDistance = Integer.MAX_VALUE;
        // 比现在的 level 小的 直接返回
        if (beforeLevel < level) {
            return before;
        }


        // 比现在的 level 同级的 直接返回他的上级
        if (beforeLevel == level) {
            return before.getParent();
        }

        // 找距离最小的
        WordChapterInfo cursor = before.getParent();

        while (cursor != null) {
            int distance = level - cursor.getLevel();
            if (distance > 0 && minDistance > distance) {
                parent = cursor;
                minDistance = distance;
            }
            cursor = cursor.getParent();
        }

        return parent;
    }

    /**
     * 组合成 带有等级的 标题和段落 by bookMark
     *
     * @param elementInfos
     */
    private List<WordChapterInfo> assembleChapterByBookMark(List<WordElementInfo> elementInfos) {
        // A paragraph becomes a chapter only when its text, with spaces removed and trimmed,
        // equals a bookmark key. The hierarchy comes from the bookmark tree, not from numbering in
        // the text.
        WordChapterInfo before = null;
        List<WordChapterInfo> chapterList = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            if (elementInfo instanceof WordTableInfo) {
                if (before == null) {
                    // 头部直接是表格，产生虚拟章节
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName("virtual_chapter");
                    chapterInfo.addParagraph(elementInfo);
                    chapterInfo.setLevel(null);
                    chapterList.add(chapterInfo);
                    continue;
                }
                elementInfo.setBelongChapter(before.getTitleName());
                before.addParagraph(elementInfo);
                continue;
            }
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            String text = paragraphInfo.getText();
            PDFChapter chapter = chapterCollection.get(text.replaceAll(" ", "").trim());
            if (chapter == null) {
                if (before == null) {
                    // 头部直接是段落，产生虚拟章节
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName("virtual_chapter");
                    chapterInfo.addParagraph(elementInfo);
                    chapterInfo.setLevel(null);
                    chapterList.add(chapterInfo);
                    continue;
                }
                elementInfo.setBelongChapter(before.getTitleName());
                before.addParagraph(elementInfo);
                continue;
            }
            // 文本与书签一致，作为章节
            WordChapterInfo chapterInfo = new WordChapterInfo();
            chapterInfo.setTitleName(paragraphInfo.getText());
            // Stores the new chapter on the bookmark node so that child bookmarks found later in
            // the text attach beneath it. A repeated title replaces the stored chapter, so later
            // children go under the newest occurrence.
            chapter.setChapterInfo(chapterInfo);
            PDFChapter parent = chapter.getParent();
            // When the parent bookmark's title has not appeared in the text before this point, the
            // chapter is placed at the top level.
            if (parent == null || parent.getChapterInfo() == null) {
                chapterList.add(chapterInfo);  // 父级不存在 代表是 最上一级
            } else {
                WordChapterInfo parentChapterInfo = parent.getChapterInfo();
                parentChapterInfo.addChildChapter(chapterInfo);
            }
            before = chapterInfo;
        }
        return chapterList;
    }
}
