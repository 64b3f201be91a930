/*
 * Turns a parsed Word document into duplicate-check candidates: sentences taken from chapter
 * paragraphs, sentences taken from table cells, and every embedded image encoded as Base64.
 * extractCandidateElement calls handleSentence, and init copies the document's length limits,
 * segmentation flag, chapter configs and table configs into fields before any other step runs.
 * getCandidateWordElement then walks the chapter tree and matches number-stripped title paths
 * against the chapter configs. A matched chapter is filtered by its keyword and no-keyword lists
 * into a virtual chapter. getCandidateSentence then splits that chapter's paragraphs at 。 and ；,
 * and chooses table cells by the configured headers. All sentences are appended to one shared list
 * and numbered by one shared counter.
 */
package com.garnedor.idp.icpac.custom.sentencehandler;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordImageInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateElement;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.handler.sentencehandler.DuplicateCheckCandidateElementExtractor;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.utils.SentenceStrUtils;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的断句处理器,根据句号和分号进行断句
 */
public class DefaultSentenceHandler implements DuplicateCheckCandidateElementExtractor {


    private static final Logger log = LoggerFactory.getLogger(DefaultSentenceHandler.class);

    /**
     * 虚拟章节名称 该章节下的内容按默认规则整体断句
     */
    private static final String VIRTUAL_CHAPTER = "virtual_chapter";


    /**
     * Matches a run of digits, each optionally followed by a dot, such as "3.2" or "10.1.1". It is
     * used to strip chapter numbering from a title before the title is compared with the
     * configured paths.
     */
    private static final Pattern NO_PATTERN = Pattern.compile("(\\d\\.?)+");

    /**
     * Running sentence number shared by paragraph and table sentences. It is pre-incremented, so
     * the first sentence gets 1. init does not reset it.
     */
    private int index =0;

    /**
     * 当前检重处理的所有信息
     */
    private DuplicateCheckCandidateDocument  checkInfo;

    /**
     * 已经通过结构化处理好的 解析后的文本章节信息列表
     */
    private List<WordChapterInfo>  wordChapterInfoList;

    /**
     *  配置中获取表格信息
     */
    private List<Map<String,Object>> tableConfigList;

    /**
     *  配置的主题信息 段落的信息
     */
    private List<DuplicateCheckChapterConfig> chapterConfigList;

    /**
     * Minimum length for paragraphs and chapter titles. Some checks are inclusive and others
     * strict: the whole-paragraph and title checks use >=, while a buffered fragment or a final
     * remainder is kept only when it is strictly longer.
     */
    private int wordLength;

    /**
     * A table cell's text is kept only when it is strictly longer than this value.
     */
    private int tableWordLength;

    private String fileName;

    private String documentId;

    /**
     * When false, each non-empty paragraph becomes one sentence as a whole, with no trimming and
     * no length check.
     */
    private boolean segmentation;

    /**
     * Accumulates the output of every handleParagraph and handleTable call. Nothing clears it
     * between handleSentence calls.
     */
    private List<DuplicateCheckCandidateSentence> candidateSentenceList = new ArrayList<>();


    /**
     * Returns a fresh instance with an empty sentence list and index 0. Because init clears
     * neither of these, reusing one instance for a second handleSentence call would append to the
     * earlier results and continue the numbering.
     */
    @Override
    public DuplicateCheckCandidateElementExtractor cloneObject() {
        return new DefaultSentenceHandler();
    }

