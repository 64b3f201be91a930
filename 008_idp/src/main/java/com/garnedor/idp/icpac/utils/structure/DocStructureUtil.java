package com.garnedor.idp.icpac.utils.structure;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.enums.DocRegularEnum;
import com.garnedor.idp.icpac.utils.entity.word.TablePPos;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordFooter;
import com.garnedor.idp.icpac.utils.entity.word.WordHeader;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.HeaderStories;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableIterator;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * doc格式文件结构化
 */
public class DocStructureUtil extends WordStructureUtil {
    private static final Logger log = LoggerFactory.getLogger(DocStructureUtil.class);

    @Override
    public WordStructureInfo getWordInfo(InputStream is, String fileName) {
        WordStructureInfo result = new WordStructureInfo();
        try(HWPFDocument document = new HWPFDocument(is)){
            List<WordChapterInfo> chapterInfos = new ArrayList<>();
            result.setChapterInfos(chapterInfos);
            List<WordParagraphInfo> pInfos = new ArrayList<>();
            result.setPInfoList(pInfos);
            result.setTableInfos(getTables(document));
            Range range = document.getRange();
            result.setWordHeaders(getHeaders(document));
            result.setWordFooters(getFooters(document));
            Map<Integer, WordParagraphInfo> pMap = new HashMap<>();
            for (int i = 0; i < range.numParagraphs(); i++) {
                Paragraph p = range.getParagraph(i);
                // 获取段落级别
                int titleLevel = p.getLvl();
                String text =getMarkedUnDeleted(p);
                // 如果段落不是表格,则转换成段落的信息类
                if(!p.isInTable()){
                    WordParagraphInfo pInfo = new WordParagraphInfo();
                    pInfo.setIndex(i);
                    text = DocRegularEnum.matchCatalog(text);
                    pInfo.setText(text);
                    pInfos.add(pInfo);
                    // 用段落index作为键,将每个段落塞入map中
                    if(StringUtils.isNotEmpty(text)){
                        pMap.put(i,pInfo);
                    }
                    // 不是正文级别,并且段落内容不是空,将段落插入章节信息
                    if(titleLevel !=9 && StringUtils.isNotEmpty(text.trim())){
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName(handleTitle( text));
                        chapterInfo.setTitleLevel(titleLevel);
                        chapterInfo.setStartRow(i);
                        chapterInfos.add(chapterInfo);
                    }

                }
            }
            assembleChapter(chapterInfos,pMap,pInfos);
        }catch (IOException e){
            log.error("doc文档+【" + fileName + "】加载异常！");
        }
        return result;
    }

    /**
     * 获取表格对象,把表格对象转换成自定义的表格类
     * @param doc
     * @return
     */
    private List<WordTableInfo> getTables(HWPFDocument doc){
        List<WordTableInfo> result = new ArrayList<>();
        Range range = doc.getRange();
        TableIterator iterator = new TableIterator(range);
        // 获取所有表格所在位置,后面设置段落时使用
        List<TablePPos> tablePPos = tablePos(range);
        int tableIndex = 0;
        while(iterator.hasNext()){
            WordTableInfo tableInfo = new WordTableInfo();
            tableInfo.setLastPIndex(tableIndex-1);
            tableInfo.setNextPIndex(tableIndex + 1);
            tableInfo.setPIndex(tablePPos.get(tableIndex).getTableStartP());
            tableInfo.setIndex(tableIndex++);
            Table table = iterator.next();
            List<WordRowInfo> rowInfos = new ArrayList<>();
            tableInfo.setRows(rowInfos);
            result.add(tableInfo);
            for (int i = 0; i < table.numRows(); i++) {
                WordRowInfo rowInfo = new WordRowInfo();
                rowInfo.setIndex(i);
                List<WordCellInfo> cellInfos = new ArrayList<>();
                rowInfo.setCells(cellInfos);
                rowInfos.add(rowInfo);
                TableRow row = table.getRow(i);
                for (int j = 0; j < row.numCells(); j++) {
                    WordCellInfo cellInfo = new WordCellInfo();
                    cellInfo.setIndex(j);
                    List<WordParagraphInfo> paragraphInfos = new ArrayList<>();
                    cellInfo.setParagraphs(paragraphInfos);
                    cellInfos.add(cellInfo);
                    TableCell cell = row.getCell(j);
                    cellInfo.setText(cell.text().replaceAll("[\u0007\\t\\n\u00a0]+", "").trim());
                    for (int k = 0; k < cell.numParagraphs(); k++) {
                        Paragraph paragraph = cell.getParagraph(k);
                        WordParagraphInfo paragraphInfo = new WordParagraphInfo();
                        paragraphInfo.setIndex(k);
                        String text = paragraph.text();
                        paragraphInfo.setText(text.replaceAll("[\u0007\\t\\n\u00a0]+", "").trim());
                        paragraphInfos.add(paragraphInfo);
                    }
                }
            }
        }
        return result;
    }

