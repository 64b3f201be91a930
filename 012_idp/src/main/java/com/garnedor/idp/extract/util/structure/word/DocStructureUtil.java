package com.garnedor.idp.extract.util.structure.word;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.enums.DocRegularEnum;
import com.garnedor.idp.extract.domain.util.WordInfo;
import com.garnedor.idp.extract.domain.util.word.WordCellInfo;
import com.garnedor.idp.extract.domain.util.word.WordChapterInfo;
import com.garnedor.idp.extract.domain.util.word.WordElementInfo;
import com.garnedor.idp.extract.domain.util.word.WordFooter;
import com.garnedor.idp.extract.domain.util.word.WordHeader;
import com.garnedor.idp.extract.domain.util.word.WordParagraphInfo;
import com.garnedor.idp.extract.domain.util.word.WordRowInfo;
import com.garnedor.idp.extract.domain.util.word.WordTableInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.HeaderStories;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 文档结构解析工具
 */
public class DocStructureUtil extends WordStructureUtil {

    private static final Logger log = LoggerFactory.getLogger(DocStructureUtil.class);

    @Override
    public WordInfo getWordInfo(InputStream inputStream, String fileName) {

        WordInfo result = new WordInfo();

        try (HWPFDocument doc = new HWPFDocument(inputStream)) {
            //文档元素集合（段落、表格等按顺序）
            List<WordChapterInfo> chapterInfos = new ArrayList<>();
            result.setChapterInfos(chapterInfos);
            List<WordElementInfo> elementInfos = new ArrayList<>();
            result.setElementInfos(elementInfos);

            //大段落集合，主要适用文档结构拆分成小章节
            Range range = doc.getRange();
            int index = 0;
            //遍历段落信息
            for (int i = 0; i < range.numParagraphs(); i++) {
                Paragraph p = range.getParagraph(i);
                int titleLevel = p.getLvl();
                String text = this.getMarkedUnDeleted(p);
                //如果是表格，取表格第一个元素的poiIndex表示当前表格的位置
                if(p.isInTable()){
                    //连续表格取第一个
                    if (i == 0 || !range.getParagraph(i - 1).isInTable()) {
                        WordTableInfo tInfo = new WordTableInfo();
                        elementInfos.add(tInfo);
                        result.getTableInfos().add(tInfo);
                        tInfo.setType("table");
                        tInfo.setPoiIndex(i);
                        tInfo.setIndex(index);
                        index++;
                        this.assembleTable(tInfo, range.getTable(p));
                    }
                    continue;
                }
                WordParagraphInfo pInfo = new WordParagraphInfo();
                elementInfos.add(pInfo);
                pInfo.setType("para");
                pInfo.setIndex(index);
                pInfo.setPoiIndex(i);
                pInfo.setText(DocRegularEnum.matchCatalog(text));
                index++;
                //大纲级别为9（正文）或文本为空，则不是一个新章节
                if (titleLevel == 9 || StringUtils.isEmpty(text)) {
                    continue;
                }
                WordChapterInfo chapterInfo = new WordChapterInfo();
                chapterInfo.setTitleName(text);
                chapterInfo.setLevel(titleLevel);
                //章节起始索引指向标题段落本身
                chapterInfo.setStartIndex(index - 1);
                chapterInfos.add(chapterInfo);
            }
            //将元素包含进入章节
            this.assembleChapter(chapterInfos, elementInfos);
        } catch (IOException e) {
            log.error("doc文档+【" + fileName + "】加载异常！");
        }

        return result;
    }

    private void assembleChapter(List<WordChapterInfo> chapterInfos, List<WordElementInfo> elementInfos) {
        //章节结束索引
        for (int i = 0; i < chapterInfos.size() - 1; i++) {
            for (int j = i + 1; j < chapterInfos.size(); j++) {
                WordChapterInfo current = chapterInfos.get(i);
                WordChapterInfo next = chapterInfos.get(j);
                if (next.getLevel() <= current.getLevel()) {
                    current.setEndIndex(next.getStartIndex());
                    break;
                }
                if (j == chapterInfos.size() - 1) {
                    current.setEndIndex(elementInfos.size());
                    break;
                }
            }
        }
        //文档最后一个章节的结束索引
        if (CollectionUtil.isNotEmpty(chapterInfos)) {
            chapterInfos.get(chapterInfos.size() - 1).setEndIndex(elementInfos.size());
        }
        //组装章节信息
        WordParagraphInfo pInfo;
        WordElementInfo eInfo;
        StringBuilder text;
        //遍历章节
        for (WordChapterInfo chapterInfo : chapterInfos) {
            //给章节元素集合初始化
            chapterInfo.setEInfoList(new ArrayList<>());
            //遍历章节中的元素
            text = new StringBuilder();
            for (int i = chapterInfo.getStartIndex(); i < chapterInfo.getEndIndex(); i++) {
                eInfo = elementInfos.get(i);
                chapterInfo.getEInfoList().add(eInfo);
                //组装章节文本信息（跳过标题本身）
                if (i > chapterInfo.getStartIndex()) {
                    if ("para".equals(eInfo.getType())) {
                        pInfo = (WordParagraphInfo) eInfo;
                        text.append(pInfo.getText()).append("\n");
                    } else if ("table".equals(eInfo.getType())) {
                        text.append("【表格】\n");
                    }
                }
            }
            //设定章节文本信息
            chapterInfo.setText(text.toString());
        }
    }

