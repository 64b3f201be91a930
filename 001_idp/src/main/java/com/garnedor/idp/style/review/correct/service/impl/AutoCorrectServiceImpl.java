/*
 * Applies template formatting rules to Word documents and records the corrected result as a new
 * version of a subtask. fillExtractRules turns the template's element configurations and the
 * parsed Word element list into three maps: rules keyed by body element position, element
 * information keyed by the same position, and table cell rules keyed by a serialized table
 * location. Those maps match the parameters of correctDocx, which walks a DOCX body in order,
 * passes each matching paragraph or table to the Correct*Util helpers and threads one numbering
 * counter through all of them. wordCorrect finds the current subtask version, gets revised
 * document bytes from the comment export service, uploads them and saves a version record numbered
 * one above the newest. formatDoc applies one fixed character and paragraph style to a legacy .doc
 * file through HWPF.
 */
package com.garnedor.idp.style.review.correct.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.style.api.dto.ExtractRuleDto;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.api.service.IExamineInfoService;
import com.garnedor.idp.style.api.service.ISubtaskVersionsService;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.DocCorrect;
import com.garnedor.idp.style.review.comments.service.IExportCommentService;
import com.garnedor.idp.style.review.correct.service.IAutoCorrectService;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.correct.util.CorrectTableUtil;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;

/**
 * 自动纠正服务的实现类
 */
@Service
public class AutoCorrectServiceImpl implements IAutoCorrectService {
    /**
     * 日志对象，用于记录程序的运行日志。
     */
    private static final Logger log = LoggerFactory.getLogger(AutoCorrectServiceImpl.class);

    /**
     * 配置文档元素服务的自动注入实例。
     */
    @Autowired
    private IConfigDocElementService elementService ;

    /**
     * 用于审查信息的服务接口，通过自动注入获得实例。
     */
    @Autowired
    private IExamineInfoService examineInfoService;

    /**
     * 这是一个接口的声明，用于提供文件子任务操作的相关服务。
     */
    @Autowired
    private IDocSubtaskService subtaskService;

    /**
     * 子任务版本服务的引用。
     * 通过自动注入方式获得，用于处理与子任务版本相关的操作。
     */
    @Autowired
    private ISubtaskVersionsService subtaskVersionsService;

    /**
     * 临时路径，用于文件处理。
     * 从配置文件中注入IDP服务器的本地临时路径配置信息。
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /**
     * 文档管理文件的接口服务。
     */
    @Autowired
    private IDPDocMangerFileService iDPDocMangerFileService;

    /**
     * 导出注释服务的引用。
     */
    @Resource
    private IExportCommentService exportCommentService;

    /**
     * 临时文件路径。
     */
    private static String tempFilePath;

    /**
     * 文档信息输入输出服务的接口声明。
     */
    @Autowired
    private DocInfoIoService docInfoIoService;