    private List<WordFooter> getFooters(HWPFDocument doc){
        List<WordFooter> result = new ArrayList<>();
        HeaderStories list = new HeaderStories(doc);
        Range range = doc.getRange();
        int numSections = range.numSections();
        int pageCount = 0;
        for (int s = 0; s < numSections; s++) {
            pageCount+= range.getSection(s).numParagraphs();
        }
        for (int i = 0; i < pageCount; i++) {
            WordFooter wordFooter = new WordFooter();
            wordFooter.setIndex(i);
            wordFooter.setText(list.getFooter(i));
            result.add(wordFooter);
        }
        return result;
    }

    private List<WordHeader> getHeaders(HWPFDocument doc){
        List<WordHeader> result = new ArrayList<>();
        HeaderStories list = new HeaderStories(doc);
        Range range = doc.getRange();
        int numSections = range.numSections();
        int pageCount = 0;
        for (int s = 0; s < numSections; s++) {
            pageCount+= range.getSection(s).numParagraphs();
        }
        for (int i = 0; i < pageCount; i++) {
            WordHeader wordHeader = new WordHeader();
            wordHeader.setIndex(i);
            wordHeader.setText(list.getHeader(i));
            result.add(wordHeader);
        }
        return result;
    }

    /**
     * 拼装章节，章节的子章节，章节文本
     * 这里章节文本会重复
     * @param chapterInfos 章节集合
     * @param levelPMap Map<段落下标，段落信息>
     * @param paragraphInfos 段落集合
     */
    private void assembleChapter(List<WordChapterInfo> chapterInfos ,Map<Integer,WordParagraphInfo> levelPMap,List<WordParagraphInfo> paragraphInfos){
        // 获取整篇文档最后一个段落Pos
        int PEndRow = paragraphInfos.get(paragraphInfos.size()-1).getIndex() + 1;
        // 通过标题查找下一个标题
        for (int i = 0; i < chapterInfos.size() - 1; i++) {
            for (int j = i + 1; j < chapterInfos.size(); j++) {
                WordChapterInfo current = chapterInfos.get(i);
                WordChapterInfo next = chapterInfos.get(j);
                // 后面第一个级别不低于当前标题的标题即为当前标题的end;都低于时,end为文档末尾
                if(next.getTitleLevel()<=current.getTitleLevel()){
                    current.setEndRow(next.getStartRow());
                    break;
                }
                if(j == chapterInfos.size()-1){
                    current.setEndRow(PEndRow);
                    break;
                }
            }
        }
        if(CollectionUtil.isNotEmpty(chapterInfos)){
            chapterInfos.get(chapterInfos.size()-1).setEndRow(PEndRow);
        }
        // 将每个章节下的段落信息收集,并且给每个章节塞text
        for (WordChapterInfo content : chapterInfos) {
            content.setPInfoList(new ArrayList<>());
            int i = content.getStartRow();
            int end = content.getEndRow();
            for (;i<end;i++) {
                WordParagraphInfo paragraphInfo = levelPMap.get(i);
                if(paragraphInfo != null){
                    content.getPInfoList().add(paragraphInfo);
                }
            }
            content.setText(textInside(content.getStartRow(),content.getEndRow(),levelPMap));
        }
    }

    /**
     * 获取每个表格所在的段落的开始结束和pos
     * @param range
     * @return
     */
    private List<TablePPos> tablePos(Range range){
        List<TablePPos> tablePPos = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < range.numParagraphs(); i++) {
            Paragraph paragraph = range.getParagraph(i);
            TablePPos pPos = new TablePPos();
            if(paragraph.isInTable() && (i ==0 || !range.getParagraph(i-1).isInTable())){
                pPos.setTableStartP(i);
                pPos.setTableEndP(i + range.getTable(paragraph).numParagraphs());
                pPos.setTablePos(index);
                index++;
                tablePPos.add(pPos);
            }
        }
        return tablePPos;
    }

    private List<WordTableInfo> getTablePIndex(Range range){
        List<WordTableInfo> tableInfos = new ArrayList<>();
        int index =0;
        for (int i = 0; i < range.numParagraphs(); i++) {
            Paragraph paragraph = range.getParagraph(i);
            WordTableInfo tableInfo = new WordTableInfo();
            if(paragraph.isInTable() && (i!=0 && !range.getParagraph(i-1).isInTable())){

            }
        }
        return tableInfos;
    }

    /**
     * 获取段落中未被标记删除的文本
     * @param p
     * @return
     */
    private String getMarkedUnDeleted(Paragraph p){
        StringBuilder pText = new StringBuilder();
        for (int i = 0; i < p.numCharacterRuns(); i++) {
            CharacterRun run = p.getCharacterRun(i);
            if (!run.isMarkedDeleted()) {
                pText.append(run.text());
            }
        }
        return pText.toString();
    }

    public static void main(String[] args) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream("C:\\Users\\demo\\Desktop\\智能预审\\测试文档\\bug测试文件\\目录乱码3.doc");
        DocStructureUtil util = new DocStructureUtil();
        WordStructureInfo wordInfo = util.getWordInfo(inputStream, "目录乱码3.doc");
        for (WordParagraphInfo pInfo : wordInfo.getPInfoList()) {
            log.info(pInfo.getText());
        }
    }
}