    /**
     * @title 获取表格信息
     */
    private void assembleTable(WordTableInfo tInfo, Table table) {
        List<WordRowInfo> rowInfos = new ArrayList<>();
        tInfo.setRows(rowInfos);
        for (int j = 0; j < table.numRows(); j++) {
            //rowInfo
            WordRowInfo rowInfo = new WordRowInfo();
            rowInfos.add(rowInfo);
            rowInfo.setIndex(j);
            List<WordCellInfo> cellInfos = new ArrayList<>();
            rowInfo.setCells(cellInfos);
            TableRow row = table.getRow(j);
            //遍历单元格
            for (int k = 0; k < row.numCells(); k++) {
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfos.add(cellInfo);
                cellInfo.setIndex(k);
                TableCell cell = row.getCell(k);
                cellInfo.setText(cell.text().replaceAll("[\u0007\\t\\n\u00a0]+", "").trim());
                //基础元素信息
                List<WordElementInfo> elementInfos = new ArrayList<>();
                cellInfo.setElementInfos(elementInfos);
                int index = 0;
                //遍历段落
                for (int l = 0; l < cell.numParagraphs(); l++) {
                    Paragraph para = cell.getParagraph(l);
                    WordParagraphInfo info = new WordParagraphInfo();
                    elementInfos.add(info);
                    info.setIndex(index);
                    index++;
                    info.setPoiIndex(l);
                    info.setType("para");
                    info.setText(this.getMarkedUnDeleted(para));
                }
            }
        }
    }

    private List<WordFooter> getFooters(HWPFDocument doc) {
        List<WordFooter> result = new ArrayList<>();
        HeaderStories headerStories = new HeaderStories(doc);
        Range range = doc.getRange();
        int numSections = range.numSections();
        int pageCount = 0;
        for (int s = 0; s < numSections; s++) {
            pageCount += range.getSection(s).numParagraphs();
        }
        WordFooter wordFooter;
        for (int i = 0; i < pageCount; i++) {
            wordFooter = new WordFooter();
            wordFooter.setIndex(i);
            wordFooter.setText(headerStories.getFooter(i));
            result.add(wordFooter);
        }
        return result;
    }

    private List<WordHeader> getHeaders(HWPFDocument doc) {
        List<WordHeader> result = new ArrayList<>();
        HeaderStories headerStories = new HeaderStories(doc);
        Range range = doc.getRange();
        int numSections = range.numSections();
        int pageCount = 0;
        for (int s = 0; s < numSections; s++) {
            pageCount += range.getSection(s).numParagraphs();
        }
        WordHeader wordHeader;
        for (int i = 0; i < pageCount; i++) {
            wordHeader = new WordHeader();
            wordHeader.setIndex(i);
            wordHeader.setText(headerStories.getHeader(i));
            result.add(wordHeader);
        }
        return result;
    }

    /**
     * @title 获取段落中所有未被标记删除的文字
     */
    private String getMarkedUnDeleted(Paragraph p) {
        //段落文字
        CharacterRun run;
        StringBuilder pText = new StringBuilder();
        for (int i = 0; i < p.numCharacterRuns(); i++) {
            run = p.getCharacterRun(i);
            if (!run.isMarkedDeleted()) {
                pText.append(run.text());
            }
        }
        return pText.toString().trim();
    }

    public static void main(String[] args) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream("C:\\Users\\sample-user\\Desktop\\智能预审\\1.5\\测试文件\\文档模板\\方案审查纪要模板--表格验证.doc");
        WordStructureUtil util = new DocStructureUtil();
        util.getWordInfo(inputStream, "方案审查纪要模板--表格验证.doc");
        System.out.println("-----end-----\u0007\u0007");
    }

}
