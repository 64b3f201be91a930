/*
 * Parses binary Word (.doc) documents through Apache POI HWPF into a flat list of elements plus
 * chapter entries. Both public methods walk the document range paragraph by paragraph. Each run of
 * table paragraphs becomes one WordTableInfo, filled by fillTableInfo, and every other paragraph
 * becomes a WordParagraphInfo; both kinds take the next value of a shared running index. A
 * paragraph whose outline level is not 9 and whose text is non-empty also opens a WordChapterInfo.
 * setChapterEndsAndText then derives each chapter's element range and text from the levels that
 * follow it. The style variant also records list numbering, alignment, indents and pictures.
 */
package com.garnedor.idp.common.util.docparse.word;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.enums.DocRegularEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordFooter;
import com.garnedor.idp.common.entity.util.docparse.word.WordHeader;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordPictureInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.ListLevel;
import org.apache.poi.hwpf.model.ListTables;
import org.apache.poi.hwpf.model.StyleSheet;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.HeaderStories;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocStructureUtil extends WordStructureUtil{

    private static final Logger log = LoggerFactory.getLogger(DocStructureUtil.class);

    /**
     * The three result lists are attached right after the document opens, so if reading fails
     * later the caller still receives whatever was gathered before the IOException.
     */
    @Override
    public WordStructureInfo getWordInfoForStyle(InputStream in, String wdFile) {
        WordStructureInfo structureInfo = new WordStructureInfo();
        try (HWPFDocument hwpfDocument = new HWPFDocument(in)) {
            List<WordChapterInfo> chapterInfos = new ArrayList<>();
            structureInfo.setChapterInfos(chapterInfos);
            List<WordPictureInfo> wordPictureInfos = new ArrayList<>();
            structureInfo.setPictureInfos(wordPictureInfos);
            List<WordElementInfo> elementInfos = new ArrayList<>();
            structureInfo.setElementInfos(elementInfos);
            Range range = hwpfDocument.getRange();
            // index counts emitted elements, with a whole table counting once; number and lsid
            // track the position of list paragraphs within the list last seen.
            int index = 0;
            int number = 0;
            int lsid = 0;
            for (int j = 0; j < range.numParagraphs(); j++) {
                Paragraph paragraph = range.getParagraph(j);
                Paragraph pp = paragraph;
                //段落级别/*[0,9]*/
                int lvl = pp.getLvl();
                /*0居左/1居中/2居右/3两端对齐/4分布对齐(字符间距拉伸以撑满整个段落，并非词与词之间)/5分散对齐*/
                int justification = pp.getJustification();
                String text = getParagraphText(pp);
                int ind = paragraph.getStyleIndex();//黑体等等  不是文章编号
                StyleSheet hwpfStyleSheet =  hwpfDocument.getStyleSheet();
                hwpfStyleSheet.getStyleDescription(ind);
                int numstyles = hwpfStyleSheet.numStyles();
                int ilvl = pp.getIlvl();//0到8
                //判断段落样式是否为有序列表
                WordNumberInfo numberInfo = new WordNumberInfo();
                // Numbering is filled only for list paragraphs whose style index is below the
                // stylesheet's style count. Otherwise the empty WordNumberInfo is still attached
                // to the element.
                if (paragraph.isInList() && numstyles > ind) {
                    numberInfo.setLvl(ilvl);
                    numberInfo.setLsId(pp.getList().getLsid());
                    // number restarts at 0 whenever the list id changes and otherwise increments,
                    // whatever the level. For example, two items of list A get 0 and 1, a plain
                    // paragraph in between leaves the counters alone, the next item of list A gets
                    // 2, and a first item of list B gets 0.
                    if (lsid != pp.getList().getLsid()) {
                        number = 0;
                        lsid = pp.getList().getLsid();
                    } else {
                        number++;
                    }
                    numberInfo.setNumberIndex(number);
                    ListTables listTable = hwpfDocument.getListTables();
                    // The list level is looked up by list id and the paragraph's ilvl. Its start
                    // value, marker text and format code feed numberInfo.
                    ListLevel listLevel = listTable.getLevel(numberInfo.getLsId(), ilvl);
                    numberInfo.setStartNum(listLevel.getStartAt());//为List第一个元素的Number
                    // Format codes 0 and 39 map to one marker string and 4 and 3 to another; any
                    // other code leaves start unset.
                    if (listLevel.getNumberFormat() == 0) {
                        numberInfo.setStart(WordPictureInfo.instanceof_(""));
                    } else if (listLevel.getNumberFormat() == 4) {
                        numberInfo.setStart(WordElementInfo.int_(""));
                    } else if (listLevel.getNumberFormat() == 39) {
                        numberInfo.setStart(WordPictureInfo.instanceof_(""));
                    } else if (listLevel.getNumberFormat() == 3) {
                        numberInfo.setStart(WordElementInfo.int_(""));
                    }
                    numberInfo.setNumberStyle(listLevel.getNumberText());
                    listLevel.getNumberFormat();//是呈现"2,3,4"还是练习"a,b,c"   还是"I,II,III"
                }
                int indentFromLeft = pp.getIndentFromLeft();

                //得到属于表格的元素
                if (pp.isInTable()) {
                    //这个地方认为表格里没有表格，不做考虑
                    if ((j == 0) || (j > 0 && !range.getParagraph(j - 1).isInTable())) {
                        // Only the first paragraph of a run of table paragraphs creates the
                        // element, and the rest of that run is skipped. A table therefore takes
                        // one slot and one index value in elementInfos.
                        Table table = range.getTable(pp);
                        //根据table生成一个new table
                        WordTableInfo tableInfo = new WordTableInfo();
                        elementInfos.add(tableInfo);
                        tableInfo.setType("table");
                        tableInfo.setPoiIndex(j);
                        tableInfo.setIndex(index++);
                        tableInfo.setJustification(justification);
                        tableInfo.setNumberInfo(numberInfo);
                        tableInfo.setLeftIndent(indentFromLeft);
                        fillTableInfo(tableInfo, table);
                    }
                } else {
                    WordParagraphInfo paragraphInfo = new WordParagraphInfo();
                    elementInfos.add(paragraphInfo);
                    paragraphInfo.setType("para");
                    paragraphInfo.setIndex(index++);
                    paragraphInfo.setPoiIndex(j);
                    //标题编号格式化
                    String matchContent = DocRegularEnum.matchCatalog(text);
                    // The element stores the matchCatalog result, while a chapter entry below
                    // keeps the raw trimmed text as its title.
                    paragraphInfo.setText(matchContent);
                    paragraphInfo.setJustification(justification);
                    paragraphInfo.setNumberInfo(numberInfo);
                    paragraphInfo.setLeftIndent(indentFromLeft);
                    //不是正文
                    if (lvl != 9 && StringUtils.isNotEmpty(text)) {
                        // startIndex is read after index++ has moved past the heading, so a
                        // chapter's range begins with the element after its heading. For example,
                        // a heading stored as element 3 gives startIndex 4.
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName(text);
                        chapterInfo.setLevel(lvl);
                        chapterInfo.setStartIndex(index);
                        chapterInfos.add(chapterInfo);
                    }
                }
                // ii restarts for every paragraph, so a picture's index is its position among the
                // picture runs of that paragraph, not across the document. The loop also runs for
                // paragraphs inside tables.
                int ii = 0;
                //Picture
                for (int k = 0; k < pp.numCharacterRuns(); k++) {
                    CharacterRun run = pp.getCharacterRun(k);
                    if (hwpfDocument.getPicturesTable().hasPicture(run)) {
                        //图片编号
                        WordPictureInfo pictureInfo = new WordPictureInfo();
                        wordPictureInfos.add(pictureInfo);
                        pictureInfo.setPoiIndex(j);
                        pictureInfo.setType("");
                        pictureInfo.setJustification(justification);
                        pictureInfo.setIndex(ii++);
                        pictureInfo.setNumberInfo(numberInfo);
                        pictureInfo.setLeftIndent(indentFromLeft);
                    }
                }
            }
            // Chapter ranges are computed only after the loop, because the end of the last open
            // chapter depends on the final size of elementInfos.
            setChapterEndsAndText(chapterInfos, elementInfos);
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so callers get the partly filled result
            // and no error.
            log.error(WordPictureInfo.instanceof_("")+wdFile+WordElementInfo.int_("")+e.getMessage());
        }
        return structureInfo;
    }

    /**
     * Adds up paragraph counts over all sections and creates one WordFooter for each k from 0 to
     * that total minus one. The text of each comes from HeaderStories.getFooter(k).
     */
    private List<WordFooter> getFooters(HWPFDocument doc) {
        List<WordFooter> footers = new ArrayList<WordFooter>();
        HeaderStories headerStories = new HeaderStories(doc);
        Range range = doc.getRange();
        int numSections = range.numSections();
        int total = 0;
        for (int i = 0; i < numSections; i++) {
            Section section = range.getSection(i);
            total += section.numParagraphs();
        }
        for (int k = 0; k < total; k++) {
            WordFooter footer = new WordFooter();
            footer.setIndex(k);
            String footerText = headerStories.getFooter(k);
            footer.setText(footerText);
            footers.add(footer);
        }
        return footers;
    }

    // 拼接段落中未被标记删除的文本
    private String getParagraphText(Paragraph pp) {
        // Returns an empty string when the paragraph has no runs or every run is marked deleted,
        // and the joined text is trimmed only at its ends.
        StringBuilder builder = new StringBuilder();
        String text = "";
        for (int m = 0; m < pp.numCharacterRuns(); m++) {
            CharacterRun run = pp.getCharacterRun(m);
            boolean deleted = run.isMarkedDeleted();
            if (!deleted) {
                builder.append(run.text());
            }
        }
        text = builder.toString().trim();
        return text;
    }

    /**
     * Builds one WordRowInfo per table row and one WordCellInfo per cell, indexed by zero-based
     * position. Each cell gets the line width and border type of its four borders plus one
     * paragraph entry per cell paragraph.
     */
    private void fillTableInfo(WordTableInfo tableInfo, Table table) {
        List<WordRowInfo> rowInfos = new ArrayList<>();
        tableInfo.setRows(rowInfos);
        for (int i = 0; i < table.numRows(); i++) {
            WordRowInfo rowInfo = new WordRowInfo();
            rowInfos.add(rowInfo);
            rowInfo.setIndex(i);
            List<WordCellInfo> cellInfos = new ArrayList<>();
            rowInfo.setCells(cellInfos);
            TableRow tr = table.getRow(i);
            for (int j = 0; j < tr.numCells(); j++) {
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfos.add(cellInfo);
                cellInfo.setIndex(j);
                TableCell cell = tr.getCell(j);
                String string = cell.text().replaceAll("", "").trim();
                cellInfo.setText(string);
                cellInfo.setTopBorderWidth(cell.getBrcTop().getLineWidth());
                cellInfo.setBottomBorderWidth(cell.getBrcBottom().getLineWidth());
                cellInfo.setLeftBorderWidth(cell.getBrcLeft().getLineWidth());
                cellInfo.setRightBorderWidth(cell.getBrcRight().getLineWidth());
                cellInfo.setTopBorderStyle(cell.getBrcTop().getBorderType());
                cellInfo.setBottomBorderStyle(cell.getBrcBottom().getBorderType());
                cellInfo.setLeftBorderStyle(cell.getBrcLeft().getBorderType());
                cellInfo.setRightBorderStyle(cell.getBrcRight().getBorderType());
                List<WordElementInfo> celleInfos = new ArrayList<>();
                cellInfo.setElementInfos(celleInfos);
                // k and l advance together, so each cell paragraph's index and poiIndex are the
                // same zero-based position. Its text is the raw trimmed text, without matchCatalog
                // or numbering.
                for (int k = 0, l = 0; k < cell.numParagraphs(); k++) {
                    Paragraph pp = cell.getParagraph(k);
                    WordParagraphInfo paraInfo = new WordParagraphInfo();
                    celleInfos.add(paraInfo);
                    paraInfo.setIndex(l++);
                    paraInfo.setPoiIndex(k);
                    paraInfo.setType("para");
                    String text = getParagraphText(pp);
                    paraInfo.setText(text);
                }
            }
        }
    }

    /**
     * For each chapter, the end is the start of the next chapter at the same or a higher level
     * (level not greater) minus one, or the element count when no such chapter follows. For
     * example, headings at elements 0 (level 0), 2 (level 1) and 5 (level 0) in 8 elements give
     * starts 1, 3 and 6 and ends 5, 5 and 8. The exclusive loop below then collects elements 1–4,
     * 3–4 and 6–7, so a chapter includes its subchapters but not the next peer heading.
     */
    private void setChapterEndsAndText(List<WordChapterInfo> chapterInfos, List<WordElementInfo> elementInfos) {
        //得到每一章的结束索引
        for (int i = 0; i < chapterInfos.size() - 1; i++) {
            for (int j = i + 1; j < chapterInfos.size(); j++) {
                WordChapterInfo ci = chapterInfos.get(i);
                WordChapterInfo ci1 = chapterInfos.get(j);
                if (ci1.getLevel() <= ci.getLevel()) {
                    ci.setEndIndex(ci1.getStartIndex() - 1);
                    break;
                } else {
                    // Reached only when no later chapter has a level at or above this one, so the
                    // chapter runs to the end of the element list.
                    if (j == chapterInfos.size() - 1) {
                        ci.setEndIndex(elementInfos.size());
                        break;
                    }
                }
            }
        }
        // The outer loop stops before the last chapter, so its end is set here; the check also
        // skips an empty chapter list.
        if (CollectionUtil.isNotEmpty(chapterInfos)) {
            WordChapterInfo ci = chapterInfos.get(chapterInfos.size() - 1);
            ci.setEndIndex(elementInfos.size());
        }

        //获取每一章的元素及文本
        for (WordChapterInfo ci : chapterInfos) {
            // A new list replaces any earlier element list. If startIndex already equals or
            // exceeds endIndex, the chapter ends up with no elements and an empty text.
            ci.setEInfoList(new ArrayList<>());
            StringBuilder stringBuilder = new StringBuilder();
            for (int index = ci.getStartIndex(); index < ci.getEndIndex(); index++) {
                WordElementInfo eInfo = elementInfos.get(index);
                ci.getEInfoList().add(eInfo);
                if (index >= ci.getStartIndex()) {
                    if ("para".equals(eInfo.getType())) {
                        WordParagraphInfo paragraphInfo = (WordParagraphInfo) eInfo;
                        // Paragraph text is followed by the WordPictureInfo.instanceof_ string,
                        // and a table adds only the WordElementInfo.int_ string instead of its
                        // cell text. Pictures are not in elementInfos and add nothing.
                        stringBuilder.append(paragraphInfo.getText()).append(WordPictureInfo.instanceof_(""));
                    } else if ("table".equals(eInfo.getType())) {
                        stringBuilder.append(WordElementInfo.int_(""));
                    }
                }
            }
            ci.setText(stringBuilder.toString());
        }

    }

    /**
     * Works like getFooters: it creates one WordHeader per paragraph counted over all sections,
     * each with HeaderStories.getHeader(k) as its text.
     */
    private List<WordHeader> getHeaders(HWPFDocument doc) {
        List<WordHeader> headers = new ArrayList<WordHeader>();
        HeaderStories headerStories = new HeaderStories(doc);
        Range range = doc.getRange();
        int numSections = range.numSections();

        int total = 0;
        for (int i = 0; i < numSections; i++) {
            Section section = range.getSection(i);
            total += section.numParagraphs();
        }
        for (int k = 0; k < total; k++) {
            WordHeader header = new WordHeader();
            header.setIndex(k);
            String headerText = headerStories.getHeader(k);
            header.setText(headerText);
            headers.add(header);
        }
        return headers;
    }

    /**
     * Uses the same paragraph walk and chapter logic as getWordInfoForStyle but records no
     * numbering, alignment, indent or pictures. Each table is also added to the result's table
     * list.
     */
    @Override
    public WordInfo getWordInfo(InputStream in, String wdfile) {
        WordInfo wordInfo = new WordInfo();
        try (HWPFDocument hwpfDocument = new HWPFDocument(in)) {
            //Overview
            List<WordChapterInfo> chapterInfos = new ArrayList<>();
            wordInfo.setChapterInfos(chapterInfos);
            List<WordElementInfo> elementInfos = new ArrayList<>();
            wordInfo.setElementInfos(elementInfos);

            //从总述主体开始解析
            Range range = hwpfDocument.getRange();
            int index = 0;
            for (int j = 0; j < range.numParagraphs(); j++) {
                Paragraph pp = range.getParagraph(j);
                int lvl = pp.getLvl();
                String text = getParagraphText(pp);
                //是否在表格内
                if (pp.isInTable()) {
                    //这个地方认为表格里没有表格，不做考虑
                    if ((j == 0) || (j > 0 && !range.getParagraph(j - 1).isInTable())) {
                        Table table = range.getTable(pp);
                        //根据table生成一个new table
                        WordTableInfo tableInfo = new WordTableInfo();
                        elementInfos.add(tableInfo);
                        wordInfo.getTableInfos().add(tableInfo);
                        tableInfo.setType("table");
                        tableInfo.setPoiIndex(j);
                        tableInfo.setIndex(index++);
                        //得到行信息
                        fillTableInfo(tableInfo, table);
                    }
                } else {
                    WordParagraphInfo paragraphInfo = new WordParagraphInfo();
                    elementInfos.add(paragraphInfo);
                    paragraphInfo.setType("para");
                    paragraphInfo.setIndex(index++);
                    paragraphInfo.setPoiIndex(j);
                    String matchContent = DocRegularEnum.matchCatalog(text);
                    paragraphInfo.setText(matchContent);
                    //不是正文
                    if (lvl != 9 && com.baomidou.mybatisplus.core.toolkit.StringUtils.isNotEmpty(text)) {
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName(text);
                        chapterInfo.setLevel(lvl);
                        // As in the style variant, the start index points at the element after the
                        // heading, because index was already incremented.
                        chapterInfo.setStartIndex(index);
                        chapterInfos.add(chapterInfo);
                    }
                }
            }
            setChapterEndsAndText(chapterInfos, elementInfos);
        } catch (IOException e) {
            // Only the file name and fixed strings are logged, not the exception message. The
            // partly built WordInfo is still returned.
            log.error(WordPictureInfo.instanceof_("")+wdfile+WordElementInfo.int_(""));
        }
        return wordInfo;
    }


}
