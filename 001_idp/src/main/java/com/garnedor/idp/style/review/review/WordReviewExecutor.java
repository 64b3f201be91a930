/*
 * Runs configured style checks over a parsed Word document and, separately, derives default check
 * configurations from a document's own formatting. In execute, the document is parsed into a
 * WordFormatInfo, the envelope region is located by regex and marked on element paraTypes, and
 * chapter rows are replaced. Each ConfigDocElement is then reviewed as its own pool task, and
 * applyReviewResults merges the results into synchronized lists while a CountDownLatch holds the
 * caller. The fields legal and isAdded are reset per call and written by those workers.
 * autoGeneration parses without marking, and collectConfigElements, createConfigElement and the
 * build*Json helpers turn recognised elements into configs.
 */
package com.garnedor.idp.style.review.review;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.SysParamPo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.SysParamService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.html.docx4j.MarkStyleHtmlUtil;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.api.service.ISubtaskDocChapterService;
import com.garnedor.idp.style.api.service.WordReview;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.dto.TitleElementDto;
import com.garnedor.idp.style.entity.infoEntity.AppendixPictureNameInfo;
import com.garnedor.idp.style.entity.infoEntity.AppendixTableNameInfo;
import com.garnedor.idp.style.entity.infoEntity.AppendixTitleInfo;
import com.garnedor.idp.style.entity.infoEntity.CatalogueTitleInfo;
import com.garnedor.idp.style.entity.infoEntity.InclusionOfItemsInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphPictureInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphTableContentInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphTableNameInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.hook.IStyleReviewHook;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.correct.util.GetSimilarityMenuUtil;
import com.garnedor.idp.style.review.review.extract.WordExtract;
import com.garnedor.idp.style.review.review.extract.WordExtractFactory;
import com.garnedor.idp.style.review.review.extract.WordTableExtract;
import com.garnedor.idp.style.review.review.extract.WordTableExtractFactory;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;
import com.garnedor.idp.style.review.word.docx.StyleDocxParser;
import com.garnedor.idp.style.util.DocStructure;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Word文档审查执行器。
 * <p>
 * 负责任务的完整执行流程：解析Word文件、章节标题识别、多规则并发审查、
 * 审查结果保存以及信封校验处理。
 * </p>
 */
@Component
public class WordReviewExecutor {

    /**
     * 日志记录器。
     */
    private static final Logger log = LoggerFactory.getLogger(WordReviewExecutor.class);

    /**
     * 文档工具类。
     */
    @Resource
    private GetSimilarityMenuUtil similarityMenuUtil;

    /**
     * 文档章节服务。
     */
    @Resource
    private ISubtaskDocChapterService subtaskDocChapterService;

    /**
     * 系统参数服务。
     */
    @Autowired
    private SysParamService sysParamService;

    /**
     * 子任务服务。
     */
    @Autowired
    private IDocSubtaskService subtaskService;

    /**
     * 本地临时路径。
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /**
     * 样式HTML转换工具。
     */
    @Resource
    private MarkStyleHtmlUtil markStyleHtmlUtil;

    /**
     * 临时文件存储路径。
     */
    private static String tempFilePath;

    /**
     * 标记信封规则结果是否已被添加。
     */
    private AtomicBoolean isAdded = new AtomicBoolean(false);

    /**
     * DOC文件魔数，用于区分DOC/DOCX。
     */
    private static final String DOC_MAGIC_CODE = "";

    /**
     * 文档信息IO服务。
     */
    @Autowired
    private DocInfoIoService docInfoIoService;

    /**
     * 文档审查钩子。
     */
    @Resource
    private IStyleReviewHook styleReviewHook;

    /**
     * 文档审查合法标志。
     */
    private int legal = 1;