    /**
     * 纠正DOCX格式的文档
     *
     * @param inputStream 包含待纠正文档内容的输入流
     * @param extractRules 元素索引到提取规则的映射
     * @param wordInfos 文档元素索引及其基本信息的映射
     * @param tableRules 表格规则的映射，键为表格位置的JSON字符串
     * @param extraMaps 额外信息的映射列表，用于辅助纠正过程
     * @return 如果纠正成功，返回纠正后文档的字节数组；如果纠正失败，返回null
     */
    private byte[] correctDocx(InputStream inputStream, Map<Integer, ExtractRuleDto> extractRules,
                               Map<Integer, WordBaseInfo> wordInfos, Map<String, ExtractRuleDto> tableRules,
                               List<Map> extraMaps) {
        // doc and out are declared outside the try so the finally block can reach them and close
        // them on both the success path and the exception path.
        XWPFDocument doc = null;
        ByteArrayOutputStream out = null;
        try {
            log.info(DealTypeface.throws_(""));
            // The whole stream is read into an in-memory document. Every later change is made to
            // doc and only becomes bytes when doc.write runs after the loop, so an exception
            // before that point yields no partial output.
            doc = new XWPFDocument(inputStream);
            // 获取文档的所有元素的迭代器
            Iterator<IBodyElement> iterator = doc.getBodyElementsIterator();
            // Three counters move together: poindex counts paragraphs only and indexes
            // getParagraphArray, tableIndex counts tables only and indexes getTableArray, and
            // index counts every body element and is the key into wordInfos and extractRules. Each
            // starts at -1 because it is raised before use, so the first element gets 0.
            int poindex = -1;
            int tableIndex = -1;
            int index = -1;
            // 其他
            Map<Integer, XWPFParagraph> otherMap = new HashMap<>();
            // hashMap is passed to every CorrectListUtil call, so whatever that helper records in
            // it carries over from one list paragraph to the next for the whole document.
            HashMap<Integer, BigInteger> hashMap = new HashMap<>();
            //编号起始值
            int number = 10;
            // number is the next numbering value handed to the helpers. It stays 10 when the
            // document has no numbering part; otherwise it is whatever getMaxAbstractNumId returns
            // for the existing numbering, with 10 as its first argument.
            XWPFNumbering numbering;
            if ((numbering = doc.getNumbering()) != null){
                number = CorrectNoUtil.getMaxAbstractNumId(10,numbering);
            }
            //必备附录
            Map<Integer, XWPFParagraph> map = new HashMap<>();
            //规范性附录
            Map<Integer, XWPFParagraph> mapB = new HashMap<>();
            //记录是否是内容控件
            int contentControls = 0;
            // Each pass handles one body element. Paragraphs, tables and content controls have
            // their own branches; any other element type only advances index.
            while (iterator.hasNext()){
                index++;
                IBodyElement element = iterator.next();
                if (element.getElementType().equals(BodyElementType.PARAGRAPH)) {
                    // The paragraph is looked up by its paragraph-only position. This matches the
                    // current element because poindex rises once for every paragraph element,
                    // including paragraphs that are skipped below.
                    XWPFParagraph paragraph = element.getBody().getParagraphArray(++poindex);
                    List<XWPFRun> runs;
                    // Paragraphs with no runs, or with a single run whose text is empty or equals
                    // the CorrectAppendixUtil.continue_ value, are skipped before any rule lookup.
                    // index has already been raised for them, so later elements keep their
                    // positions.
                    if ((runs = paragraph.getRuns()).size() == 0){
                        continue;
                    } else if (runs.size() == 1){
                        if (runs.get(0).text().equals("")){
                            continue;
                        } else if (runs.get(0).text().equals(CorrectAppendixUtil.continue_(""))){
                            continue;
                        }
                    }
                    // The text is rebuilt from all runs with the DealTypeface.throws_ value
                    // removed. A paragraph made up only of that value therefore counts as empty
                    // and is skipped.
                    StringBuilder text = new StringBuilder();
                    Iterator<XWPFRun> iterator1 = runs.iterator();
                    while (iterator1.hasNext()){
                        XWPFRun run = iterator1.next();
                        text.append(run.text().replace(DealTypeface.throws_(""), ""));
                    }
                    if (StringUtils.isEmpty(text.toString())){
                        continue;
                    }
                    // 跳到下一个有信息的元素索引
                    while (!wordInfos.containsKey(index) && index < wordInfos.size()){
                        index++;
                    }
                    WordBaseInfo wordBaseInfo = wordInfos.get(index);
                    // The entry is null when the search above ran past the last key, and the
                    // paragraph is then skipped.
                    if (wordBaseInfo == null || wordBaseInfo.getClass() == null){
                        continue;
                    }
                    if (wordBaseInfo.getClass().getName() == null){
                        continue;
                    }
                    // Entries whose runtime class name contains the CorrectAppendixUtil.continue_
                    // value are passed over. Each pass moves index to the next present key, and
                    // the loop ends at an entry of another class or at null.
                    while (wordBaseInfo != null && wordBaseInfo.getClass() != null && wordBaseInfo.getClass().getName() != null
                            && wordBaseInfo.getClass().getName().contains(CorrectAppendixUtil.continue_(""))) {
                        index++;
                        while (!wordInfos.containsKey(index) && index < wordInfos.size()){
                            index++;
                        }
                        wordBaseInfo = wordInfos.get(index);
                    }
                    // Past that point only entries whose class name contains the
                    // DealTypeface.throws_ value go on. An entry of any other class skips the
                    // paragraph.
                    if (wordBaseInfo != null && !wordBaseInfo.getClass().getName().contains(DealTypeface.throws_(""))){
                        continue;
                    }
                    if (wordBaseInfo == null){
                        continue;
                    }
                    // After a content control has been seen, entries whose paragraph type equals
                    // either of two compared values are also passed over in the same way, each
                    // moving index on. Until then this loop does nothing.
                    while (contentControls != 0 && wordBaseInfo != null && wordBaseInfo.getNumberInfo() != null && wordBaseInfo.getNumberInfo().getParaType() != null &&
                            (wordBaseInfo.getNumberInfo().getParaType().equals(CorrectAppendixUtil.continue_("")) ||
                                    wordBaseInfo.getNumberInfo().getParaType().equals(DealTypeface.throws_("")))){
                        index++;
                        while (!wordInfos.containsKey(index) && index < wordInfos.size()){
                            index++;
                        }
                        wordBaseInfo = wordInfos.get(index);

                    }
                    if (wordBaseInfo == null){
                        continue;
                    }
                    // A paragraph is corrected only if a rule exists at the same index and the
                    // entry is a WordElementFormatInfo, which the cast below relies on.
                    if (!extractRules.containsKey(index)){
                        continue;
                    }
                    if (!(wordBaseInfo instanceof WordElementFormatInfo)){
                        continue;
                    }
                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfo;
                    ExtractRuleDto extractRule = extractRules.get(index);
                    // fillExtractRules stores a rule in this map only when its settings are
                    // non-null. The settings are used as stored and are shared by every helper
                    // call for this paragraph.
                    ExtractSettings extractSettings= extractRule.getExtractSettings();

                    // Paragraphs with a paragraph type are sorted by that type. otherMap takes
                    // types outside the listed values, map takes one value and mapB another. These
                    // maps fill up as the loop goes on; the numbering and table helpers read them
                    // during the loop, and the appendix passes read them after it.
                    if (wordElementFormatInfo != null && wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null){
                        String paraType = wordElementFormatInfo.getNumberInfo().getParaType();
                        if (!paraType.equals(CorrectAppendixUtil.continue_("")) && !paraType.equals(DealTypeface.throws_("")) &&
                                !paraType.equals(CorrectAppendixUtil.continue_("")) && !paraType.equals(DealTypeface.throws_("")) &&
                                !paraType.equals(CorrectAppendixUtil.continue_("")) && !paraType.equals(DealTypeface.throws_(""))){
                            otherMap.put(index,paragraph);
                        }
                        if (paraType.equals(CorrectAppendixUtil.continue_(""))){
                            map.put(index,paragraph);
                        }
                        if (paraType.equals(DealTypeface.throws_(""))){
                            mapB.put(index,paragraph);
                        }
                    }
                    // Paragraphs without a paragraph type, or whose type equals either of two
                    // compared values, stop here after being recorded. They get no font,
                    // paragraph, list or numbering correction in this loop.
                    if (wordElementFormatInfo == null || wordElementFormatInfo.getNumberInfo() == null || wordElementFormatInfo.getNumberInfo().getParaType() == null ||
                            wordElementFormatInfo.getNumberInfo().getParaType().equals(CorrectAppendixUtil.continue_("")) || wordElementFormatInfo.getNumberInfo().getParaType().equals(DealTypeface.throws_(""))){
                        continue;
                    }
                    //字体
                    for (int i = 0; i < runs.size(); i++) {
                        // Each run is corrected on its own, and its position i within the
                        // paragraph is passed along. After all runs are done, CorrectParagraphUtil
                        // applies paragraph-level settings to every paragraph that reaches this
                        // point.
                        CorrectFontUtil.correct(paragraph, runs.get(i), extractSettings, wordElementFormatInfo, i);
                    }
                    //段落
                    CorrectParagraphUtil.correct(paragraph, extractSettings, wordElementFormatInfo, extraMaps);
                    //端后标题
                    if (extraMaps != null && extraMaps.size()> 0){
                        // The suffix, figure-numbering and appendix helpers run only when
                        // extraMaps has entries. With a null or empty list those steps are
                        // skipped, but font, paragraph, list and special corrections still run.
                        CorrectSuffUtil.correct(paragraph, extractSettings,  doc,  extraMaps, wordElementFormatInfo);
                    }
                    //列表
                    if (wordElementFormatInfo.getNumberInfo().getParaType().equals(CorrectAppendixUtil.continue_(""))){
                        // number++ passes the current value and then raises it, so each list
                        // paragraph receives its own value. For example, with number at 12 this
                        // call gets 12 and the next helper sees 13.
                        CorrectListUtil.correct(paragraph, extractSettings, wordElementFormatInfo, doc, hashMap, number ++, extraMaps);
                    }
                    if (extraMaps != null && extraMaps.size()> 0){
                        //图编号
                        CorrectNoUtil.correct(paragraph, extractSettings, doc, wordElementFormatInfo, extraMaps, otherMap, wordInfos, number);
                        // CorrectNoUtil.correct gets the current value, and the counter is raised
                        // afterwards as a separate step. This is the same one-step advance as
                        // number++ elsewhere, so the value just passed is never handed out again.
                        number++;
                        //附录章节
                        CorrectAppendixUtil.correct(paragraph, extractSettings, doc, wordElementFormatInfo, extraMaps);
                    }

                    // The special-case helper runs only for two paragraph types and also receives
                    // the whole document and extraMaps.
                    if (wordElementFormatInfo.getNumberInfo().getParaType().equals(DealTypeface.throws_("")) ||
                            wordElementFormatInfo.getNumberInfo().getParaType().equals(CorrectAppendixUtil.continue_(""))){
                        CorrectSpecialUtil.correct(paragraph, extractSettings, doc, wordElementFormatInfo, extraMaps);
                    }
                } else if (element.getElementType().equals(BodyElementType.TABLE)) {
                    // id and index hold the same value; both are used as the lookup key for this
                    // table.
                    Integer id = index;
                    // tableIndex is raised before any skip check. This keeps
                    // getTableArray(tableIndex) in step with the tables in body order even after
                    // skipped tables.
                    tableIndex++;
                    if (!wordInfos.containsKey(id)){
                        continue;
                    }
                    // A table is skipped only when it has no rule of its own and tableRules is
                    // empty. Otherwise a table without its own rule continues with new default
                    // ExtractSettings and an empty type, so cell rules can still apply.
                    if (!extractRules.containsKey(index) && tableRules.size() <= 0){
                        continue;
                    }
                    ExtractSettings extractSettings = new ExtractSettings();
                    WordBaseInfo wordBaseInfo = wordInfos.get(index);
                    String type = "";
                    if (extractRules.containsKey(index)){
                        ExtractRuleDto extractRule  = extractRules.get(index);
                        type = extractRule.getType();
                        extractSettings = extractRule.getExtractSettings();
                    }
                    XWPFTable table = element.getBody().getTableArray(tableIndex);
                    Map<TableLocation, ExtractSettings> extractSettingsMap = new HashMap<>();
                    // Each tableRules key is a TableLocation serialized to JSON by
                    // fillExtractRules, with poiIndex set to the owning table's index. The key is
                    // parsed back and kept only when that poiIndex equals this table's index,
                    // which collects the cell rules for this table. Every key is parsed again for
                    // each table.
                    Iterator<String> iterator1 = tableRules.keySet().iterator();
                    while (iterator1.hasNext()){
                        String tableRule = iterator1.next();
                        TableLocation tableLocation = JSON.parseObject(tableRule, TableLocation.class);
                        if (tableLocation.getPoiIndex() == index){
                            extractSettingsMap.put(tableLocation, tableRules.get(tableRule).getExtractSettings());
                        }
                    }
                    // number++ hands the current counter to the table helper and raises it for the
                    // next caller.
                    CorrectTableUtil.correct(table, extractSettings, extractSettingsMap,  doc, wordBaseInfo, extraMaps, otherMap, wordInfos, number++, type);
                } else if (element.getElementType().equals(BodyElementType.CONTENTCONTROL)){
                    // The flag only goes from 0 to 1 and is never reset, so it affects every
                    // paragraph after the first content control in the body.
                    contentControls = 1;
                }
            }
            // After the walk, the two collected paragraph groups are numbered in turn, map first
            // and then mapB. Each pass returns the counter it reached, and one more is added so
            // the next pass starts on an unused value. For example, if the first pass returns 20,
            // the mapB pass starts from 21.
            if (map.size() > 0){
                number =  CorrectNoUtil.correctFlPicTableNO(doc, extractRules, wordInfos, map, otherMap, number);
                number++;
            }
            if (mapB.size() > 0){
                number = CorrectNoUtil.correctFlPicTableNO(doc, extractRules, wordInfos, mapB, otherMap, number);
                number++;
            }
            // Output is written only after every helper has run, and the byte array is taken from
            // the stream before anything is closed.
            out = new ByteArrayOutputStream();
            doc.write(out);
            byte[] bytes = out.toByteArray();
            out.close();
            doc.close();
            return bytes;
        } catch (Exception e){
            // Any exception, including one thrown by a helper, is logged and printed. The method
            // then falls through to return null, so callers must treat null as failure.
            log.error(DealTypeface.throws_("") + e.getMessage());
            e.printStackTrace();
        }finally {
            // This block runs on both paths. It also closes the caller's input stream, so that
            // stream cannot be read again after the call.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }

                if (doc != null) {
                    doc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This point is reached only after an exception, because the success path returns inside
        // the try.
        log.info(CorrectAppendixUtil.continue_(""));
        return null;
    }
    /**
     * 填充提取规则映射，根据提供的配置信息和Word格式信息，配置各种提取规则和样式
     * @param extractRuleMap 提取规则映射，用于存储整个文档的提取规则
     * @param extractRuleMapW 元素索引到文档元素信息的映射
     * @param extractRuleMap1 表格的提取规则映射
     * @param elements 配置文档元素列表，包含文档中各种元素的配置信息
     * @param wordFormatInfo Word格式信息，包含文档的格式信息
     */
    private void fillExtractRules(Map<Integer, ExtractRuleDto> extractRuleMap, Map<Integer, WordBaseInfo> extractRuleMapW, Map<String, ExtractRuleDto> extractRuleMap1, List<ConfigDocElement> elements, WordFormatInfo wordFormatInfo) {
        List<WordBaseInfo> wordBaseInfos;
        // Each parsed entry's poiIndex becomes its key in the output maps. This is the same body
        // element position that correctDocx counts in index.
        wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        //将模板元素提取规则收集起来
        Map<String, ExtractRule> elementMap = new HashMap<>();
        // Template rules are keyed by element type. If two elements share a type, the later one in
        // the list replaces the earlier.
        for(ConfigDocElement element : elements) {
            String key = element.getElementType();
            // Each element's rule is stored as JSON text and parsed with fastjson into an
            // ExtractRule.
            ExtractRule extractRule = JSONObject.parseObject(element.getExtractRule(), ExtractRule.class);
            elementMap.put(key, extractRule);
        }
        // ensureNumberContinuity may change or add entries in elementMap, so it must run before
        // any rule is looked up below.
        ensureNumberContinuity(elementMap);
        // appenXMelStart is the start position reported by wordFormatInfo. The value -1 lifts the
        // position limit in the first title branch, so every title there can get settings.
        int appenXMelStart = wordFormatInfo.getAppendixStart();
        // someAppendStart is the poiIndex of the first element in list order whose paragraph type
        // equals either of two compared values. The end of the loop uses it to limit rules flagged
        // by onlyIdentifyAfterTitle.
        int someAppendStart = wordBaseInfos.stream()
                .filter(wordBaseInfo -> {
                    if (wordBaseInfo.getNumberInfo() != null && (DealTypeface.throws_("").equals(wordBaseInfo.getNumberInfo().getParaType()) ||
                            CorrectAppendixUtil.continue_("").equals(wordBaseInfo.getNumberInfo().getParaType()))){
                        return true;
                    }
                    return false;
                })
                .findFirst()
                .map(WordBaseInfo::getPoiIndex) // Get the poiIndex if found, otherwise default to -1
                .orElse(-1);
        // Every parsed element is visited once. Each gets a fresh ExtractRuleDto, and its settings
        // are taken from elementMap by paragraph type and, for titles, by title level.
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            int index = wordBaseInfo.getPoiIndex();
            ExtractRuleDto extractRuleDto = new ExtractRuleDto();
            // Elements without a paragraph type get no rule at all, but unless they are pictures
            // they still reach extractRuleMapW below.
            if (wordBaseInfo.getNumberInfo() != null && wordBaseInfo.getNumberInfo().getParaType() != null){
                String type = wordBaseInfo.getNumberInfo().getParaType();
                extractRuleDto.setType(type);
                // The runtime class name decides which of the two branch tables applies. The cast
                // to WordElementFormatInfo relies on entries that pass this test being of that
                // type.
                if (wordBaseInfo.getClass().getName().contains(CorrectAppendixUtil.continue_(""))) {
                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfo;
                    if (DealTypeface.throws_("").equals(type)){
                        // Title levels 1 to 9 each map to their own template key, and levels
                        // outside that range get no settings. A title gets settings only if no
                        // start position is known or the title lies before it. For example, with
                        // appenXMelStart at 120, a title at 130 gets no settings and therefore no
                        // rule, although it still enters extractRuleMapW.
                        if (wordElementFormatInfo.getTitleLevel() == 1) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            }
                        } else if (wordElementFormatInfo.getTitleLevel() == 2) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 3) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 4) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 5) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 6) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 7) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 8) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            }
                        }else if (wordElementFormatInfo.getTitleLevel() == 9) {
                            if (appenXMelStart == -1 || (wordElementFormatInfo.getParaLocation().getPoiIndex() < appenXMelStart)){
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            }
                        }
                    } else if (DealTypeface.throws_("").equals(type))  {
                        // This type takes its base settings from one template key and then gathers
                        // the specialRegular entries of three template rules into one list, in
                        // lookup order. A rule with null settings or a null or empty array adds
                        // nothing.
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        ExtractSettings extractSettings;
                        if ((extractSettings = getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings()) != null && extractSettings.getSpecialRegular() != null &&
                                extractSettings.getSpecialRegular().length > 0){
                            for (int  i = 0; i < extractSettings.getSpecialRegular().length; ++i){
                                arrayList.add(extractSettings.getSpecialRegular()[i]);
                            }
                        }
                        ExtractSettings extractSettings1;
                        if ((extractSettings1 = getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings()) != null && extractSettings1.getSpecialRegular() != null &&
                                extractSettings1.getSpecialRegular().length > 0){
                            for (int  i = 0; i < extractSettings1.getSpecialRegular().length; ++i){
                                arrayList.add(extractSettings1.getSpecialRegular()[i]);
                            }
                        }
                        ExtractSettings extractSettings2;
                        if ((extractSettings2 = getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings()) != null && extractSettings2.getSpecialRegular() != null &&
                                extractSettings2.getSpecialRegular().length > 0){
                            for (String str:extractSettings2.getSpecialRegular()){
                                arrayList.add(str);
                            }
                        }
                        // If any entries were gathered, they are set as the specialRegular array
                        // of the settings already chosen, or of new settings when none were
                        // chosen, so the element gets a rule either way. For example, arrays of 2,
                        // 0 and 1 entries give a 3-entry array. With nothing gathered, the
                        // settings stay as chosen.
                        if (arrayList != null && arrayList.size() > 0){
                            if (extractRuleDto.getExtractSettings() != null){
                                extractSettings = extractRuleDto.getExtractSettings();
                                extractSettings.setSpecialRegular(arrayList.toArray(new String[arrayList.size()]));
                                extractRuleDto.setExtractSettings(extractSettings);
                            }else {
                                extractSettings = new ExtractSettings();
                                extractSettings.setSpecialRegular(arrayList.toArray(new String[arrayList.size()]));
                                extractRuleDto.setExtractSettings(extractSettings);
                            }
                        }
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        // List items choose settings by level: level 1 and level 2 have their own
                        // keys, and every other level, including 0 or a negative value, uses a
                        // third key.
                        int listItemLevel = wordElementFormatInfo.getListItemLevel();
                        if (listItemLevel == 1){
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                        }else if (listItemLevel == 2){
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }else {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                        }
                        // The same three-rule gathering of specialRegular entries follows, and its
                        // result replaces the array on the list item's settings.
                        ArrayList<String> arrayList = new ArrayList<String>();
                        ExtractSettings extractSettings;
                        if ((extractSettings=getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings()) != null && extractSettings.getSpecialRegular() != null &&
                                extractSettings.getSpecialRegular().length > 0){

                            for (int i = 0; i < extractSettings.getSpecialRegular().length; ++i){
                                arrayList.add(extractSettings.getSpecialRegular()[i]);
                            }
                        }
                        ExtractSettings extractSettings1;
                        if ((extractSettings1 = getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings()) != null && extractSettings1.getSpecialRegular() != null &&
                                extractSettings1.getSpecialRegular().length > 0){
                            for (String str:extractSettings1.getSpecialRegular()){
                                arrayList.add(str);
                            }
                        }
                        ExtractSettings extractSettings2;
                        if ((extractSettings2=getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings()) != null && extractSettings2.getSpecialRegular() != null &&
                                extractSettings2.getSpecialRegular().length > 0){
                            for (String str:extractSettings2.getSpecialRegular()){
                                arrayList.add(str);
                            }
                        }
                        if (arrayList != null && arrayList.size() > 0){
                            if (extractRuleDto.getExtractSettings() != null){
                                extractSettings = extractRuleDto.getExtractSettings();
                                extractSettings.setSpecialRegular(arrayList.toArray(new String[arrayList.size()]));
                                extractRuleDto.setExtractSettings(extractSettings);
                            }else {
                                extractSettings = new ExtractSettings();
                                extractSettings.setSpecialRegular(arrayList.toArray(new String[arrayList.size()]));
                                extractRuleDto.setExtractSettings(extractSettings);
                            }
                        }

                    }else if (DealTypeface.throws_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                    }else if (DealTypeface.throws_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                    }else if (DealTypeface.throws_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                    }else if (DealTypeface.throws_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                    }else {
                        // Table cell paragraphs are not keyed by position in extractRuleMap. The
                        // location's tableIndex text is parsed as a TableLocation, its poiIndex is
                        // replaced with this element's index, and the re-serialized JSON becomes
                        // the key in extractRuleMap1. correctDocx parses that key back to match
                        // cells to their table.
                        if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            TableLocation tableLocation = JSON.parseObject(wordElementFormatInfo.getParaLocation().getTableIndex(), TableLocation.class);
                            if (tableLocation != null && extractRuleDto.getExtractSettings() != null){
                                tableLocation.setPoiIndex(index);
                                extractRuleMap1.put(JSON.toJSONString(tableLocation), extractRuleDto);
                            }
                            // continue leaves this element out of both extractRuleMap and
                            // extractRuleMapW, so it cannot be matched as a body paragraph.
                            continue;
                        }
                        // Unlike the first title branch, this one applies levels 1 to 9 with no
                        // position limit.
                        if (DealTypeface.throws_("").equals(type)) {
                            if (wordElementFormatInfo.getTitleLevel() == 1) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 2) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 3) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 4) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 5) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 6) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 7) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 8) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                            } else if (wordElementFormatInfo.getTitleLevel() == 9) {
                                extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                            }
                        }else if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }else if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }else if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }else if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }else if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }else if (DealTypeface.throws_("").equals(type)) {
                            extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, CorrectAppendixUtil.continue_("")).getExtractSettings());
                        }
                    }
                }else {
                    // In this branch only class names containing the DealTypeface.throws_ value go
                    // on. Other elements are skipped and are also left out of extractRuleMapW.
                    if (!wordBaseInfo.getClass().getName().contains(DealTypeface.throws_(""))){
                        continue;
                    }
                    if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }else if (CorrectAppendixUtil.continue_("").equals(type)) {
                        extractRuleDto.setExtractSettings(getRuleOrDefault(elementMap, DealTypeface.throws_("")).getExtractSettings());
                    }
                }
                // A rule is stored only when settings were found. If its onlyIdentifyAfterTitle
                // equals the compared value, it is kept only for elements after someAppendStart,
                // and the limit is lifted when someAppendStart is -1. For example, with
                // someAppendStart at 40, such a rule is dropped at index 35 and kept at 41.
                if(extractRuleDto.getExtractSettings() != null){
                    if (!CorrectAppendixUtil.continue_("").equals(extractRuleDto.getExtractSettings().getOnlyIdentifyAfterTitle())
                            || index > someAppendStart || someAppendStart < 0){
                        extractRuleMap.put(index, extractRuleDto);
                    }
                }
            }
            // Picture entries never enter extractRuleMapW. Every other element that reaches this
            // point does, even without a rule.
            if(wordBaseInfo instanceof WordPictureInfo){
                continue;
            }
            extractRuleMapW.put(index, wordBaseInfo);
        }
    }
    /**
     * 对给定的文件字节进行格式化处理。
     *
     * @param inputStream 文件的输入流，用于读取需要格式化的文件字节。
     * @param extractRules 提取规则映射，用于指示如何处理文档中的特定类型数据。
     * @param wordInfos Word格式信息的映射，包含了文档的基本格式信息。
     * @param tableRules 表格规则映射，定义了如何处理文档中的表格数据。
     * @param extraMaps 附加的映射数据列表，用于存储额外的格式化信息或处理结果。
     * @return 如果格式化成功，返回处理后的文件字节数组；如果过程中出现异常，则返回null。
     */
    private byte[] formatDoc(InputStream inputStream, Map<Integer, ExtractRuleDto> extractRules,
                             Map<Integer, WordBaseInfo> wordInfos, Map<String, ExtractRuleDto> tableRules,
                             List<Map> extraMaps){
        // This path works on the legacy binary format through HWPF and applies one fixed style to
        // every paragraph of the overall range.
        try {
            log.info(DealTypeface.throws_(""));
            HWPFDocument hdt = new HWPFDocument(inputStream);
            Range range = hdt.getOverallRange();
            // Every character run is made bold and italic with font size 28. HWPF takes font size
            // in half-points, so this is 14 point.
            for (int i = 0; i < range.numParagraphs(); i++){
                Paragraph paragraph = range.getParagraph(i);
                for (int j = 0; j < paragraph.numCharacterRuns(); j++) {
                    CharacterRun characterRun = paragraph.getCharacterRun(j);
                    characterRun.setBold(true);
                    characterRun.setFontSize(28);
                    characterRun.setItalic(true);
                }
                // Spacing before and after and the first-line indent are given in twips. 567 twips
                // is about one centimetre, since 1440 twips make an inch.
                paragraph.setSpacingAfter(12);
                paragraph.setSpacingBefore(12);
                paragraph.setFirstLineIndent(567);
            }

            // The document is written to memory and returned. On an exception null is returned
            // instead, and unlike correctDocx this method does not close the input stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            hdt.write(out);
            byte[] bytes = out.toByteArray();
            out.close();
            hdt.close();
            return bytes;
        } catch (Exception e){
            log.error(CorrectAppendixUtil.continue_("") + e.getMessage());
            e.printStackTrace();
        }
        log.info(DealTypeface.throws_(""));
        return null;
    }


    /**
     * 初始化方法，在依赖注入完成后自动执行，用于初始化临时文件路径。
     */
    @PostConstruct
    public void setUrlPrefix(){
        // 将临时文件路径设置为本地临时路径的值
        tempFilePath = localTmp;
    }


    /**
     * 确保编号连续性
     *
     * 该方法检查相关提取规则是否开启了编号连续性，若开启则对对应编号段的规则统一设置，
     * 缺失的规则会被补充。
     *
     * @param elementMap 提取规则的映射，键为规则类型，值为具体的提取规则对象
     */
    private void ensureNumberContinuity(Map<String, ExtractRule> elementMap) {
        // 检查相关规则中是否有开启编号连续性的
        boolean flag = false;
        // Only keys from a fixed set of compared values are checked. The scan stops at the first
        // such rule whose settings have numberContinuityEable equal to the compared value.
        for (String en:elementMap.keySet()) {
            if (!DealTypeface.throws_("").equals(en) && !CorrectAppendixUtil.continue_("").equals(en) && !
                    DealTypeface.throws_("").equals(en) && !
                    CorrectAppendixUtil.continue_("").equals(en) && !
                    DealTypeface.throws_("").equals(en) && !
                    CorrectAppendixUtil.continue_("").equals(en) && !
                    DealTypeface.throws_("").equals(en) && !
                    CorrectAppendixUtil.continue_("").equals(en)&&  ! DealTypeface.throws_("").equals(en)){
                continue;
            }
            ExtractRule extractRule;
            if ((extractRule = elementMap.get(en)) != null && extractRule.getExtractSettings() != null && CorrectAppendixUtil.continue_("").equals(extractRule.getExtractSettings().getNumberContinuityEable())){
                flag = true;
                break;
            }
        }
        if (flag){
            // When continuity is on, the nine keys "1001" to "1009" are built as i + "", so 1001
            // gives "1001". A rule that exists with settings gets one value. A missing key, or a
            // rule without settings, is replaced by a new rule with new settings carrying a value
            // from the other call.
            for (int i = 1001; i <= 1009; ++i){
                ExtractRule extractRule;
                if ((extractRule = elementMap.get(i + "")) != null && extractRule.getExtractSettings() != null){
                    extractRule.getExtractSettings().setNumberContinuityEable(DealTypeface.throws_(""));
                }else {
                    ExtractRule extractRule1 = new ExtractRule();
                    extractRule1.setExtractSettings(new ExtractSettings());
                    extractRule1.getExtractSettings().setNumberContinuityEable(CorrectAppendixUtil.continue_(""));
                    elementMap.put(i + "", extractRule1);
                }
            }
        }
        // The same check and fill is repeated for keys "1701" to "1709", using its own set of
        // compared keys. The two passes are independent, so either, both or neither may change
        // elementMap.
        boolean flag2 = false;
        for (String en2:elementMap.keySet()) {
            if (!DealTypeface.throws_("").equals(en2) && !CorrectAppendixUtil.continue_("").equals(en2) && !
                    DealTypeface.throws_("").equals(en2) && !
                    CorrectAppendixUtil.continue_("").equals(en2) && !
                    DealTypeface.throws_("").equals(en2) && !
                    CorrectAppendixUtil.continue_("").equals(en2) && !
                    DealTypeface.throws_("").equals(en2) && !
                    CorrectAppendixUtil.continue_("").equals(en2)&& !DealTypeface.throws_("").equals(en2)){
                continue;
            }
            ExtractRule tableRule;
            if ((tableRule = elementMap.get(en2)) != null && tableRule.getExtractSettings() != null && CorrectAppendixUtil.continue_("").equals(tableRule.getExtractSettings().getNumberContinuityEable())){
                flag2 = true;
                break;
            }
        }
        if (flag2){
            for (int i = 1701; i <= 1709; ++i){
                ExtractRule tableRule;
                if ((tableRule = elementMap.get(i + "")) != null && tableRule.getExtractSettings() != null){
                    tableRule.getExtractSettings().setNumberContinuityEable(DealTypeface.throws_(""));
                }else {
                    ExtractRule extractRule1 = new ExtractRule();
                    extractRule1.setExtractSettings(new ExtractSettings());
                    extractRule1.getExtractSettings().setNumberContinuityEable(CorrectAppendixUtil.continue_(""));
                    elementMap.put(i + "", extractRule1);
                }
            }
        }
    }
    /**
     * 根据给定的键从映射中获取提取规则，如果不存在则返回默认规则。
     * @param elementMap 包含提取规则的映射，键为规则名称，值为提取规则对象。
     * @param key 要获取的提取规则的键。
     * @return 提取规则的引用，如果键不存在，则返回一个新的空提取规则对象。
     */
    private ExtractRule getRuleOrDefault(Map<String, ExtractRule> elementMap, String key){
        // An absent key yields a new ExtractRule that is not put into the map. Repeated misses
        // therefore each create a fresh object, and elementMap is never changed here.
        if(elementMap.containsKey(key)){
            return elementMap.get(key);
        }
        return new ExtractRule();
    }
    /**
     * 自动纠正 Word 文档的错误。
     *
     * @param docCorrect 包含文档纠正所需信息的封装对象
     * @return 处理结果提示信息字符串
     */
    @Override
    public String wordCorrect(DocCorrect docCorrect) {
        // Every exception inside, including those thrown on purpose below, is logged with its
        // stack and rethrown as an IDPExcepttion that carries only the message.
        try {
            // 记录开始时间
            long t1 = System.currentTimeMillis();
            log.info(CorrectAppendixUtil.continue_(""));
            // 根据文档 ID 和子任务 ID 查找版本
            LambdaQueryWrapper<SubtaskVersions> queryWrapper = new LambdaQueryWrapper<>();
            // The current version is looked up by both document id and subtask id. No match, or a
            // match without a subtask id, stops the method with an exception before anything is
            // exported.
            queryWrapper.eq(SubtaskVersions::getDocId, docCorrect.getDocId());
            queryWrapper.eq(SubtaskVersions::getSubTaskId, docCorrect.getSubTaskId());
            SubtaskVersions subtaskVersions = subtaskVersionsService.getOne(queryWrapper);
            if (subtaskVersions == null || subtaskVersions.getSubTaskId() == null){
                throw new IDPExcepttion(DealTypeface.throws_(""));
            }
            String subTaskId = subtaskVersions.getSubTaskId();
            //生成新的版本文件并上传到文件服务中去
            docCorrect.setRevision(false);
            // 获取经过批注的文档字节数组
            FileBytesInfo fileBytesInfo = exportCommentService.wordExportRevision(docCorrect);
            // All versions of the subtask are loaded, and this list contains the version found
            // above.
            LambdaQueryWrapper<SubtaskVersions> queryWrapper1 = new LambdaQueryWrapper<>();
            queryWrapper1.eq(SubtaskVersions::getSubTaskId, subTaskId);
            List<SubtaskVersions> list = subtaskVersionsService.list(queryWrapper1);
            // Sorting by creation time puts the newest version last. The new number is its number
            // plus one, so if the newest is 3 the new version is 4.
            list.sort(Comparator.comparing(AuditInfoDto::getCreateTime));
            // 计算新版本号
            int versionNo = list.get(list.size() - 1).getVersionNo() + 1;

            // Without exported bytes nothing is uploaded or saved, and a different result string
            // is returned.
            if(fileBytesInfo != null){
                // The bytes are wrapped as an in-memory multipart file, using the file name as
                // both the field name and the original name, with no content type.
                MockMultipartFile multipartFile = new MockMultipartFile(fileBytesInfo.getFileName(), fileBytesInfo.getFileName(), null, fileBytesInfo.getFileBytes());
                SubtaskVersions subtaskVersions1 = new SubtaskVersions();
                // The new version record gets a fresh id and the same subtask id. Its document id
                // is filled in only after a successful upload.
                subtaskVersions1.setId(IdUtils.simpleUUID());
                subtaskVersions1.setSubTaskId(subTaskId);
                // 准备上传请求对象，设置文档名称、文件和格式
                DocumentUploadRequestDto request = new DocumentUploadRequestDto();
                String fileName = fileBytesInfo.getFileName();
                // The name is cut at the last occurrence of the DealTypeface.throws_ value only
                // when it contains the CorrectAppendixUtil.continue_ value; otherwise the name is
                // used unchanged.
                if(fileName.contains(CorrectAppendixUtil.continue_(""))){
                    // 提取文件名（不包含扩展名）
                    fileName = fileName.substring(0, fileName.lastIndexOf(DealTypeface.throws_("")));
                }
                request.setDocumentName(fileName);
                request.setFile(multipartFile);
                request.setFormat(CorrectAppendixUtil.continue_(""));
                UploadDocumentResponseDto uploadDocumentResponseDto = iDPDocMangerFileService.uploadDocument(request);
                // The upload counts as successful only when a response comes back with status
                // true. Otherwise an exception is thrown and no version record is saved.
                if (uploadDocumentResponseDto != null && uploadDocumentResponseDto.getStatus()) {
                    //设置文档id
                    subtaskVersions1.setDocId(uploadDocumentResponseDto.getDocumentId());
                } else {
                    throw new IDPExcepttion(DealTypeface.throws_(""));
                }
                //设置版本号
                subtaskVersions1.setVersionNo(versionNo);
                //保存版本
                subtaskVersionsService.save(subtaskVersions1);
                log.info(CorrectAppendixUtil.continue_("") + subtaskVersions1.getDocId() + DealTypeface.throws_("") + subTaskId);
            }else {
                log.info(DealTypeface.throws_(""));
                return CorrectAppendixUtil.continue_("");
            }
            // The milliseconds elapsed since t1 are passed as an argument to the log message.
            log.info(CorrectAppendixUtil.continue_(""), System.currentTimeMillis() - t1);
        } catch (Exception e) {
            log.error(CorrectAppendixUtil.continue_(""), e);
            throw new IDPExcepttion(e.getMessage());
        }
        // This point is reached only after the new version has been uploaded and saved.
        return DealTypeface.throws_("");
    }
}