    /**
     * 候选元素: 结构化后的章节断句得到的句子, 以及文档中的图片
     */
    @Override
    public DuplicateCheckCandidateElement extractCandidateElement(DuplicateCheckCandidateDocument document) {
        // No structure at all means the document cannot be processed. This fails the whole
        // extraction instead of returning an empty element.
        WordInfo wordInfo = document.getWordInfo();
        if (wordInfo == null) {
            throw new RuntimeException(String.format("文件：%s结构化失败（扫描件或无法解析）。", document.getFileName()));
        }
        List<DuplicateCheckCandidateImage> candidateImageList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(wordInfo.getImageInfoList())) {
            for (WordImageInfo imageInfo : wordInfo.getImageInfoList()) {
                // Each image becomes one candidate whose bytes are Base64-encoded. The first
                // argument is passed as null.
                candidateImageList.add(new DuplicateCheckCandidateImage(null, document.getLibId(), document.getDocumentId(),
                        imageInfo.getFilename(), Base64.getEncoder().encodeToString(imageInfo.getFileBytes())));
            }
        }
        // Sentences come only from the level-structured chapter list. Images are collected
        // separately above.
        return new DuplicateCheckCandidateElement(handleSentence(wordInfo.getLevelChapterInfos(), document), candidateImageList);
    }

    /**
     * Pairs a table cell's text with its row and cell. A column lookup that lands on a merged
     * continuation cell can then report the text and location of the start cell. Lombok generates
     * the accessors.
     */
    @Data
    private class TableTextInfo{

        private String       text;
        private WordRowInfo  wordRowInfo;
        private WordCellInfo wordCellInfo;

        public TableTextInfo(String text, WordRowInfo wordRowInfo, WordCellInfo wordCellInfo) {
            this.text = text;
            this.wordRowInfo = wordRowInfo;
            this.wordCellInfo = wordCellInfo;
        }

        public TableTextInfo() {
        }
    }

    /**
     * init must run first because every later step reads the fields it sets. The returned list is
     * the instance's shared field, not a copy.
     */
    public List<DuplicateCheckCandidateSentence> handleSentence(Object text, DuplicateCheckCandidateDocument checkInfo) {
        init(text,checkInfo);
        this.getCandidateWordElement(wordChapterInfoList,"");
        return candidateSentenceList;
    }

    /**
     * 将传入的数据 转换为 WordChapter段落 方便后续的使用
     * @param text
     * @param checkInfo
     */
    private void init(Object text, DuplicateCheckCandidateDocument checkInfo) {
        if(text == null){
            throw  new RuntimeException(String.format("文件：%s传入的结构化数据text为空。",checkInfo.getFileName()));
        }
        if(!(text instanceof List)){
            throw  new RuntimeException("当前word的断句处理器不能处理当前的类型：" + text.getClass());
        }
        this.checkInfo = checkInfo;
        this.wordChapterInfoList = (List<WordChapterInfo>) text;
        // A missing tableConfig attachment becomes an empty list, which makes canAssertTable
        // accept every table and every column.
        tableConfigList = checkInfo.getAttachment("tableConfig", List.class);
        tableConfigList = tableConfigList == null ? Collections.emptyList() : tableConfigList;
        this.wordLength = checkInfo.getMinTextLength();
        tableWordLength = checkInfo.getMinTableLength();
        this.chapterConfigList = checkInfo.getChapterConfig();
        // With no chapter configs, canAssertSentence returns the virtual config for every chapter,
        // so every top-level chapter is processed whole.
        chapterConfigList = chapterConfigList == null ? Collections.emptyList() : chapterConfigList;
        this.documentId = checkInfo.getDocumentId();
        this.fileName = checkInfo.getFileName();
        this.segmentation = checkInfo.isTextSegmentation();
    }


    /**
     * 按配置的章节路径过滤章节 匹配的章节交给断句处理 未匹配的继续在子章节中查找
     *
     * @param chapterInfoList
     * @param parentTitleName 父章节路径
     */
    public void getCandidateWordElement(List<WordChapterInfo> chapterInfoList,String parentTitleName) {

        for (WordChapterInfo chapterInfo : chapterInfoList) {
            String titleName = chapterInfo.getTitleName();
            // Only the first number run is located, e.g. "3.2" in "3.2 总体设计", and only that run
            // is removed.
            Matcher matcher = NO_PATTERN.matcher(titleName);
            if(matcher.find()){
                // The run need not be at the start of the title. For example, "附件2说明" becomes
                // "附件说明".
                titleName = titleName.substring(0, matcher.start()) + titleName.substring(matcher.end());
            }
            titleName = SentenceStrUtils.format(titleName);
            //首先判断当前的标题是否需要进行断句
            DuplicateCheckChapterConfig chapterDto = canAssertSentence(titleName);
            if(chapterDto !=null){

                // A matched chapter is not searched further by this walk. Its whole subtree is
                // handled by the overload.
                this.getCandidateWordElement(chapterInfo,chapterDto);

                continue;
            }
            //拼接父章节路径后再判断 如：【文件】/【目录】/【分标题】
            if(StringUtils.isNotEmpty(parentTitleName)){
                StringBuilder sb = new StringBuilder();
                titleName = sb.append(parentTitleName).append("/").append(titleName).toString();
            }
            // Second attempt, using the path built from the ancestors' stripped titles. For
            // example, with parent "技术方案" and title "实施计划", the config "技术方案/实施计划" can match only
            // here.
            chapterDto = canAssertSentence(titleName);
            if(chapterDto !=null){

                this.getCandidateWordElement(chapterInfo,chapterDto);

                continue;
            }
            // Passes the prefixed path down, or the bare title at the top level, so a grandchild
            // is tried as "A/B/C".
            this.getCandidateWordElement(chapterInfo.getChildChapterList(),titleName);
        }
    }

    /**
     * 对合格的章节信息 对应的章节下的 段落 按照配置规则 进行断句
     *
     * @param chapterInfo
     */
    private void getCandidateWordElement(WordChapterInfo chapterInfo,DuplicateCheckChapterConfig chapterConfig) {
        //对于个性化的根据整个章节 来生成的就不需要在对这种情况进行过滤了
        if(Objects.equals(VIRTUAL_CHAPTER,chapterConfig.getChapterConfigName())){
            // The virtual config means the whole subtree is used, children included, with no
            // keyword or no-keyword filtering.
            this.getCandidateSentence(chapterInfo);
            return;
        }
        //没有被排除并且没有被过滤的段落信息
        List<WordElementInfo> maybeElementList = new ArrayList<>();
        //被过滤的段落信息
        List<WordElementInfo> certainElementList = new ArrayList<>();
        // The chapter's own direct paragraphs go only into the maybe list. They are therefore used
        // only when the config has no keywords.
        List<WordElementInfo> eInfoList = chapterInfo.getChildParagraphList();
        if(CollectionUtils.isNotEmpty(eInfoList)){
            maybeElementList.addAll(eInfoList);
        }
        //将当前章节下的所有的 子章节的 所有的 段落 根据配置的参数  全部都添加到 可能段落中 或者 必须段落中
        this.tryFindCandidateWorElement(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);
        // The virtual title tells getCandidateSentence not to add this chapter's title as a
        // paragraph.
        WordChapterInfo virtualChapterInfo = new WordChapterInfo();
        //告诉当前处理器这个章节需要被完整的处理
        virtualChapterInfo.setTitleName(VIRTUAL_CHAPTER);
        //配置关键字段落不为空
        if(CollectionUtils.isNotEmpty(chapterConfig.getKeyWordList())){
            // When keywords are configured, only the keyword-matched paragraphs are used, even if
            // that list is empty. The maybe list, including any title paragraphs, is discarded.
            virtualChapterInfo.setChildParagraphList(certainElementList);
        }else{
            if(CollectionUtils.isNotEmpty(maybeElementList)){
                virtualChapterInfo.setChildParagraphList(maybeElementList);
            }else{
                // Only the no-keyword case can stop here, when neither the chapter nor its
                // unfiltered descendants supplied any paragraph.
                log.error("没有找到任何可以匹配的段落...............");
                return;
            }
        }
        //通过当前的 章节的 信息 及 断句规则 对章节下的 语义 进行处理
        this.getCandidateSentence(virtualChapterInfo);
    }



    /**
     * 查找 可能的 匹配信息
     * @param childChapterList
     * @param chapterConfig
     */
    private void tryFindCandidateWorElement(List<WordChapterInfo> childChapterList, DuplicateCheckChapterConfig chapterConfig, List<WordElementInfo> maybeElementList, List<WordElementInfo> certainElementList) {
        // Titles are compared raw here, numbering included, and not stripped as in the config-path
        // walk.
        if(CollectionUtils.isEmpty(childChapterList)){
            return;
        }
        for (WordChapterInfo chapterInfo : childChapterList) {
            String titleName = chapterInfo.getTitleName();
            // The title is added before the keyword checks. A chapter that is later excluded
            // therefore still contributes its long title to the maybe list. Page number -1 marks
            // an entry built from a title.
            if(chapterInfo.getTitleName().length() >= wordLength){
                //标题长度达到配置的文字长度时 将标题本身作为段落加入
                WordParagraphInfo paragraphInfo =new WordParagraphInfo();
                paragraphInfo.setBelongChapter(chapterInfo.getTitleName());
                paragraphInfo.setPageNum(-1);
                paragraphInfo.setText(chapterInfo.getTitleName());

                maybeElementList.add(paragraphInfo);
            }
            //首先判断 当前 标题中是否是 配置的关键字
            boolean include = false;
            boolean exclude = false;
            List<String> keyWordList = chapterConfig.getKeyWordList();
            // The first keyword found as a substring of the title decides, and empty keywords are
            // skipped. For example, with keyword "技术" and no-keyword "报价", "一、技术方案" goes to the
            // certain list, "二、报价" is dropped, and "三、其他" goes to maybe and is searched further.
            for (String keyWord : keyWordList) {
                if(StringUtils.isNotEmpty(keyWord) && titleName.contains(keyWord)){
                    include = true;
                    //找到达了配置的参数之内的 章节  添加当前章节的 段落列表
                    certainElementList.addAll(chapterInfo.getChildParagraphList());
                    //排除其中的  如果有包含的内个关键字 那些章节
                    this.excludeNoKeyWord(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);
                    break;
                }
            }
            if(!include){
                List<String> noKeyWordList = chapterConfig.getNoKeyWordList();
                for (String noKeyWord : noKeyWordList) {
                    // Empty entries are not skipped here. Since contains("") is always true, an
                    // empty no-keyword excludes every chapter that reaches this check.
                    if(titleName.contains(noKeyWord)){
                        exclude = true;
                        break;
                    }
                }
            }
            //既不包含关键字也没有被排除的章节
            if(!include && !exclude){
                //需要将当前章节对应的段落信息添加到候补章节对应的段落中
                maybeElementList.addAll(chapterInfo.getChildParagraphList());
                // Recursion happens only for chapters that are neither included nor excluded, so
                // an excluded chapter drops its whole subtree.
                this.tryFindCandidateWorElement(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);
            }
        }
    }

    /**
     * 排除在配置关键字包含之外的 段落
     * @param childChapterList
     */
    private void excludeNoKeyWord(List<WordChapterInfo> childChapterList, DuplicateCheckChapterConfig chapterConfig, List<WordElementInfo> maybeElementList, List<WordElementInfo> certainElementList) {
        if(CollectionUtils.isEmpty(childChapterList)){
            return;
        }
        for (WordChapterInfo chapterInfo : childChapterList) {
            boolean exclude = false;
            //不应该包含在当前的 参考段落中的关键字
            List<String> noKeyWordList = chapterConfig.getNoKeyWordList();
            String titleName = chapterInfo.getTitleName();
            for (String noKeyWord : noKeyWordList) {
                // An empty title is never excluded.
                if(StringUtils.isNotEmpty(titleName) &&  titleName.contains(noKeyWord)){
                    exclude = true;
                    break;
                }
            }
            if(!exclude){
                log.info("当前找到的名称为：{}",titleName);
                for (WordElementInfo elementInfo : chapterInfo.getChildParagraphList()) {
                    //记录段落所属的章节
                    elementInfo.setBelongChapter(chapterInfo.getTitleName());
                    certainElementList.add(elementInfo);
                }
                // Only kept chapters are descended into, so one matching no-keyword hides all
                // descendants below it.
                this.excludeNoKeyWord(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList,certainElementList);
            }
        }
    }


    /**
     * 传入的是已经排查了所有不符合当前配置的段落信息 的数据
     * @param chapterInfo
     */
    private void getCandidateSentence(WordChapterInfo chapterInfo){
        List<WordElementInfo> eInfoList = chapterInfo.getChildParagraphList();
        //如果章节标题长度达到当前的配置 则需要将标题也添加到断句中
        if(chapterInfo.getTitleName().length() >= wordLength && !Objects.equals(chapterInfo.getTitleName(),VIRTUAL_CHAPTER)){
            //标题长度达到配置的文字长度时 将标题本身作为段落加入
            WordParagraphInfo paragraphInfo =new WordParagraphInfo();
            paragraphInfo.setBelongChapter(chapterInfo.getTitleName());
            paragraphInfo.setText(chapterInfo.getTitleName());
            if(CollectionUtils.isEmpty(eInfoList)){
                // The entry is inserted into the chapter's own list, so the parsed structure keeps
                // it after this call.
                eInfoList.add(paragraphInfo);
            }else{
                eInfoList.add(0,paragraphInfo);
            }
        }
        for (WordElementInfo elementInfo : eInfoList) {
            String type = elementInfo.getType();
            // Element types other than "para" and "table" produce no sentences.
            if(Objects.equals("para",type)){
                WordParagraphInfo paragraphInfo = (WordParagraphInfo)elementInfo;
                this.handleParagraph(paragraphInfo);
            }else if(Objects.equals("table",type)){
                WordTableInfo tableInfo = (WordTableInfo)elementInfo;
                this.handleTable(tableInfo);
            }
        }
        List<WordChapterInfo> childChapterList = chapterInfo.getChildChapterList();
        // Every descendant chapter is processed in turn, and each may add its own title paragraph.
        for (WordChapterInfo wordChapterInfo : childChapterList) {
            this.getCandidateSentence(wordChapterInfo);
        }
    }

    private void handleTable(WordTableInfo tableInfo) {
        // Keys are "row,col". Cells of type 2 are stored as null, and absent positions also read
        // as null. The column lookups below treat null as a cell covered by a neighbouring cell.
        Map<String, TableTextInfo> coor = new HashMap<>();
        List<WordRowInfo> rows = tableInfo.getRows();
        int rLen = rows.size();
        for (int i = 0; i < rLen; i++) {
            WordRowInfo wordRowInfo = rows.get(i);
            List<WordCellInfo> cells = wordRowInfo.getCells();
            int cLen = cells.size();
            for (int j = 0; j < cLen; j++) {
                WordCellInfo cellInfo = cells.get(j);
                Integer type = cellInfo.getType();
                if(type !=null && type == 2){
                    coor.put(i+","+j,null);
                }else{
                    String text = cellInfo.getText();
                    // Null text becomes "", so a header config entry of "" can match an empty
                    // cell.
                    text = text == null ? "" :text;
                    coor.put(i+","+j,new TableTextInfo(text,wordRowInfo,cellInfo));
                }

            }
        }
        List<Integer> specialColInt = canAssertTable(coor);

        // null means configs exist but none of their headers matched this table, so the table
        // yields nothing.
        if(specialColInt == null){
            return;
        }
        // Only the columns named in special_row are used. Header rows are included in the scan, so
        // a long header cell also becomes a sentence.
        if (CollectionUtils.isNotEmpty(specialColInt)) {
            for (Integer coorCol : specialColInt) {
                int rLen1 = rows.size();
                for (int i = 0; i < rLen1; i++) {
                    TableTextInfo tableTextInfo = coor.get(i + "," + coorCol);
                    //合并单元格向上查找起始单元格
                    for (int k=i-1;k>=0 && tableTextInfo ==null;k--){
                        tableTextInfo = coor.get(k + "," + coorCol);
                    }
                    if(tableTextInfo != null && StringUtils.isNotEmpty(tableTextInfo.getText()) && tableTextInfo.getText().length() > tableWordLength ){
                        // The location uses the start cell and its own row, not the row being
                        // scanned.
                        DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(tableTextInfo.getText(),tableInfo,tableTextInfo.wordCellInfo,tableTextInfo.getWordRowInfo());
                        candidateSentenceList.add(candidateSentence);
                    }
                }
            }
        } else {
            // An empty column list means every non-continuation cell of every row is a candidate.
            for (WordRowInfo wordRowInfo : rows) {
                List<WordCellInfo> cells = wordRowInfo.getCells();
                for (WordCellInfo cellInfo : cells) {
                    Integer type = cellInfo.getType();
                    if(type !=null && type == 2){
                       continue;
                    }
                    String text = cellInfo.getText();
                    if(StringUtils.isNotEmpty(text) && text.length() > tableWordLength ){
                        DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text,tableInfo,cellInfo,wordRowInfo);
                        candidateSentenceList.add(candidateSentence);
                    }
                }
            }
        }

    }

    private DuplicateCheckCandidateSentence toCandidateSentence(String cellText, WordTableInfo tableInfo, WordCellInfo cellInfo, WordRowInfo rowInfo) {
        DuplicateCheckCandidateSentence candidateSentence = new DuplicateCheckCandidateSentence();
        candidateSentence.setText(format(cellText));
        TableLocation tableLocation = new TableLocation();
        // The table location holds the table's index list, its own index, the row index, the cell
        // index and the page, serialized as JSON.
        tableLocation.setPoiIndexList(tableInfo.getTableIndices());
        tableLocation.setPoiIndex(tableInfo.getPoiIndex());
        tableLocation.setCellIndex(cellInfo.getIndex());
        tableLocation.setRowIndex(rowInfo.getIndex());
        tableLocation.setPageNum(cellInfo.getPageNum());
        candidateSentence.addAttachment("location", JSONObject.toJSONString(tableLocation));
        // Shares the counter with paragraph sentences, so numbering follows processing order
        // across both kinds.
        candidateSentence.addAttachment("index", ++index);
        // The chapter is stored under the key "belongUser" here, while paragraph sentences use
        // "belongChapter".
        candidateSentence.addAttachment("belongUser", tableInfo.getBelongChapter());
        candidateSentence.addAttachment("documentSentenceId", IdUtil.simpleUUID());
        candidateSentence.addAttachment("fileName", fileName);
        // Reads the group from the document stored by init, so this method must not run before
        // init.
        candidateSentence.addAttachment("groupId",checkInfo.getCandidateGroup().getGroupId());
        candidateSentence.addAttachment("source","table");
        return candidateSentence;
    }

    /**
     * 判断是否能断句 然后返回需要断句的列 如果列的长度为0 说明所有正文的列都需要断句 没有匹配的表头配置时返回null
     * @param coor
     * @return
     */
    private List<Integer> canAssertTable(Map<String, TableTextInfo> coor) {
        // No configs means every table is accepted with all columns.
        if(CollectionUtils.isEmpty(tableConfigList)){
            return new ArrayList<>();
        }
        // The first config whose header matches wins, and later configs are not checked.
        for (Map<String, Object> tabConfig : tableConfigList) {
            List<Integer> specialCol = new ArrayList<>();
            Object tableHeaderObj = tabConfig.get("table_header");
            if(tableHeaderObj == null){
                continue;
            }
            List<String> specialRow = null;
            Object specialRowObj = tabConfig.get("special_row");
            if(specialRowObj != null){
                specialRow = (List<String>)specialRowObj;
            }
            // table_header is a list of rows of expected cell texts, laid over the table's
            // top-left corner from cell 0,0.
            List<List<String>> tableHeader = (List<List<String>>) tableHeaderObj;
            int rLen = tableHeader.size();
            int i=0;
            for ( ;i < rLen;i++ ) {
                List<String> cells = tableHeader.get(i);
                int cLen = cells.size();
                int j=0;
                for (;j<cLen;j++){
                    String text = cells.get(j);
                    TableTextInfo tableTextInfo = coor.get(i + "," + j);
                    int k=i+1;
                    // For a null cell, the search goes downward, limited to the header's row
                    // count, not to the table's. Compare handleTable, which searches upward.
                    for ( ;k<rLen && tableTextInfo==null ;k++){
                        tableTextInfo = coor.get(k + "," + j);
                    }
                    // Comparison is exact equality with the raw cell text, so spacing differences
                    // make the header fail.
                    if(tableTextInfo == null || !Objects.equals(text,tableTextInfo.getText())){
                        break;
                    }
                    //说明表头是特殊行 将表头对应的  列记录下来处理
                    if(CollectionUtils.isNotEmpty(specialRow) && specialRow.contains(text)){
                        // For example, with header [["序号","内容"]] and special_row ["内容"], a table
                        // whose first row reads 序号 and 内容 yields the column list [1]. A column
                        // named in several header rows is added once per row, and its cells are
                        // then emitted that many times.
                        specialCol.add(j);
                    }
                }
                // A mismatch in any cell rejects this config, and the next config is tried.
                if(j < cells.size()){
                    break;
                }
            }
            if(i== tableHeader.size()){
                return specialCol;
            }
        }
        // Configs exist but none matched, which tells handleTable to skip the table.
        return null;
    }

    /**
     * 对段落文本进行断句
     * @param paragraphInfo
     */
    private void handleParagraph(WordParagraphInfo paragraphInfo) {
        String text = paragraphInfo.getText();
        if(StringUtils.isEmpty(text)){
            return;
        }
        // Without segmentation, location offsets refer to the untrimmed text.
        if(!segmentation){
            DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text,text,paragraphInfo);
            candidateSentenceList.add(candidateSentence);
            return;
        }
        text = text.trim();
        int length = text.length();
        // A paragraph shorter than wordLength, either with or without its spaces, yields nothing.
        // From here on, offsets refer to the trimmed text.
        if(text.replaceAll(" ","").length() < wordLength || length < wordLength){
            return;
        }
        StringBuilder sb = new StringBuilder();
        String punc = "";
        String beforePunc =  "";
        // Marks where this paragraph's sentences begin in the list, so the final merge never
        // alters a previous paragraph's sentence.
        int paragraphStartSize = candidateSentenceList.size();
        for (int startIndex=0;startIndex < length;){
            //查找下一个句号和分号
            int periodIndex = text.indexOf("。", startIndex);
            int semicolonIndex = text.indexOf("；", startIndex);
            int sentenceIndex = 0;
            if(periodIndex == -1 && semicolonIndex == -1){
                String candidateSentenceStr = text.substring(startIndex);
                // The remainder is joined to the buffered text using punc, the separator that
                // ended the buffer's last piece. Returning here skips the final merge, so a
                // leftover buffer is kept only if the joined text is longer than wordLength.
                if(StringUtils.isNotEmpty(candidateSentenceStr) && !Objects.equals("\n",text)){
                    if(sb.length() !=0){
                        candidateSentenceStr = sb.append(punc).append(candidateSentenceStr).toString();
                    }
                    if(candidateSentenceStr.length() > wordLength){
                        DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text,candidateSentenceStr,paragraphInfo);
                        candidateSentenceList.add(candidateSentence);
                    }
                }
                return;
            }
            // When both separators lie more than wordLength ahead, the nearer one ends the
            // sentence. Otherwise the farther one does, or the only one found, since a missing
            // separator is -1. For example, with wordLength 10, start 0, 。 at 5 and ； at 30, the
            // sentence ends at 30 and includes the 。.
            if(periodIndex - startIndex > wordLength && semicolonIndex - startIndex > wordLength ){
                if(periodIndex > semicolonIndex){
                    sentenceIndex = semicolonIndex;
                    punc = "；";
                }else{
                    sentenceIndex = periodIndex;
                    punc = "。";
                }
            }else{
                if(periodIndex > semicolonIndex){
                    sentenceIndex = periodIndex;
                    punc = "。";
                }else{
                    sentenceIndex = semicolonIndex;
                    punc = "；";
                }
            }
            if(sentenceIndex - startIndex >= wordLength){
                // A buffer strictly longer than wordLength is emitted first. A shorter buffer is
                // discarded. For example, with wordLength 5, "甲乙。丙丁戊己庚辛。" yields only "丙丁戊己庚辛",
                // and "甲乙" is lost.
                if(sb.length() > 0){
                    if(sb.length() > wordLength){
                        DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text,sb.toString(),paragraphInfo);
                        candidateSentenceList.add(candidateSentence);
                    }
                    sb = new StringBuilder();
                }
                // The separator itself is not part of the sentence.
                String candidateSentenceStr = text.substring(startIndex, sentenceIndex);
                DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text,candidateSentenceStr,paragraphInfo);
                candidateSentenceList.add(candidateSentence);
            }else{
                // Short pieces are rejoined with their separators until they reach wordLength. For
                // example, with wordLength 5, "甲乙。丙丁。" buffers "甲乙", then "甲乙。丙丁" (length 5) and
                // emits it.
                if(sb.length() !=0){
                    sb.append(beforePunc);
                }
                sb.append(text,startIndex,sentenceIndex);
                if(sb.length() >= wordLength){
                    DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text,sb.toString(),paragraphInfo);
                    candidateSentenceList.add(candidateSentence);
                    sb = new StringBuilder();
                }
            }
            startIndex = sentenceIndex + 1;
            if(startIndex < length){
                // beforePunc is not updated after the last separator, so it keeps the separator to
                // use in the final merge.
                beforePunc = punc;
            }
        }
        //剩余的短句合并到当前段落的最后一个句子中
        if(sb.length() > 0 && candidateSentenceList.size() > paragraphStartSize){
            // The leftover is appended to this paragraph's last sentence. For example, with
            // wordLength 5, "丙丁戊己庚辛。甲乙。" ends with one sentence, "丙丁戊己庚辛。甲乙". If nothing was
            // emitted for the paragraph, the leftover is lost.
            DuplicateCheckCandidateSentence candidateSentence  = candidateSentenceList.get(candidateSentenceList.size() - 1);
            String candidateSentenceStr = candidateSentence.getText() + beforePunc + sb;
            // The sentence is rebuilt from its already formatted text. The replacement draws a new
            // index and id, so the numbers skip one.
            candidateSentence = toCandidateSentence(text,candidateSentenceStr,paragraphInfo);
            candidateSentenceList.set(candidateSentenceList.size() - 1,candidateSentence);
        }
    }

    private DuplicateCheckCandidateSentence toCandidateSentence(String text, String candidateSentenceStr, WordParagraphInfo paragraphInfo) {
        DuplicateCheckCandidateSentence candidateSentence = new DuplicateCheckCandidateSentence();
        candidateSentence.setText(format(candidateSentenceStr));
        ParaLocation paraLocation = new ParaLocation();
        paraLocation.setPoiIndex(paragraphInfo.getPoiIndex());
        // The offset is the first occurrence in the paragraph, so a repeated sentence gets the
        // offset of its first copy. It is -1 when the string does not occur verbatim, as when
        // format removed spaces before a final merge.
        paraLocation.setTextIndex(text.indexOf(candidateSentenceStr));
        paraLocation.setTextLength(candidateSentenceStr.length());
        paraLocation.setPageNum(paragraphInfo.getPageNum());
        candidateSentence.addAttachment("location", JSONObject.toJSONString(paraLocation));
        candidateSentence.addAttachment("index", ++index);
        candidateSentence.addAttachment("belongChapter", paragraphInfo.getBelongChapter());
        candidateSentence.addAttachment("documentSentenceId", IdUtil.simpleUUID());
        candidateSentence.addAttachment("fileName", fileName);
        candidateSentence.addAttachment("groupId",checkInfo.getCandidateGroup().getGroupId());
        candidateSentence.addAttachment("source","para");
        return candidateSentence;
    }

    private DuplicateCheckChapterConfig canAssertSentence(String titleName) {
        // With no configs, every chapter matches, even one with an empty title.
        if(CollectionUtils.isEmpty(chapterConfigList)){
            DuplicateCheckChapterConfig chapterDto = new DuplicateCheckChapterConfig();
            chapterDto.setChapterConfigName(VIRTUAL_CHAPTER);
            return chapterDto;
        }
        if(StringUtils.isEmpty(titleName)){
            return null;
        }
        for (DuplicateCheckChapterConfig chapterDto : chapterConfigList) {
            String chapterConfigName = chapterDto.getChapterConfigName();
            if(StringUtils.isEmpty(chapterConfigName)){
                // An empty config name ends the whole search with no match, even if later configs
                // would match.
                return null;
            }
            String[] baseChapterArr = chapterConfigName.split("/");
            String[] contentChapterArr = titleName.split("/");
            // A config matches only a title path with the same number of "/" segments.
            if(baseChapterArr.length != contentChapterArr.length){
                continue;
            }
            //章节 配置的路径 是 内容包含 当前路径中的相应的部分
            int i=0,len = baseChapterArr.length;
            // Each title segment must contain the matching config segment. For example, config
            // "方案/实施" matches "技术方案设计/总体实施计划".
            for (;i < len && contentChapterArr[i].contains(baseChapterArr[i]) ;i++){}
            if(i==baseChapterArr.length){
                log.info("当前执行的路径为：{}",chapterDto.getChapterConfigName());
                return chapterDto;
            }
        }
        return null;
    }

    /**
     * 去除文本中的空格和零宽空格
     * @param text
     * @return
     */
    private String format(String text){
        // Only the stored sentence text is stripped. Location lengths and offsets are computed on
        // the unstripped string.
        return text.replaceAll(" ","").replaceAll("\\u200B","");
    }
}