    /**
     * 执行文档审查流程。
     *
     * @param elements 审查规则元素列表
     * @param docxFile 文档文件
     * @param subTaskId 子任务ID
     * @param docId 文档ID
     * @param titleElementDtos 章节标题配置列表
     * @param fileBytesInfo 文件字节信息
     * @return 审查结果持有者
     * @throws IOException IO异常
     */
    public ExamineHolder execute(List<ConfigDocElement> elements, MultipartFile docxFile, String subTaskId, String docId,
                                 List<TitleElementDto> titleElementDtos, FileBytesInfo fileBytesInfo) throws IOException {
        // Reset the per-call shared state before any early return: legal starts at 1 and is only
        // ever lowered by a worker whose point fails, and isAdded starts false so the envelope
        // failure result can be attached again in this run.
        legal = 1;
        isAdded.set(false);
        // A null or empty element list returns three empty lists with legal 1, before the file is
        // read or parsed.
        if (elements == null || elements.size() == 0) {
            return new ExamineHolder(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), legal);
        }
        log.info(ListItemNumReview.interface_("") + docId);
        // getFileType reads the whole upload and inspects its first four bytes; when its result
        // equals the marker checked here, execute returns an empty holder with legal 1 and parses
        // nothing.
        String fileType = getFileType(docxFile);
        if (fileType.equals(SuspectedUtil.true_(""))) {
            return new ExamineHolder(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), legal);
        }
        // The settings map passes only each element type's style-name regex to the DOCX parser
        // inside getWordFormatInfo.
        Map<String, RuleSettings> settingsMap = doEleTypeAndExtractSettings(elements);
        // markStyle is true here, so markStyleHtmlUtil also runs on the parsed info before any
        // review task sees it.
        WordFormatInfo wordFormatInfo = getWordFormatInfo(fileType, settingsMap, fileBytesInfo, true);
        // The structure result is handed to similarityMenuUtil together with the title configs
        // before envelope detection, so any paraType changes that dealWithEnvelope makes come
        // afterwards.
        similarityMenuUtil.dealStructureResult(wordFormatInfo, titleElementDtos, subTaskId, docId);
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        // 保存poiIndex和wordBaseInfo结果
        Map<Integer, WordBaseInfo> wordBaseInfoMap = new HashMap<>();
        // Indexing by poiIndex lets applyReviewResults look up the elements at poiIndex - 1 and
        // poiIndex + 1 for context text; with a duplicate poiIndex, the element later in the list
        // replaces the earlier one.
        wordBaseInfos.forEach(wordBaseInfo -> {
            wordBaseInfoMap.put(wordBaseInfo.getPoiIndex(), wordBaseInfo);
        });
        log.info(ListItemNumReview.interface_("") + docId);
        // Worker threads add to these two lists concurrently, so both are wrapped with
        // Collections.synchronizedList.
        List<ExamineResult> examineResults = Collections.synchronizedList(new ArrayList<>());
        List<ExamineInfo> examineInfos = Collections.synchronizedList(new ArrayList<>());
        List<ExamineResult> envelopeExamineResults = new ArrayList<>();
        // Only configs whose element type is one of the four envelope codes take part in envelope
        // detection; the full list is still reviewed below.
        List<ConfigDocElement> filterEnv = elements.stream()
                .filter(config -> config.getElementType().equals(ReviewCode.ENVELOPE_TITLE.getCode())
                        || config.getElementType().equals(ReviewCode.ENVELOPE_PARA.getCode())
                        || config.getElementType().equals(ReviewCode.ENVELOPE_TABLE.getCode())
                        || config.getElementType().equals(ReviewCode.ENVELOPE_END.getCode()))
                .collect(Collectors.toList());

        //处理信封逻辑部分
        String strEnvelope = SuspectedUtil.true_("");
        // One ReviewResult is created per call to carry an envelope failure. It is attached to a
        // result list only if its complaint list is non-empty.
        ReviewResult reviewResult = new ReviewResult();
        // dealWithEnvelope runs only when at least one envelope config exists; it returns the
        // empty string when no envelope end point was found.
        if (filterEnv.size() > 0)
            // 通过所有段落识别信封的标注区域
            strEnvelope = dealWithEnvelope(wordFormatInfo, filterEnv);

        // 未识别到信封页时，生成信封校验失败结果
        if (strEnvelope.equals("")) {
            // An empty strEnvelope marks the shared result illegal and adds a complaint; a worker
            // later attaches it to the ENVELOPE_TITLE point's results.
            reviewResult.setLegal(false);
            reviewResult.setText(ListItemNumReview.interface_(""));
            reviewResult.complain(SuspectedUtil.true_(""), ListItemNumReview.interface_(""));
        }

        // 存储子任务章节信息
        saveSubtaskChapters(subTaskId, docId, wordFormatInfo);

        // 开始计时
        long start = System.currentTimeMillis();

        // A cached pool creates threads as tasks arrive and reuses idle ones; it is created per
        // call and shut down once the latch opens.
        ExecutorService executor = Executors.newCachedThreadPool();
        // The latch counts every element, including those whose task returns early, and each task
        // counts down in its finally block, so await returns even when a task throws.
        CountDownLatch latch = new CountDownLatch(elements.size());
        System.out
                .println(SuspectedUtil.true_("") + elements.size());
        // One SubTaskDto is shared read-only by all review tasks.
        SubTaskDto subTaskDto = new SubTaskDto();
        subTaskDto.setSubTaskId(subTaskId);
        subTaskDto.setDocId(docId);
        // The hook sees the parsed document and the full element list before any task is
        // submitted; every task then reads the same WordFormatInfo instance.
        styleReviewHook.beforeReview(subTaskId, elements, wordFormatInfo);
        for (int i = 0; i < elements.size(); i++) {
            ConfigDocElement configDocElement = elements.get(i);
            // configDocElement is effectively final per iteration, so each anonymous Runnable
            // captures its own element.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        log.info(ListNumPr.extends_(""), configDocElement.getElementName());
                        // 检查点类型,指定审查逻辑
                        String type = configDocElement.getElementType();
                        // 获取检查点的 配置
                        ExtractRule extractRule = JSONObject.parseObject(configDocElement.getExtractRule(),
                                ExtractRule.class);
                        // A rule that parses to null or has no extract settings produces no
                        // results and no stored row for this point.
                        if (extractRule == null || extractRule.getExtractSettings() == null) {
                            return;
                        }

                        // 根据规则类型,获取对应的审查实现
                        WordReview wordReview = WordReviewFactory.get(type);
                        // A type with no registered review implementation is logged and skipped;
                        // the finally block still counts the latch down.
                        if (wordReview == null) {
                            log.error(CorrectListUtil.else_(""), type);
                            return;
                        }

                        // The returned list must accept add, because the envelope failure may be
                        // appended to it just below.
                        List<ReviewResult> reviewResults = wordReview.review(extractRule.getExtractSettings(), wordFormatInfo, subTaskDto);
                        // 信封校验失败且尚未添加时,将其并入信封标题的审查结果
                        if (reviewResult.getComplain() != null && !isAdded.get() &&
                                type.equals(ReviewCode.ENVELOPE_TITLE.getCode()) &&
                                reviewResult.getComplain().size() > 0) {
                            // The envelope failure is appended only to the ENVELOPE_TITLE point's
                            // results, so it is stored under that point; isAdded then stops later
                            // passes from adding it again.
                            reviewResults.add(reviewResult);
                            isAdded.set(true);
                        }
                        // 获取的审查结果与现有结果进行融合
                        if (applyReviewResults(configDocElement.getElementName(), subTaskId, docId,
                                examineResults, examineInfos, configDocElement, reviewResults, wordBaseInfoMap) == 0) {
                            // Any failing point lowers the shared flag to 0; no task sets it back
                            // to 1 during this call.
                            legal = 0;
                        }
                    } finally {
                        // Counting down in finally keeps await from blocking forever when a task
                        // returns early or throws.
                        latch.countDown();
                    }
                }
            });
        }

        try {
            // Blocks until every submitted task has counted down. On interruption the error is
            // logged and execution carries on with the results gathered so far.
            latch.await();
        } catch (InterruptedException e) {
            log.error(ListItemNumReview.interface_(""), e);
            e.printStackTrace();
        }
        // shutdown accepts no new tasks and lets idle pool threads end.
        executor.shutdown();
        long end = System.currentTimeMillis();
        // 计算并打印程序执行时间
        long duration = end - start;
        // The duration printed is wall-clock milliseconds from chapter saving to the end of all
        // review tasks.
        System.out.println(SuspectedUtil.true_("") + duration + ListItemNumReview.interface_(""));
        log.info(SuspectedUtil.true_(""));
        // The hook receives the merged results and the computed flag, and its return value becomes
        // the final legal value.
        legal = styleReviewHook.afterReview(subTaskId, elements, wordFormatInfo, examineResults, examineInfos, legal);
        // The third list of the holder is always a new empty list.
        return new ExamineHolder(examineResults, examineInfos, new ArrayList<>(), legal);
    }

    /**
     * Overwrites the paraType of every element before selectedStart with one marker;
     * markParaTypesFrom calls it after marking the envelope range, so only elements from
     * selectedStart on keep the types set during detection.
     */
    private void resetNumberParaTypes(int selectedStart, List<WordBaseInfo> wordBaseInfos) {
        // A start of 0 leaves no element before it, so the loop is skipped.
        if (selectedStart == 0) {
            return;
        }
        for (int m = 0; m < selectedStart; m++) {
            // 元素信息
            if (wordBaseInfos.get(m).getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordElementFormatInfo wefi = (WordElementFormatInfo) wordBaseInfos.get(m);
                wefi.getNumberInfo().setParaType(SuspectedUtil.true_(""));
            } else if (wordBaseInfos.get(m).getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                // For tables the marker goes on the table-level number info; the row and cell
                // loops repeat that one assignment per cell, and a table without rows is left
                // unchanged.
                WordTableFormatInfo tfi = (WordTableFormatInfo) wordBaseInfos.get(m);
                List<WordRowFormatInfo> rowInfo = tfi.getRows();
                if (rowInfo != null && !rowInfo.isEmpty()) {
                    for (WordRowFormatInfo wrfi : rowInfo) {
                        List<WordCellFormatInfo> cells = wrfi.getCells();
                        for (int k = 0; k < cells.size(); k++) {
                            WordNumberInfo wni = tfi.getNumberInfo();
                            wni.setParaType(SuspectedUtil.true_(""));
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据文档结构信息，生成默认的检查点配置列表。
     *
     * @param formatInfo 文档结构信息
     * @param title 文件ID
     * @param selectedStart 附录起始位置
     * @param docVersionId 文档版本ID
     * @return 默认的列表
     * @throws JsonProcessingException json格式解析异常
     */
    private List<ConfigDocElement> collectConfigElements(WordFormatInfo formatInfo,
                                                         String title,
                                                         Integer selectedStart,
                                                         Long docVersionId) throws JsonProcessingException {
        List<ConfigDocElement> docConfigInfoList = new ArrayList<>();
        List<WordBaseInfo> wordBaseInfos = formatInfo.getWordBaseInfos();
        // Both positions start at -1, meaning not found. They are taken from the paraType markers
        // already present on the parsed elements.
        int selectedEnd = -1;
        int referenceStart = -1;
        // One InclusionOfItemsInfo is shared across the whole walk and handed to
        // createSmartSettings, so every inclusion config serialises the same instance as it stands
        // when that config is built.
        InclusionOfItemsInfo inclusionOfItemsInfo = new InclusionOfItemsInfo();

        // 定位两类标记段落的位置
        for (int j = 0; j < wordBaseInfos.size(); j++) {
            // referenceStart is overwritten on each match of the first marker, so it ends at the
            // last such element before selectedEnd. selectedEnd takes the first element with the
            // second marker and stops the scan. Null elements and elements without number info are
            // passed over.
            if (wordBaseInfos.get(j) != null && wordBaseInfos.get(j).getNumberInfo() != null) {
                if (StringUtils.isNotEmpty(wordBaseInfos.get(j).getNumberInfo().getParaType())) {
                    if (wordBaseInfos.get(j).getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))) {
                        referenceStart = j;
                    }
                    if (wordBaseInfos.get(j).getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                        selectedEnd = j;
                        break;
                    }
                }
            }
        }
        // Each element is kept when its own paraType is one of the two markers or when it lies
        // inside the range computed below; all others are skipped.
        for (int i = 0; i < wordBaseInfos.size(); i++) {
            WordBaseInfo wordBaseInfo = wordBaseInfos.get(i);
            // 标记段落本身或位于处理范围内的元素才生成配置
            boolean typeMatched = wordBaseInfo != null && wordBaseInfo.getNumberInfo() != null
                    && StringUtils.isNotEmpty(wordBaseInfo.getNumberInfo().getParaType())
                    && (wordBaseInfo.getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))
                    || wordBaseInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_("")));
            // With selectedEnd found, the range is i >= selectedEnd. Otherwise the range is every
            // element when no referenceStart exists, or i >= referenceStart. For example,
            // selectedEnd 12 keeps elements 0 to 11 only when they carry a marker type, while
            // selectedEnd -1 with referenceStart 5 admits every element from index 5.
            boolean inRange = selectedEnd > -1 ? i >= selectedEnd : referenceStart <= -1 || i >= referenceStart;
            if (!typeMatched && !inRange) {
                continue;
            }
            // Paragraph elements are recognised by their class name containing this marker, and
            // tables by a second marker in the else branch.
            if (wordBaseInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordElementFormatInfo wefi = (WordElementFormatInfo) wordBaseInfo;
                WordNumberInfo wordNumberInfo = wefi.getNumberInfo();
                // 段落类型为空时跳过
                if (wordNumberInfo.getParaType() == null || StringUtils.isEmpty(wordNumberInfo.getParaType())) {
                    continue;
                }

                // A paragraph with no text properties gives the extractor nothing to read, so it
                // yields no config.
                if (wefi.getTextProperties() == null || wefi.getTextProperties().size() == 0) {
                    continue;
                }
                // 创建适合当前段落不同类型的默认的智能提取规则
                SmartExtractSettings smartExtractSettings = createSmartSettings(wordNumberInfo.getParaType(), wefi, selectedStart, inclusionOfItemsInfo);
                // A null type means no extractor set one; createConfigElement would return an
                // empty element for it anyway.
                if (smartExtractSettings.getType() == null) {
                    continue;
                }
                // The config's type, name, rule and sortedBy all come from the type set by the
                // extractor.
                ConfigDocElement configDocElement = createConfigElement(smartExtractSettings, docVersionId);

                // An element without elementType matched none of createConfigElement's type
                // branches and is dropped.
                if (configDocElement.getElementType() == null) {
                    continue;
                }
                docConfigInfoList.add(configDocElement);
            } else if (wordBaseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                // 表格处理
                WordTableFormatInfo tfi = (WordTableFormatInfo) wordBaseInfo;
                // 创建适合当前表格的默认的智能提取规则
                SmartExtractSettings smartExtractSettings = new SmartExtractSettings();
                // Only tables that have a non-null paraType other than the excluded marker and at
                // least one row are turned into configs.
                if (tfi.getNumberInfo().getParaType() != null
                        && !tfi.getNumberInfo().getParaType().equals(ListItemNumReview.interface_("")) && tfi.getRows() != null && tfi.getRows().size() != 0) {
                    // The table extractor is chosen by the table's paraType. Its result may be
                    // null or lack a type, and both cases are skipped.
                    WordTableExtract tableExtract = WordTableExtractFactory.get(tfi.getNumberInfo().getParaType());
                    SmartExtractSettings smartExtractSettings1 = tableExtract.reviewTable(smartExtractSettings, tfi, selectedStart);
                    if (smartExtractSettings1 == null || smartExtractSettings1.getType() == null) {
                        continue;
                    }
                    // 根据规则类型,获取对应的检查点配置
                    ConfigDocElement configDocElement = createConfigElement(smartExtractSettings1, docVersionId);

                    if (configDocElement.getElementType() == null) {
                        continue;
                    }
                    docConfigInfoList.add(configDocElement);
                }
            }
        }
        // Configs come out in document order, at most one per element. sortedBy is set per type,
        // but this list is not sorted by it.
        return docConfigInfoList;
    }

    /**
     * 填充标题信息到JSON对象。
     *
     * @param titleInfo 标题信息
     * @param json JSON对象
     */
    private void fillTitleInfo(TitleInfo titleInfo, JSONObject json) {
        // Copies the TitleInfo's fields into json under keys produced by the marker calls.
        // titleInfo must be non-null because every getter is called unconditionally. As in any
        // JSONObject map, a later put with an existing key replaces the earlier value.
        json.put(ListItemNumReview.interface_(""), titleInfo.getFontStyle());
        json.put(SuspectedUtil.true_(""), titleInfo.getFontFamily());
        json.put(ListItemNumReview.interface_(""), titleInfo.getFontSize());
        json.put(SuspectedUtil.true_(""), titleInfo.getWestFont());
        // 段落参数
        json.put(ListItemNumReview.interface_(""), titleInfo.getParagraphBefore());
        json.put(SuspectedUtil.true_(""), titleInfo.getParagraphAfter());
        json.put(ListItemNumReview.interface_(""), titleInfo.getParagraphBeforeUnit());
        json.put(SuspectedUtil.true_(""), titleInfo.getParagraphAfterUnit());
        // 行距参数
        json.put(ListItemNumReview.interface_(""), titleInfo.getLineHeight());
        json.put(SuspectedUtil.true_(""), titleInfo.getLineHeightVal());
        // 对齐方式
        json.put(ListItemNumReview.interface_(""), titleInfo.getAlign());
        // 缩进信息
        json.put(SuspectedUtil.true_(""), titleInfo.getTextIndent());
        json.put(ListItemNumReview.interface_(""), titleInfo.getTextIndentVal());
        json.put(SuspectedUtil.true_(""), titleInfo.getTextIndentUnit());
        // This key always gets a new empty list rather than a TitleInfo value.
        json.put(ListItemNumReview.interface_(""), new ArrayList<>());
        // 缩进信息
        json.put(SuspectedUtil.true_(""), titleInfo.getLeftIndent());
        json.put(ListItemNumReview.interface_(""), titleInfo.getLeftIndentUnit());

        json.put(SuspectedUtil.true_(""), titleInfo.getRightIndent());
        json.put(ListItemNumReview.interface_(""), titleInfo.getRightIndentUnit());
    }

    /**
     * 构造目录参数的JSON字符串。
     *
     * @param catalogueTitleInfo 目录标题信息
     * @param titleInfo 标题信息
     * @return 目录参数JSON字符串
     */
    private String buildCatalogueJson(CatalogueTitleInfo catalogueTitleInfo, TitleInfo titleInfo) {
        // The flat title fields are filled first. The two catalogue counts are added only when
        // catalogue info is present, and the whole object is nested under one key before
        // serialising.
        JSONObject catalogueJson = new JSONObject();
        fillTitleInfo(titleInfo, catalogueJson);
        if (catalogueTitleInfo != null) {
            catalogueJson.put(ListItemNumReview.interface_(""), catalogueTitleInfo.getCatelogErjNum());
            catalogueJson.put(SuspectedUtil.true_(""), catalogueTitleInfo.getCatelogFilesNum());
        }
        JSONObject catalogueInfoJson = new JSONObject();
        catalogueInfoJson.put(ListItemNumReview.interface_(""), catalogueJson);
        // createConfigElement stores the returned string directly as the element's extract rule.
        return JSON.toJSONString(catalogueInfoJson);
    }

    /**
     * 构造正文参数的JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 正文参数JSON字符串
     */
    private String buildCatchJson(SmartExtractSettings smartExtractSettings) {
        JSONObject paraRequireJson = new JSONObject();
        TitleInfo titleInfo = smartExtractSettings.getTitleInfo();
        fillTitleInfo(titleInfo, paraRequireJson);

        // After the shared title fields, a fixed false flag and an empty string value are added,
        // so every config built here starts with those two entries.
        paraRequireJson.put(ListItemNumReview.interface_(""), false);
        paraRequireJson.put(SuspectedUtil.true_(""), "");

        // 构建正文要求字段
        JSONObject catchJson = new JSONObject();
        catchJson.put(ListItemNumReview.interface_(""), paraRequireJson);
        return JSON.toJSONString(catchJson);
    }

    @PostConstruct
    public void setUrlPrefix() {
        // Spring does not inject @Value into static fields, so the injected localTmp is copied
        // into the static tempFilePath once injection is complete.
        tempFilePath = localTmp;
    }

    /**
     * 根据检查点配置构建元素类型与样式名规则的映射。
     *
     * @param elements 检查点配置列表
     * @return 元素类型与规则设置的映射
     */
    public Map<String, RuleSettings> doEleTypeAndExtractSettings(List<ConfigDocElement> elements) {
        // Keyed by element type; when several configs share a type, the last one with extract
        // settings wins. Null or empty input gives an empty map, and a config whose rule parses to
        // null or has no settings is left out.
        Map<String, RuleSettings> settingsMap = new HashMap<>();
        if (elements != null && elements.size() > 0) {
            for (ConfigDocElement configDocElement : elements) {
                String type = configDocElement.getElementType();
                // 获取检查点的 配置
                ExtractRule extractRule = JSONObject.parseObject(configDocElement.getExtractRule(),
                        ExtractRule.class);
                if (extractRule == null || extractRule.getExtractSettings() == null) {
                    continue;
                }
                RuleSettings ruleSettings = new RuleSettings();
                // Only the style-name regex is carried over. getWordFormatInfo passes this map to
                // StyleDocxParser.
                ruleSettings.setStyleNameRegular(extractRule.getExtractSettings().getStyleNameRegular());
                settingsMap.put(type, ruleSettings);
            }
        }
        return settingsMap;
    }

    /**
     * 构造正文图片参数的JSON字符串。
     *
     * @param mainParaInfo 智能提取设置
     * @return 正文图片参数JSON字符串
     */
    private String buildPictureJson(SmartExtractSettings mainParaInfo) {
        // 构建图片要求字段
        JSONObject pictureJson = new JSONObject();
        // 为空时使用默认对象
        MainParagraphPictureInfo mainParagraphPictureInfo = mainParaInfo.getMainParagraphPictureInfo();
        // A missing picture info is replaced by a default object so its relative position can be
        // read; TitleInfo must still be non-null because its flags are read directly.
        if (mainParagraphPictureInfo == null) {
            mainParagraphPictureInfo = new MainParagraphPictureInfo();
        }
        // 图名的相对位置
        pictureJson.put(SuspectedUtil.true_(""), mainParagraphPictureInfo.getRelativePos());
        // The two TitleInfo booleans sit beside the flat title fields from fillTitleInfo, all in
        // one object under a single wrapping key.
        pictureJson.put(ListItemNumReview.interface_(""), mainParaInfo.getTitleInfo().isNumberContinuityEable());
        pictureJson.put(SuspectedUtil.true_(""), mainParaInfo.getTitleInfo().isBhbtChapterEnable());
        fillTitleInfo(mainParaInfo.getTitleInfo(), pictureJson);
        // 构建图片要求字段
        JSONObject mainParaInfoJson = new JSONObject();
        mainParaInfoJson.put(ListItemNumReview.interface_(""), pictureJson);
        return JSON.toJSONString(mainParaInfoJson);
    }

    /**
     * 识别信封页的起止位置并标记段落类型。
     *
     * @param wordFormatInfo 文档格式信息
     * @param filterEnv 信封相关的检查点配置
     * @return 识别到信封终点时返回标志字符串，否则返回空字符串
     */
    public String dealWithEnvelope(WordFormatInfo wordFormatInfo, List<ConfigDocElement> filterEnv) {
        // This value is returned when an end point is found. The empty string is returned
        // otherwise, and execute turns that into a failing envelope result.
        String strEnvelope = ListItemNumReview.interface_("");
        List<String> titleList = null;
        List<String> endList = null;
        // Only the title and end configs supply regex lists; if either type appears more than
        // once, the list from the last such config is used.
        for (ConfigDocElement config : filterEnv) {
            if (config.getElementType().equals(ReviewCode.ENVELOPE_TITLE.getCode())) {
                ExtractRule extractRuleTitle = JSONObject.parseObject(config.getExtractRule(),
                        ExtractRule.class);
                titleList = extractRuleTitle.getExtractSettings().getCharRecognitionRegular();
            }
            if (config.getElementType().equals(ReviewCode.ENVELOPE_END.getCode())) {
                ExtractRule extractRuleEnd = JSONObject.parseObject(config.getExtractRule(),
                        ExtractRule.class);
                endList = extractRuleEnd.getExtractSettings().getCharRecognitionRegular();
            }
        }

        // 遍历所有元素，按起始、结束规则匹配信封页的起止位置
        int m = 0;
        // flag1 and flag2 record that the start and end were found, so each is matched at most
        // once. starting and end hold element indices and stay 0 when nothing matched.
        boolean flag1 = false;
        boolean flag2 = false;
        int starting = 0;
        int end = 0;
        // Both regex lists must be non-empty. Otherwise no element is scanned and the method falls
        // through to the restore path with starting 0.
        if (titleList != null && endList != null && titleList.size() != 0 && endList.size() != 0) {
            Iterator<WordBaseInfo> iterator = wordFormatInfo.getWordBaseInfos().iterator();
            while (iterator.hasNext()) {
                // m counts every visited element, whether paragraph, picture or table, so it stays
                // equal to the element's index in getWordBaseInfos.
                WordBaseInfo baseInfo = iterator.next();
                if (baseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                    WordElementFormatInfo wefi = (WordElementFormatInfo) baseInfo;
                    // 若没有识别到起始点，则继续判断
                    if (!flag1) {
                        // Only the first paragraph that fully matches a title regex becomes the
                        // start. Its current paraType is saved in oldParaType so
                        // restoreOldParaTypes can undo the mark.
                        for (int k = 0; k < titleList.size(); k++) {
                            if (isMatch(wefi.getParagraph(), titleList.get(k))) {
                                WordNumberInfo wni = wefi.getNumberInfo();
                                wni.setOldParaType(wni.getParaType());
                                wni.setParaType(ListItemNumReview.interface_(""));
                                starting = m;
                                flag1 = true;
                                break;
                            }
                        }
                    }
                    // 若没有识别到终点，则判断
                    if (!flag2) {
                        // End detection also runs on the paragraph just marked as start. If a
                        // paragraph matches both, it ends with the end marker while oldParaType
                        // still holds its type from before the start mark.
                        for (int k = 0; k < endList.size(); k++) {
                            if (isMatch(wefi.getParagraph(), endList.get(k))) {
                                WordNumberInfo wni = wefi.getNumberInfo();
                                wni.setParaType(SuspectedUtil.true_(""));
                                end = m;
                                flag2 = true;
                                break;
                            }
                        }
                    }
                    // 遇到标记段落或指定内容的段落时结束遍历
                    if (wefi.getNumberInfo() != null && wefi.getNumberInfo().getParaType() != null) {
                        // After the matching, the scan stops at the first paragraph whose paraType
                        // equals one of the listed markers, or whose text equals one of the listed
                        // values after a substring is removed; marks already set on that paragraph
                        // stay.
                        if (wefi.getNumberInfo().getParaType().equals(ListItemNumReview.interface_("")))
                            break;
                        else if (wefi.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))
                                || wefi.getParagraph().replace(ListItemNumReview.interface_(""), "").equals(SuspectedUtil.true_(""))
                                || wefi.getParagraph().replace(ListItemNumReview.interface_(""), "").equals(SuspectedUtil.true_("")))
                            break;
                    } else if (wefi.getParagraph().replace(ListItemNumReview.interface_(""), "").equals(SuspectedUtil.true_(""))
                            || wefi.getParagraph().replace(ListItemNumReview.interface_(""), "").equals(SuspectedUtil.true_(""))) {
                        // The same text tests apply when number info or its paraType is null, so
                        // such a paragraph can still end the scan.
                        break;
                    }
                } else if (baseInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                    // 图片不参与信封识别
                } else if (baseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                    // Tables are searched cell by cell with the same regexes, but the start and
                    // end marks go on the table-level number info, so the whole table counts as
                    // one element.
                    WordTableFormatInfo tfi = (WordTableFormatInfo) baseInfo;
                    List<WordRowFormatInfo> rowInfo = tfi.getRows();
                    if (rowInfo != null && rowInfo.size() != 0) {
                        for (int k = 0; k < rowInfo.size(); k++) {
                            WordRowFormatInfo rowInfo1 = rowInfo.get(k);
                            List<WordCellFormatInfo> cells = rowInfo1.getCells();
                            for (int l = 0; l < cells.size(); l++) {
                                if (!flag1) {
                                    for (int n = 0; n < titleList.size(); n++) {
                                        if (isMatch(cells.get(l).getText(), titleList.get(n))) {
                                            WordNumberInfo wni = tfi.getNumberInfo();
                                            wni.setOldParaType(wni.getParaType());
                                            wni.setParaType(ListItemNumReview.interface_(""));
                                            starting = m;
                                            flag1 = true;
                                            break;
                                        }
                                    }
                                }
                                if (!flag2) {
                                    for (int n = 0; n < endList.size(); n++) {
                                        if (isMatch(cells.get(l).getText(), endList.get(n))) {
                                            WordNumberInfo wni = tfi.getNumberInfo();
                                            wni.setParaType(SuspectedUtil.true_(""));
                                            end = m;
                                            flag2 = true;
                                            break;
                                        }
                                    }
                                }
                                // Once both points are found, only the cell loop of the current
                                // row stops; later rows are still visited, and flag1 and flag2
                                // skip their matching.
                                if (flag1 && flag2)
                                    break;
                            }
                        }
                    }
                }
                // Every branch reaches this increment, which keeps m aligned with the list index
                // until the scan breaks.
                m++;
            }
        }

        // 识别到终点时标记信封范围，否则撤销起始点的标记
        if (end != 0) {
            // Marks elements from starting up to but not including end, then resets those before
            // starting; the end element keeps its end marker.
            markParaTypesFrom(wordFormatInfo, starting, end);
            return strEnvelope;
        }
        // Without an end, every element up to and including starting gets its saved paraType back;
        // when no start was found either, only element 0 is examined.
        restoreOldParaTypes(wordFormatInfo, starting);
        return "";
    }

    /**
     * 判断目标字符串是否匹配给定正则表达式。
     *
     * @param text 目标字符串
     * @param regex 正则
     * @return 匹配结果
     */
    public static boolean isMatch(String text, String regex) {
        // The pattern is compiled on every call, and matches() requires the whole text to match,
        // so a regex that fits only part of a paragraph gives false. text must be non-null and
        // regex valid, or Pattern and Matcher throw.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 构造默认JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 默认JSON字符串
     */
    private String buildNullJson(SmartExtractSettings smartExtractSettings) {
        // Builds only the flat title fields, nested under one key; createConfigElement uses it for
        // several types that need no further parameters.
        JSONObject mainParaInfoJson = new JSONObject();
        TitleInfo titleInfo = smartExtractSettings.getTitleInfo();
        fillTitleInfo(titleInfo, mainParaInfoJson);

        // 构建默认要求字段
        JSONObject defaultJson = new JSONObject();
        defaultJson.put(SuspectedUtil.true_(""), mainParaInfoJson);
        return JSON.toJSONString(defaultJson);
    }

    /**
     * 为段落创建智能提取设置。
     *
     * @param type 段落类型
     * @param wefi 元素信息
     * @param selectedStart 附录起始位置
     * @param inclusionOfItemsInfo 包含项信息
     * @return 元素的智能提取规则信息
     */
    private SmartExtractSettings createSmartSettings(String type,
                                                     WordElementFormatInfo wefi,
                                                     Integer selectedStart,
                                                     InclusionOfItemsInfo inclusionOfItemsInfo) {
        // Each call returns a new settings object, and only the extractor chosen for the paragraph
        // type fills it.
        SmartExtractSettings smartExtractSettings = new SmartExtractSettings();
        // 根据段落类型获取对应的提取实现
        WordExtract wordExtract = WordExtractFactory.get(type);
        // For this one type, the shared InclusionOfItemsInfo is attached before extraction, so
        // whatever the extractor writes into it is visible to later paragraphs of the same walk.
        if (type.equals(SuspectedUtil.true_(""))) {
            smartExtractSettings.setInclusionInfo(inclusionOfItemsInfo);
        }
        // Without an extractor for the type, the settings stay as newly constructed, and the
        // caller drops them when their type is null.
        if (wordExtract != null) {
            wordExtract.review(smartExtractSettings, wefi, selectedStart);
        }
        return smartExtractSettings;
    }

    /**
     * 将审查的结果融入到已有的审查结果。
     *
     * @param elementName 检查点名称
     * @param subTaskId 子任务ID
     * @param docId 文档ID
     * @param examineResults 原总的审查结果
     * @param examineInfos 原总审查结果的详细说明
     * @param docConfigInfo 检查点配置
     * @param reviewResults 新审查的结果
     * @param wordBaseInfoMap 有关文档信息map
     * @return 是否合法
     */
    private int applyReviewResults(String elementName, String subTaskId, String docId, List<ExamineResult> examineResults,
                                   List<ExamineInfo> examineInfos, ConfigDocElement docConfigInfo, List<ReviewResult> reviewResults,
                                   Map<Integer, WordBaseInfo> wordBaseInfoMap) {
        // Returns 1 unless at least one stored row records a failure; execute lowers its shared
        // legal flag on any 0.
        int isLegal = 1;
        // 生成检查点总结果
        if (reviewResults.isEmpty() && !ListItemNumReview.interface_("").equals((docConfigInfo.getElementType()))) {
            ExamineResult examineResult = new ExamineResult();
            examineResult.setId(IdUtil.simpleUUID());
            examineResult.setSubTaskId(subTaskId);
            examineResult.setExaminePointId(docConfigInfo.getId());
            examineResult.setExaminePointName(elementName);
            examineResult.setExamineContent(SuspectedUtil.true_("") + elementName);
            // Summary rows carry the fixed poiIndex 99999 instead of a position taken from a
            // result.
            examineResult.setPoiIndex(99999);
            examineResult.setDocId(docId);
            ExamineInfo examineInfo = new ExamineInfo();
            examineInfo.setId(IdUtil.simpleUUID());
            examineInfo.setExamineContent(ListItemNumReview.interface_("") + elementName);
            examineInfo.setPointResultId(examineResult.getId());
            examineResult.setExamineResultCode(2);
            examineInfo.setExamineResult("");
            examineResults.add(examineResult);
            examineInfos.add(examineInfo);
            return 1;
        }
        // 明细找不到，则证明主表也无需要存储的了
        if (reviewResults.isEmpty()) {
            return 1;
        }
        boolean isPointPass = true;
        // A point fails only when some result has legal explicitly false; a null legal counts as
        // passing here.
        for (ReviewResult reviewResult : reviewResults) {
            if (reviewResult.getLegal() != null && !reviewResult.getLegal()) {
                isPointPass = false;
                break;
            }
        }
        // 查询开关
        boolean isShieldErr = true;

        // A passing point is stored as one summary row with code 1, and its individual results are
        // not written.
        if (isPointPass) {
            ExamineResult examineResult = new ExamineResult();
            examineResult.setId(IdUtil.simpleUUID());
            examineResult.setSubTaskId(subTaskId);
            examineResult.setExaminePointId(docConfigInfo.getId());
            examineResult.setExaminePointName(elementName);
            examineResult.setExamineContent(SuspectedUtil.true_("") + elementName);
            examineResult.setPoiIndex(99999);
            examineResult.setDocId(docId);
            ExamineInfo examineInfo = new ExamineInfo();
            examineInfo.setId(IdUtil.simpleUUID());
            examineInfo.setExamineContent(ListItemNumReview.interface_("") + elementName);
            examineInfo.setPointResultId(examineResult.getId());
            examineResult.setExamineResultCode(1);
            examineInfo.setExamineResult("");
            examineResults.add(examineResult);
            examineInfos.add(examineInfo);
            return 1;
        }

        // The system parameter is looked up by key for every failing point, and only the first
        // row's value is compared. When that value equals the marker, passing results are kept
        // too; when the parameter is absent or differs, only failures are stored.
        SysParamPo sysParam = new SysParamPo();
        sysParam.setParamKey(SuspectedUtil.true_(""));
        List<SysParamPo> sysParamList = sysParamService.getList(sysParam);
        if (!Objects.isNull(sysParamList) && sysParamList.size() != 0) {
            SysParamPo sysParamDetail = sysParamList.get(0);
            if (sysParamDetail.getParamValue().equals(ListItemNumReview.interface_(""))) {
                isShieldErr = false;
            }
        }

        // In this branch at least one result is explicitly false, so the filtered list is never
        // empty.
        if (isShieldErr) {
            // 只保留未通过的结果
            reviewResults = reviewResults.stream()
                    .filter(item -> !item.getLegal())
                    .collect(Collectors.toList());
        }
        for (ReviewResult reviewResult : reviewResults) {
            String reviewResultContent;
            // Text longer than 500 characters is cut to its first 499, so 620 characters become
            // 499. Missing text becomes the empty string, so shortenText never receives null.
            if (StringUtils.isNotEmpty(reviewResult.getText())) {
                reviewResultContent = reviewResult.getText();
                if (reviewResultContent.length() > 500) {
                    reviewResultContent = reviewResultContent.substring(0, 499);
                }
            } else {
                reviewResultContent = "";
            }
            ExamineResult examineResult = new ExamineResult();
            examineResult.setId(IdUtil.simpleUUID());
            examineResult.setSubTaskId(subTaskId);
            examineResult.setExaminePointId(docConfigInfo.getId());
            examineResult.setExaminePointName(elementName);
            // The stored content passes through shortenText, while the context text below is built
            // from the unshortened content.
            examineResult.setExamineContent(shortenText(reviewResultContent));
            examineResult.setPoiIndex(reviewResult.getPoiIndex());
            examineResult.setParaIndex(reviewResult.getParaIndex());
            examineResult.setTableIndex(reviewResult.getTableIndex());
            examineResult.setDocId(docId);
            // 设置文档前后文本的内容：前后各取相邻一段的段落内容
            Integer poiIndex = reviewResult.getPoiIndex();
            StringBuilder examineContentAroundBuilder = new StringBuilder();
            StringBuilder examineContentAroundTextBefore = new StringBuilder();
            if (poiIndex != null && wordBaseInfoMap.containsKey(poiIndex - 1)) {
                WordBaseInfo wordBaseInfo = wordBaseInfoMap.get(poiIndex - 1);
                if (wordBaseInfo != null && wordBaseInfo instanceof WordElementFormatInfo) {
                    WordElementFormatInfo ewfi = (WordElementFormatInfo) wordBaseInfo;
                    examineContentAroundBuilder.append(ewfi.getParagraph());
                    examineContentAroundTextBefore.append(ewfi.getParagraph());
                }
            }
            examineContentAroundBuilder.append(reviewResultContent);
            StringBuilder examineContentAroundTextAfter = new StringBuilder();
            if (poiIndex != null && wordBaseInfoMap.containsKey(poiIndex + 1)) {
                WordBaseInfo wordBaseInfo = wordBaseInfoMap.get(poiIndex + 1);
                if (wordBaseInfo != null && wordBaseInfo instanceof WordElementFormatInfo) {
                    WordElementFormatInfo ewfi = (WordElementFormatInfo) wordBaseInfo;
                    examineContentAroundBuilder.append(ewfi.getParagraph());
                    examineContentAroundTextAfter.append(ewfi.getParagraph());
                }
            }
            String examineContentAround = examineContentAroundBuilder.toString();
            // The long context is logged in full before it is trimmed to 500 characters.
            if (examineContentAround.length() > 500) {
                log.info(SuspectedUtil.true_("")
                        + examineContentAround);
                // i is the excess length. If the preceding text is longer than i, the first i
                // characters are dropped, which keeps the last 500; otherwise the first 500 are
                // kept. Example: before 300, content 150 and after 100 give 550, i = 50, and
                // characters 50 to 549 remain.
                int i = examineContentAround.length() - 500;
                if (examineContentAroundTextBefore.toString().length() > i) {
                    examineContentAround = examineContentAround.substring(i, examineContentAround.length());
                } else {
                    examineContentAround = examineContentAround.substring(0, 500);
                }
            }
            examineResult.setExamineContentAround(examineContentAround);

            ExamineInfo examineInfo = new ExamineInfo();
            examineInfo.setId(IdUtil.simpleUUID());
            examineInfo.setExamineContent(shortenText(reviewResultContent));
            examineInfo.setPointResultId(examineResult.getId());

            // getLegal is unboxed here, so each stored result needs a non-null legal value. A
            // failure stores the complaint list as JSON in the explanation and makes the return
            // value 0.
            if (reviewResult.getLegal()) {
                examineResult.setExamineResultCode(1);
                examineInfo.setExamineResult("");
            } else {
                examineResult.setExamineResultCode(0);
                examineInfo.setExamineResult(ListItemNumReview.interface_(""));
                examineInfo.setExamineExplain(JSONObject.toJSONString(reviewResult.getComplain()));
                isLegal = 0;
            }
            examineResults.add(examineResult);
            examineInfos.add(examineInfo);
        }
        return isLegal;
    }

    /**
     * 构造表格内容JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 表格内容JSON字符串
     */
    private String buildTableContentJson(SmartExtractSettings smartExtractSettings) {
        // Copies the TitleInfo's spacing, line, alignment and indent values into the settings' own
        // table-content info in place, then serialises it under one key. Both objects must be
        // non-null, and no font fields are copied.
        JSONObject tableRequireJson = new JSONObject();
        MainParagraphTableContentInfo mainParagraphTableContentInfo = smartExtractSettings
                .getMainParagraphTableContentInfo();
        TitleInfo titleInfo = smartExtractSettings.getTitleInfo();
        // 段落参数
        mainParagraphTableContentInfo.setParagraphBefore(titleInfo.getParagraphBefore());
        mainParagraphTableContentInfo.setParagraphBeforeUnit(titleInfo.getParagraphBeforeUnit());
        mainParagraphTableContentInfo.setParagraphAfter(titleInfo.getParagraphAfter());
        mainParagraphTableContentInfo.setParagraphAfterUnit(titleInfo.getParagraphAfterUnit());
        // 行距参数
        mainParagraphTableContentInfo.setLineHeight(titleInfo.getLineHeight());
        mainParagraphTableContentInfo.setLineHeightVal(titleInfo.getLineHeightVal());
        // 对齐方式
        mainParagraphTableContentInfo.setAlign(titleInfo.getAlign());
        // 缩进信息
        mainParagraphTableContentInfo.setTextIndent(titleInfo.getTextIndent());
        mainParagraphTableContentInfo.setTextIndentVal(titleInfo.getTextIndentVal());
        mainParagraphTableContentInfo.setTextIndentUnit(titleInfo.getTextIndentUnit());
        // 缩进信息
        mainParagraphTableContentInfo.setLeftIndent(titleInfo.getLeftIndent());
        mainParagraphTableContentInfo.setLeftIndentUnit(titleInfo.getLeftIndentUnit());
        mainParagraphTableContentInfo.setRightIndent(titleInfo.getRightIndent());
        mainParagraphTableContentInfo.setRightIndentUnit(titleInfo.getRightIndentUnit());

        tableRequireJson.put(ListItemNumReview.interface_(""), mainParagraphTableContentInfo);
        return JSON.toJSONString(tableRequireJson);
    }

    /**
     * 构造正文表格内容参数JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 正文表格内容参数JSON字符串
     */
    private String buildParagraphTableContentJson(SmartExtractSettings smartExtractSettings) {
        // This is the same in-place copy as buildTableContentJson, except that the spacing units
        // are not copied, so the table-content info keeps whatever before and after units it
        // already had.
        JSONObject pictureJson = new JSONObject();
        MainParagraphTableContentInfo mainParagraphTableContentInfo = smartExtractSettings
                .getMainParagraphTableContentInfo();
        TitleInfo titleInfo = smartExtractSettings.getTitleInfo();
        // 段落参数
        mainParagraphTableContentInfo.setParagraphBefore(titleInfo.getParagraphBefore());
        mainParagraphTableContentInfo.setParagraphAfter(titleInfo.getParagraphAfter());
        // 行距参数
        mainParagraphTableContentInfo.setLineHeight(titleInfo.getLineHeight());
        mainParagraphTableContentInfo.setLineHeightVal(titleInfo.getLineHeightVal());
        // 缩进信息
        mainParagraphTableContentInfo.setTextIndent(titleInfo.getTextIndent());
        mainParagraphTableContentInfo.setTextIndentVal(titleInfo.getTextIndentVal());
        mainParagraphTableContentInfo.setTextIndentUnit(titleInfo.getTextIndentUnit());
        // 缩进信息
        mainParagraphTableContentInfo.setLeftIndent(titleInfo.getLeftIndent());
        mainParagraphTableContentInfo.setLeftIndentUnit(titleInfo.getLeftIndentUnit());
        mainParagraphTableContentInfo.setRightIndent(titleInfo.getRightIndent());
        mainParagraphTableContentInfo.setRightIndentUnit(titleInfo.getRightIndentUnit());
        mainParagraphTableContentInfo.setAlign(titleInfo.getAlign());
        pictureJson.put(SuspectedUtil.true_(""), mainParagraphTableContentInfo);
        return JSON.toJSONString(pictureJson);
    }

    /**
     * 构造标题参数JSON字符串。
     *
     * @param titleInfo 标题信息
     * @return 标题参数JSON字符串
     */
    private String buildTitleJson(TitleInfo titleInfo) {
        // Builds only the flat title fields, nested under this method's own wrapping key.
        JSONObject paraRequireJson = new JSONObject();
        fillTitleInfo(titleInfo, paraRequireJson);

        // 构建标题要求字段
        JSONObject titleJson = new JSONObject();
        titleJson.put(SuspectedUtil.true_(""), paraRequireJson);
        return JSON.toJSONString(titleJson);
    }

    /**
     * 标记起止点之间元素的段落类型，并重置起始点之前元素的段落类型。
     *
     * @param wordFormatInfo 文档格式信息
     * @param start 起始点
     * @param end 结束点
     */
    @SuppressWarnings("unchecked")
    private void markParaTypesFrom(WordFormatInfo wordFormatInfo, int start, int end) {
        // Visits indices start to end - 1 only, so the end element keeps the end marker that
        // dealWithEnvelope set.
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        for (int m = start; m < end; m++) {
            // 元素信息
            if (wordBaseInfos.get(m).getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordElementFormatInfo wefi = (WordElementFormatInfo) wordBaseInfos.get(m);
                // A paragraph is relabelled only when it already has a paraType outside the three
                // excluded markers; a paragraph with a null paraType is left alone.
                if (wefi.getNumberInfo().getParaType() != null
                        && !wefi.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))
                        && !wefi.getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))
                        && !wefi.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                    wefi.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                }
            } else if (wordBaseInfos.get(m).getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                // 图片不做处理
            } else if (wordBaseInfos.get(m).getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordTableFormatInfo tfi = (WordTableFormatInfo) wordBaseInfos.get(m);
                List<WordRowFormatInfo> rowInfo = tfi.getRows();
                if (rowInfo != null && rowInfo.size() > 0) {
                    for (int k = 0; k < rowInfo.size(); k++) {
                        WordRowFormatInfo rowinfo = rowInfo.get(k);
                        List<WordCellFormatInfo> cells = rowinfo.getCells();
                        boolean flag1 = false;
                        for (int l = 0; l < cells.size(); l++) {
                            // If the table already carries one of the three excluded markers, each
                            // cell just continues and the table stays as it is.
                            if (tfi.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))
                                    || tfi.getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))
                                    || tfi.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                continue;
                            }
                            // 表格整体标记，并同步更新所有单元格内的段落
                            tfi.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                            flag1 = true;
                            for (int n = 0; n < rowInfo.size(); n++) {
                                List<WordCellFormatInfo> tempCells = rowInfo.get(n).getCells();
                                for (int p = 0; p < tempCells.size(); p++) {
                                    WordCellFormatInfo wcfi1 = tempCells.get(p);
                                    if (wcfi1 != null && wcfi1.getFormatInfos() != null && wcfi1.getFormatInfos().size() > 0) {
                                        // The raw double cast compiles without element checks;
                                        // each entry is cast as the loop reads it, so
                                        // getFormatInfos must hold only WordElementFormatInfo
                                        // objects or a ClassCastException follows.
                                        for (WordElementFormatInfo wefi : (List<WordElementFormatInfo>) (List) wcfi1
                                                .getFormatInfos()) {
                                            if (wefi != null && wefi.getNumberInfo() != null)
                                                wefi.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        if (flag1)
                            break;
                    }
                }
            }
        }
        // Runs after the range marking, so elements before start end up with the reset marker.
        resetNumberParaTypes(start, wordBaseInfos);
    }

    /**
     * 恢复编号类型默认值。主要用于编号类型识别结果的撤销。
     *
     * @param wordFormatInfo 文档格式信息
     * @param start 起始点
     */
    private void restoreOldParaTypes(WordFormatInfo wordFormatInfo, int start) {
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        // Walks indices 0 to start inclusive, so the start element, whose oldParaType
        // dealWithEnvelope saved, is restored too.
        for (int m = 0; m <= start; m++) {
            // 元素信息
            if (wordBaseInfos.get(m).getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordElementFormatInfo wefi = (WordElementFormatInfo) wordBaseInfos.get(m);
                // 原有段落类型不为空时进行撤销
                if (StringUtils.isNotEmpty(wefi.getNumberInfo().getOldParaType())) {
                    WordNumberInfo wni = wefi.getNumberInfo();
                    wni.setParaType(wefi.getNumberInfo().getOldParaType());
                    wefi.getNumberInfo().setOldParaType("");
                }
            } else if (wordBaseInfos.get(m).getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                // Tables take their type from the table-level number info, reassigned from
                // oldParaType inside the per-cell loop; a table without rows keeps its type.
                WordTableFormatInfo tfi = (WordTableFormatInfo) wordBaseInfos.get(m);
                List<WordRowFormatInfo> rowInfo = tfi.getRows();
                if (rowInfo != null && rowInfo.size() > 0) {
                    for (int k = 0; k < rowInfo.size(); k++) {
                        WordRowFormatInfo rowinfo = rowInfo.get(k);
                        List<WordCellFormatInfo> cells = rowinfo.getCells();
                        for (int l = 0; l < cells.size(); l++) {
                            // 表格整体恢复编号类型
                            WordNumberInfo wni = tfi.getNumberInfo();
                            wni.setParaType(wni.getOldParaType());
                            wni.setOldParaType("");
                        }
                    }
                }
            }
        }
    }

    /**
     * 构造主段落表格名称JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 主段落表格名称JSON字符串
     */
    private String buildTableNameJson(SmartExtractSettings smartExtractSettings) {
        JSONObject nullJson = new JSONObject();
        TitleInfo titleInfo = smartExtractSettings.getTitleInfo();
        fillTitleInfo(titleInfo, nullJson);

        // A missing table-name info is replaced by a default so its relative position can be read;
        // the two TitleInfo booleans join the flat title fields in one nested object.
        MainParagraphTableNameInfo mainParagraphTableNameInfo = smartExtractSettings.getMainParagraphTableNameInfo();
        if (mainParagraphTableNameInfo == null) {
            mainParagraphTableNameInfo = new MainParagraphTableNameInfo();
        }
        // 表名的相对位置
        nullJson.put(ListItemNumReview.interface_(""), mainParagraphTableNameInfo.getRelativePos());
        nullJson.put(SuspectedUtil.true_(""),
                smartExtractSettings.getTitleInfo().isNumberContinuityEable());
        nullJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo().isBhbtChapterEnable());
        // 构建字段
        JSONObject mainParaInfoJson = new JSONObject();
        mainParaInfoJson.put(SuspectedUtil.true_(""), nullJson);
        return JSON.toJSONString(mainParaInfoJson);
    }

    /**
     * 构造附录表格名称JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 附录表格名称JSON字符串
     */
    private String buildAppendixTableNameJson(SmartExtractSettings smartExtractSettings) {
        JSONObject nullJson = new JSONObject();
        TitleInfo titleInfo = smartExtractSettings.getTitleInfo();
        fillTitleInfo(titleInfo, nullJson);

        // A missing appendix table-name info is replaced by a default; only its relative position
        // is added to the title fields before wrapping.
        AppendixTableNameInfo appendixTableNameInfo = smartExtractSettings.getAppendixTableNameInfo();
        if (appendixTableNameInfo == null) {
            appendixTableNameInfo = new AppendixTableNameInfo();
        }
        // 附录表名的相对位置
        nullJson.put(SuspectedUtil.true_(""),
                appendixTableNameInfo.getRelativePos());

        JSONObject appendixTableNameInfoJson = new JSONObject();
        appendixTableNameInfoJson.put(ListItemNumReview.interface_(""), nullJson);
        return JSON.toJSONString(appendixTableNameInfoJson);
    }

    /**
     * 根据文档自动生成样式审查规则。
     *
     * @param title 文件ID
     * @param docVersionId 文档版本ID
     * @return 生成的检查点配置列表
     */
    public List<ConfigDocElement> autoGeneration(String title, Long docVersionId) {
        try {
            // title must be the numeric file id. Long.valueOf throws NumberFormatException for
            // anything else, and the IOException handler below does not catch it.
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(title));
            // 获取文档文件
            if (fileBytesInfo == null) {
                log.error(ListItemNumReview.interface_(""));
                throw new IDPExcepttion(SuspectedUtil.true_(""));
            }

            String fileName = fileBytesInfo.getFileName();
            // The stored bytes are wrapped in a MockMultipartFile so getFileType can read them
            // through the MultipartFile interface.
            MultipartFile file = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());

            // An empty byte array stops generation with an IDPExcepttion before type detection.
            if (file == null || file.getSize() == 0) {
                log.error(ListItemNumReview.interface_(""));
                throw new IDPExcepttion(SuspectedUtil.true_(""));
            }
            log.info(ListItemNumReview.interface_(""));
            String type = getFileType(file);
            // A file type equal to this marker is rejected before any parsing happens.
            if (type.equals(SuspectedUtil.true_(""))) {
                throw new IDPExcepttion(ListItemNumReview.interface_(""));
            }
            // The settings map is null and style marking is off, so only the parser runs and
            // markStyleHtmlUtil is skipped.
            WordFormatInfo wordFormatInfo = getWordFormatInfo(type, null, fileBytesInfo, false);

            log.info(SuspectedUtil.true_(""));
            // 装配好配置信息
            return collectConfigElements(wordFormatInfo, title, wordFormatInfo.getAppendixStart(), docVersionId);

        } catch (IOException e) {
            // An IOException from reading or parsing is logged with its stack trace and rethrown
            // as an IDPExcepttion with a fixed message.
            log.error(ListItemNumReview.interface_(""), e);
            throw new IDPExcepttion(SuspectedUtil.true_(""));
        }
    }

    /**
     * 文件类型区分。
     *
     * @param file 文档文件
     * @return DOC/DOCX类型
     * @throws IOException IO异常
     */
    public String getFileType(MultipartFile file) throws IOException {
        // Reads the whole content into memory; an empty array returns a marker before the header
        // check.
        byte[] bytes = file.getBytes();
        if (bytes == null || bytes.length == 0) {
            return SuspectedUtil.true_("");
        }
        // 取文件头前4个字节进行比对
        StringBuilder sb = new StringBuilder();
        // Bytes 0 to 3 are each formatted with the same format string and concatenated, then
        // compared with DOC_MAGIC_CODE. Non-empty content shorter than four bytes throws
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < 4; i++) {
            sb.append(String.format(ListItemNumReview.interface_(""), bytes[i]));
        }
        if (Objects.equals(DOC_MAGIC_CODE, sb.toString())) {
            return SuspectedUtil.true_("");
        }
        // Any other header yields the remaining type value.
        return ListItemNumReview.interface_("");
    }

    /**
     * 清理文本中的指定字符。
     *
     * @param text 原始文本
     * @return 清理后的文本
     */
    private String shortenText(String text) {
        // The first pattern is applied as a regular expression through replaceAll, and the other
        // two are removed as literal text; text must be non-null.
        return text.replaceAll(SuspectedUtil.true_(""), "")
                .replace(ListItemNumReview.interface_(""), "").replace(SuspectedUtil.true_(""), "");
    }

    /**
     * 构造附录标题参数JSON字符串。
     *
     * @param appendixTitleInfo 附录标题信息
     * @param titleInfo 主段落标题信息
     * @return 附录标题参数JSON字符串
     */
    private String buildAppendixTitleJson(AppendixTitleInfo appendixTitleInfo, TitleInfo titleInfo) {
        // A null appendix title info is replaced by a default. Eight font, spacing and line-height
        // fields are copied from TitleInfo into it in place, without the units and indents that
        // fillTitleInfo handles, and it is then serialised under one key.
        if (appendixTitleInfo == null) {
            appendixTitleInfo = new AppendixTitleInfo();
        }
        // 获取主段落标题信息
        appendixTitleInfo.setFontStyle(titleInfo.getFontStyle());
        appendixTitleInfo.setFontFamily(titleInfo.getFontFamily());
        appendixTitleInfo.setFontSize(titleInfo.getFontSize());
        appendixTitleInfo.setWestFont(titleInfo.getWestFont());
        appendixTitleInfo.setParagraphBefore(titleInfo.getParagraphBefore());
        appendixTitleInfo.setParagraphAfter(titleInfo.getParagraphAfter());
        appendixTitleInfo.setLineHeight(titleInfo.getLineHeight());
        appendixTitleInfo.setLineHeightVal(titleInfo.getLineHeightVal());

        JSONObject appendixTitleInfoJson = new JSONObject();
        appendixTitleInfoJson.put(ListItemNumReview.interface_(""), appendixTitleInfo);
        return JSON.toJSONString(appendixTitleInfoJson);
    }

    /**
     * 构造附录图片名称参数JSON字符串。
     *
     * @param smartExtractSettings 智能提取设置
     * @return 附录图片名称参数JSON字符串
     */
    private String buildAppendixPictureJson(SmartExtractSettings smartExtractSettings) {
        JSONObject appendixPictureJson = new JSONObject();

        // The relative position is added first, then fillTitleInfo adds the title fields to the
        // same object, which is nested under one key.
        AppendixPictureNameInfo appendixPictureNameInfo = smartExtractSettings.getAppendixPictureNameInfo();
        if (appendixPictureNameInfo == null) {
            appendixPictureNameInfo = new AppendixPictureNameInfo();
        }
        // 图名称相对图所处的位置
        appendixPictureJson.put(SuspectedUtil.true_(""),
                appendixPictureNameInfo.getRelativePos());
        // 标题信息
        fillTitleInfo(smartExtractSettings.getTitleInfo(), appendixPictureJson);
        JSONObject appendixPictureNameInfoJson = new JSONObject();
        appendixPictureNameInfoJson.put(ListItemNumReview.interface_(""), appendixPictureJson);
        return JSON.toJSONString(appendixPictureNameInfoJson);
    }

    /**
     * 构造附录标题参数JSON字符串（带一级key）。
     *
     * @param appendixTitleInfo 附录标题信息
     * @param titleInfo 主段落标题信息
     * @return 附录标题参数JSON字符串
     */
    private String buildAppendixTitleJsonWithKey(AppendixTitleInfo appendixTitleInfo, TitleInfo titleInfo) {
        // The copy is the same as in buildAppendixTitleJson; only the wrapping key comes from a
        // different call.
        if (appendixTitleInfo == null) {
            appendixTitleInfo = new AppendixTitleInfo();
        }
        // 获取主段落标题信息
        appendixTitleInfo.setFontStyle(titleInfo.getFontStyle());
        appendixTitleInfo.setFontFamily(titleInfo.getFontFamily());
        appendixTitleInfo.setFontSize(titleInfo.getFontSize());
        appendixTitleInfo.setWestFont(titleInfo.getWestFont());
        appendixTitleInfo.setParagraphBefore(titleInfo.getParagraphBefore());
        appendixTitleInfo.setParagraphAfter(titleInfo.getParagraphAfter());
        appendixTitleInfo.setLineHeight(titleInfo.getLineHeight());
        appendixTitleInfo.setLineHeightVal(titleInfo.getLineHeightVal());

        JSONObject appendixTitleInfoJson = new JSONObject();
        appendixTitleInfoJson.put(SuspectedUtil.true_(""), appendixTitleInfo);
        return JSON.toJSONString(appendixTitleInfoJson);
    }

    /**
     * 构建智能提取元素配置。用于文档审查规则的生成。
     *
     * @param smartExtractSettings 智能提取设置
     * @param docVersionId 文档版本ID
     * @return 元素配置信息
     */
    private ConfigDocElement createConfigElement(SmartExtractSettings smartExtractSettings, Long docVersionId) {
        ConfigDocElement docConfigInfo = new ConfigDocElement();
        String type = smartExtractSettings.getType();
        // Id, version, reveal 1 and point type 0 are set before the type check, but a null type
        // returns a brand-new element without any of them.
        docConfigInfo.setId(IdUtils.simpleUUID());
        docConfigInfo.setDocVersionId(docVersionId);
        docConfigInfo.setReveal(1);
        docConfigInfo.setPointType(0);
        JSONObject sytleExtractRuleJson = new JSONObject();
        if (type == null) {
            return new ConfigDocElement();
        }
        // 构建并且设置抽取规则中固定部分内容，不同类型设置不同的参数内容
        if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            // These branches put the TitleInfo object itself under a key and let fastjson
            // serialise it as a nested object.
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(1);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(2);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(3);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(4);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(5);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(6);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(7);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(8);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(9);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            // From here several types use build*Json helpers, which add type-specific fields on
            // top of the title fields.
            docConfigInfo.setExtractRule(buildNullJson(smartExtractSettings));
            docConfigInfo.setSortedBy(7);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildPictureJson(smartExtractSettings));
            docConfigInfo.setSortedBy(8);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildTableNameJson(smartExtractSettings));
            docConfigInfo.setSortedBy(9);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildTableContentJson(smartExtractSettings));
            docConfigInfo.setSortedBy(10);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            // buildInclusionJson returns the empty string when no inclusion info is attached, so
            // this rule stays empty unless createSmartSettings attached the shared instance.
            docConfigInfo.setExtractRule(buildInclusionJson(smartExtractSettings.getInclusionInfo(), smartExtractSettings.getTitleInfo()));
            docConfigInfo.setSortedBy(11);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildInclusionJson(smartExtractSettings.getInclusionInfo(), smartExtractSettings.getTitleInfo()));
            docConfigInfo.setSortedBy(12);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildNullJson(smartExtractSettings));
            docConfigInfo.setSortedBy(13);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildNullJson(smartExtractSettings));
            docConfigInfo.setSortedBy(14);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            // The catalogue helper accepts a missing catalogue info but still needs a non-null
            // TitleInfo.
            docConfigInfo.setExtractRule(buildCatalogueJson(smartExtractSettings.getCatalogueTitleInfo(), smartExtractSettings.getTitleInfo()));
            docConfigInfo.setSortedBy(15);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildTitleJson(smartExtractSettings.getTitleInfo()));
            docConfigInfo.setSortedBy(16);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildCatchJson(smartExtractSettings));
            docConfigInfo.setSortedBy(17);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildCatchJson(smartExtractSettings));
            docConfigInfo.setSortedBy(18);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            docConfigInfo.setExtractRule(buildCatchJson(smartExtractSettings));
            docConfigInfo.setSortedBy(19);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(20);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(21);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(22);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(23);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(24);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(25);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(26);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            sytleExtractRuleJson.put(SuspectedUtil.true_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(27);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(ListItemNumReview.interface_(""));
            docConfigInfo.setElementType(SuspectedUtil.true_(""));
            sytleExtractRuleJson.put(ListItemNumReview.interface_(""), smartExtractSettings.getTitleInfo());
            docConfigInfo.setExtractRule(sytleExtractRuleJson.toJSONString());
            docConfigInfo.setSortedBy(28);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            docConfigInfo.setExtractRule(buildAppendixPictureJson(smartExtractSettings));
            docConfigInfo.setSortedBy(29);
        } else if (type.equals(SuspectedUtil.true_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            docConfigInfo.setExtractRule(buildAppendixTableNameJson(smartExtractSettings));
            docConfigInfo.setSortedBy(30);
        } else if (type.equals(ListItemNumReview.interface_(""))) {
            docConfigInfo.setElementName(SuspectedUtil.true_(""));
            docConfigInfo.setElementType(ListItemNumReview.interface_(""));
            docConfigInfo.setExtractRule(buildParagraphTableContentJson(smartExtractSettings));
            docConfigInfo.setSortedBy(31);
        }
        // An unmatched type returns the element with its id and defaults but without name,
        // elementType or rule, and collectConfigElements discards such an element.
        return docConfigInfo;
    }

    /**
     * 构造包含项目用章jSON字符串。
     *
     * @param inclusionOfItemsInfo 包含项目用章信息
     * @param titleInfo 主段落标题信息
     * @return 包含项目用章JSON字符串
     */
    private String buildInclusionJson(InclusionOfItemsInfo inclusionOfItemsInfo, TitleInfo titleInfo) {
        // Without inclusion info, the extract rule is the empty string.
        if (inclusionOfItemsInfo == null) {
            return "";
        }
        // 获取主段落标题信息
        inclusionOfItemsInfo.setFontStyle(titleInfo.getFontStyle());
        inclusionOfItemsInfo.setFontFamily(titleInfo.getFontFamily());
        inclusionOfItemsInfo.setFontSize(titleInfo.getFontSize());
        inclusionOfItemsInfo.setWestFont(titleInfo.getWestFont());
        // 段落参数
        inclusionOfItemsInfo.setParagraphBefore(titleInfo.getParagraphBefore());
        inclusionOfItemsInfo.setParagraphBeforeUnit(titleInfo.getParagraphBeforeUnit());
        inclusionOfItemsInfo.setParagraphAfter(titleInfo.getParagraphAfter());
        inclusionOfItemsInfo.setParagraphAfterUnit(titleInfo.getParagraphAfterUnit());
        // 行距参数
        inclusionOfItemsInfo.setLineHeight(titleInfo.getLineHeight());
        inclusionOfItemsInfo.setLineHeightVal(titleInfo.getLineHeightVal());

        // 缩进信息
        inclusionOfItemsInfo.setTextIndent(titleInfo.getTextIndent());
        inclusionOfItemsInfo.setTextIndentVal(titleInfo.getTextIndentVal());
        inclusionOfItemsInfo.setTextIndentUnit(titleInfo.getTextIndentUnit());

        // 缩进信息
        inclusionOfItemsInfo.setLeftIndent(titleInfo.getLeftIndent());
        inclusionOfItemsInfo.setLeftIndentUnit(titleInfo.getLeftIndentUnit());
        inclusionOfItemsInfo.setRightIndent(titleInfo.getRightIndent());
        inclusionOfItemsInfo.setRightIndentUnit(titleInfo.getRightIndentUnit());
        inclusionOfItemsInfo.setAlign(titleInfo.getAlign());

        // 构建要求字段
        JSONObject inclusionOfItemsInfoJson = new JSONObject();
        inclusionOfItemsInfoJson.put(SuspectedUtil.true_(""), inclusionOfItemsInfo);
        return JSON.toJSONString(inclusionOfItemsInfoJson);
    }

    /**
     * 解析文档并读取文档格式信息。
     *
     * @param type 文件类型
     * @param settingsMap 元素类型与规则设置的映射
     * @param fileBytesInfo 文件字节信息
     * @param markStyle 是否需要进行样式标记
     * @return 文档格式信息
     * @throws IOException 文档解析时的错误
     */
    public WordFormatInfo getWordFormatInfo(String type,
                                            Map<String, RuleSettings> settingsMap,
                                            FileBytesInfo fileBytesInfo, boolean markStyle) throws IOException {
        WordFormatInfo wordFormatInfo = null;
        // When the type equals this marker, the bytes go to DocStructure. The MockMultipartFile
        // gets the stored file name as both name and original filename, so getName returns it.
        if (SuspectedUtil.true_("").equals(type)) {
            DocStructure docStructure = new DocStructure();
            String fileName = fileBytesInfo.getFileName();
            MultipartFile file = new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
            wordFormatInfo = docStructure.getWordInfo(file.getInputStream(), file.getName());
        } else {
            try {
                // Otherwise StyleDocxParser reads the bytes using the style-name regexes in
                // settingsMap, which is null when called from autoGeneration. Any exception is
                // logged and rethrown as an unchecked RuntimeException.
                wordFormatInfo = StyleDocxParser.parser(settingsMap, fileBytesInfo);
            } catch (Exception e) {
                log.error(ListItemNumReview.interface_(""), e);
                throw new RuntimeException(e);
            }
        }

        // Style marking runs on the parsed info whichever parser produced it; execute asks for it
        // and autoGeneration does not.
        if (markStyle) {
            markStyleHtmlUtil.execute(null, fileBytesInfo, null, null, markStyle, wordFormatInfo, false);
        }
        return wordFormatInfo;
    }

    /**
     * 存储章节信息
     */
    private void saveSubtaskChapters(String subTaskId, String docId, WordFormatInfo wordFormatInfo) {
        // 获取章节标题元素
        List<WordBaseInfo> chapters = wordFormatInfo.getElementInfosByType(ListItemNumReview.interface_(""));
        // 获取附录标题元素
        List<WordBaseInfo> appendixList = wordFormatInfo.getElementInfosByType(SuspectedUtil.true_(""));
        // 附录标题不为空时合并
        if (appendixList != null && !appendixList.isEmpty()) {
            // Appendix titles are appended to the list returned for chapter titles, so that list
            // must be mutable.
            chapters.addAll(appendixList);
        }
        // 没有章节时直接跳过
        if (chapters.isEmpty()) {
            // With no titles, the method returns before the delete, so chapter rows stored earlier
            // for this document and subtask stay in place.
            return;
        }
        // 存储
        List<SubtaskDocChapter> subChapters = new ArrayList<>();
        chapters.forEach(item -> {
            // Every title element is cast to WordElementFormatInfo, and docId must parse as a
            // Long.
            WordElementFormatInfo wefi = (WordElementFormatInfo) item;
            SubtaskDocChapter subtaskDocChapter = new SubtaskDocChapter();
            subtaskDocChapter.setSubTaskId(subTaskId);
            subtaskDocChapter.setDocId(Long.valueOf(docId));
            // The title level is narrowed to int for the chapter level; the parent index comes
            // from the element's number info.
            subtaskDocChapter.setChapterLevel((int) wefi.getTitleLevel());
            subtaskDocChapter.setChapterTitle(wefi.getParagraph());
            subtaskDocChapter.setParaIndex(wefi.getParaIndex());
            subtaskDocChapter.setPoiIndex(wefi.getPoiIndex());
            WordNumberInfo wordNumberInfo = wefi.getNumberInfo();
            subtaskDocChapter.setParentPoiIndex(wordNumberInfo.getParentIndex());
            subChapters.add(subtaskDocChapter);
        });

        // 先删除旧章节再保存
        LambdaQueryWrapper<SubtaskDocChapter> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Rows matching both docId and subTaskId are removed and then the new list is saved, so
        // each run replaces the stored chapters for that pair.
        lambdaQueryWrapper.eq(SubtaskDocChapter::getDocId, docId)
                .eq(SubtaskDocChapter::getSubTaskId, subTaskId);

        subtaskDocChapterService.remove(lambdaQueryWrapper);
        subtaskDocChapterService.saveBatch(subChapters);
    }
}
