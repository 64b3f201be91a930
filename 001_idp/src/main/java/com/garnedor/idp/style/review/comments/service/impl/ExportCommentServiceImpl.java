/*
 * Exports a reviewed Word document in one of two ways: with style corrections (as revisions or
 * direct edits, optionally with comments), or with comments only. Both public entry points find
 * the subtask version by document and subtask id, load the stored file, fetch review results for
 * an examine type and gate on the detected file type. The revision path parses the document,
 * assigns heading ownership and envelope data, then buildDocSetting binds results to parsed
 * elements. exportRevisedBytes walks the docx4j body elements in order, applies comments and
 * format corrections per element index, then runs the list-numbering plans. styleReviewHook runs
 * before and after each stage, and every parser taken from the Spring context is closed in a
 * finally block.
 */
package com.garnedor.idp.style.review.comments.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.DocxUtil;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.api.service.IExamineInfoService;
import com.garnedor.idp.style.api.service.ISubtaskVersionsService;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.TitleElementDto;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.vo.DocCorrect;
import com.garnedor.idp.style.hook.IStyleReviewHook;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.comments.entity.ListItemCorrectivePlan;
import com.garnedor.idp.style.review.comments.entity.ListItemSetting;
import com.garnedor.idp.style.review.comments.entity.ParaSetting;
import com.garnedor.idp.style.review.comments.entity.TableSetting;
import com.garnedor.idp.style.review.comments.entity.WordStyleResult;
import com.garnedor.idp.style.review.comments.service.IExportCommentService;
import com.garnedor.idp.style.review.comments.service.IQueryExamineResultService;
import com.garnedor.idp.style.review.comments.xmlhandler.CommentHandler;
import com.garnedor.idp.style.review.comments.xmlhandler.DocxTools;
import com.garnedor.idp.style.review.comments.xmlhandler.FrontCorrectAndRevision;
import com.garnedor.idp.style.review.comments.xmlhandler.ListItemCorrectAndRevision;
import com.garnedor.idp.style.review.comments.xmlhandler.ListItemStyleCorrectAndRevision;
import com.garnedor.idp.style.review.comments.xmlhandler.ParagraphCorrectAndRevision;
import com.garnedor.idp.style.review.comments.xmlhandler.TableCorrectAndRevision;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;
import com.garnedor.idp.style.review.correct.util.GetSimilarityMenuUtil;
import com.garnedor.idp.style.review.review.WordReviewExecutor;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.wml.CommentRangeEnd;
import org.docx4j.wml.CommentRangeStart;
import org.docx4j.wml.R;
import org.docx4j.wml.Tbl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;

/**
 * 导出校对服务实现类
 */
@Service
public class ExportCommentServiceImpl implements IExportCommentService {

    /**
     * 子任务服务
     */
    @Resource
    private IDocSubtaskService subtaskService;

    /**
     * 风格审查钩子
     */
    @Resource
    private IStyleReviewHook styleReviewHook;

    /**
     * 获取相似标题工具类
     */
    @Resource
    private GetSimilarityMenuUtil similarityMenuUtil;

    /**
     * 元素Elements
     */
    @Resource
    private IConfigDocElementService elementService;

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(ExportCommentServiceImpl.class);

    /**
     * 子任务版本表
     */
    @Resource
    private ISubtaskVersionsService subtaskVersionsService;

    /**
     * 文档文件管理服务
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    /**
     * Path of a local temporary directory, injected from the idp.file-server.localTmp property.
     */
    @Value("${idp.file-server.localTmp}")
    private String tempFilePath;

    /**
     * Source of the original document: getFileBytesInfo returns its bytes and file name for a
     * numeric document id, which both export methods parse from the string id with Long.valueOf.
     */
    @Resource
    private DocInfoIoService docInfoIoService;

    /**
     * 审查结果查询服务
     */
    @Resource
    private IQueryExamineResultService queryExamineResultService;

    /**
     * 审查信息服务
     */
    @Resource
    private IExamineInfoService examineInfoService;

    /**
     * Each export method asks this context for a DocxParser bean, initializes it with the source
     * bytes and closes it in a finally block, so a parser is used only within one call.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * 修订
     * @param docSetting 文档参数
     * @param parser 文档解析器
     * @param obj 对象
     * @param styleResult 文档信息
     * @param currentTime 当前时间
     */
    private void correctWordElement(DocxParser parser, DocSetting docSetting, Object obj, WordStyleResult styleResult, XMLGregorianCalendar currentTime) {
        //段落为Table，单独处理表格
        if (obj instanceof Tbl || (obj instanceof JAXBElement && (((JAXBElement) obj).getValue() instanceof Tbl))) {
            //对表格进行修订处理
            this.correctTableCells(parser, docSetting, obj, styleResult, currentTime);
        } else {
            //修订元素格式
            FrontCorrectAndRevision.correctElement(obj, styleResult.getStyleSetting(), currentTime);
            //修订段落格式
            ParagraphCorrectAndRevision.correct(parser, obj, currentTime, styleResult.getStyleSetting(), styleResult.getWordBaseInfo().getNumberInfo());
        }
    }

    /**
     * 收集审查结果对应的位置关系段落
     * @param wordFormatInfo 元素解析结果
     * @param elementExamines 审查结果
     * @return 位置关系段落及其关联的表格、图片
     */
    private List<WordBaseInfo> collectMatchedInfos(WordFormatInfo wordFormatInfo, List<Map<String, Object>> elementExamines) {
        // Starts from every parsed element; the list is narrowed below to the elements whose
        // poiIndex appears in the review results.
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        List<WordBaseInfo> paraInfos = new ArrayList<>();
        // A set, so several results on the same element add its index only once.
        Set<Integer> poiIndices = new HashSet<>();
        // A result counts only when it has the text-info key, a non-null value under the second
        // key, and a nested text-info map that also contains that second key; if any piece is
        // missing, the result is skipped.
        for (Map<String, Object> map : elementExamines) {
            // 收集审查结果中的段落索引
            if (!map.containsKey(CorrectParagraphUtil.const_(""))
                    || map.get(ExportFileUtil.boolean_("")) == null) {
                continue;
            }
            Map<String, Object> textInfo = (Map<String, Object>) map.get(CorrectParagraphUtil.const_(""));
            if (!textInfo.containsKey(ExportFileUtil.boolean_(""))) {
                continue;
            }
            Integer poiIndex = (Integer) map.get(CorrectParagraphUtil.const_(""));
            // Null indices are dropped so the later contains test sees only real element
            // positions.
            if (poiIndex != null) {
                poiIndices.add(poiIndex);
            }
        }
        // With no usable index nothing can match, so the empty list is returned without scanning
        // the elements.
        if (poiIndices.isEmpty()) {
            return paraInfos;
        }
        // The filter keeps the order of getWordBaseInfos, so matched elements stay in document
        // order.
        wordBaseInfos = (List<WordBaseInfo>) wordBaseInfos.stream().filter(item -> poiIndices.contains(item.getPoiIndex())).collect(Collectors.toList());
        // Tables and pictures are collected once here as the pool that positional paragraphs point
        // into through their tableIndex or picIndex.
        List<WordBaseInfo> tableAndPicWordFormatInfos = wordFormatInfo.getWordBaseInfos().stream().filter(item -> item instanceof WordTableFormatInfo || item instanceof WordPictureInfo).collect(Collectors.toList());
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            // Elements without numbering information carry no relative position, so they are
            // neither added nor resolved.
            if (wordBaseInfo.getNumberInfo() == null) {
                continue;
            }
            String relativePos = wordBaseInfo.getNumberInfo().getRelativePos();
            // One relativePos value adds the paragraph itself. Another means the paragraph refers
            // to a table or picture, which is resolved below. Any other value adds nothing.
            if (ExportFileUtil.boolean_("").equals(relativePos)) {
                paraInfos.add(wordBaseInfo);
            } else if (CorrectParagraphUtil.const_("").equals(relativePos)) {
                String tableIndex = wordBaseInfo.getNumberInfo().getTableIndex();
                String picIndex = wordBaseInfo.getNumberInfo().getPicIndex();
                // A candidate matches when the paragraph's tableIndex or picIndex equals the
                // candidate's poiIndex written as a decimal string; for example, tableIndex "12"
                // matches the table whose poiIndex is 12. Only the first match in document order
                // is taken.
                Optional<WordBaseInfo> first = tableAndPicWordFormatInfos.stream().filter(tblInfo -> Objects.equals(tableIndex, String.valueOf(tblInfo.getPoiIndex())) || Objects.equals(picIndex, String.valueOf(tblInfo.getPoiIndex()))).findFirst();
                // When no table or picture matches, the referring paragraph contributes nothing.
                if (Boolean.TRUE.equals(first.isPresent())) {
                    WordBaseInfo tblInfo = first.get();
                    paraInfos.add(tblInfo);
                }
            }
        }
        // No deduplication is done, so a table referred to by two paragraphs appears twice.
        return paraInfos;
    }

    /**
     * word导出校对接口
     * @param docCorrect 导出参数
     * @return 修订后的文件
     */
    @Override
    public FileBytesInfo wordExportRevision(DocCorrect docCorrect) {
        // Every exception in the export, including the BusinessExceptions thrown on purpose below,
        // is logged and rethrown as a new BusinessException that carries only the message.
        try {
            long startTime = System.currentTimeMillis();
            log.info(CorrectParagraphUtil.const_(""));
            // 查询子任务版本数据
            String docId = docCorrect.getDocId();
            // Selects the version row that matches both the document id and the subtask id.
            // MyBatis-Plus getOne fails when several rows match.
            LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(SubtaskVersions::getDocId, docId);
            wrapper.eq(SubtaskVersions::getSubTaskId, docCorrect.getSubTaskId());
            SubtaskVersions subtaskVersions = subtaskVersionsService.getOne(wrapper);

            // 确保数据已找到
            if (subtaskVersions == null || subtaskVersions.getSubTaskId() == null) {
                // Stops early when no version row or no subtask id is found, so the later lookups
                // never run with a null subtask id.
                throw new BusinessException(ExportFileUtil.boolean_(""));
            }

            // 获取子任务信息
            String subTaskId = subtaskVersions.getSubTaskId();
            // Subtask details supply the document version id used for element configuration, and
            // the stored title list.
            DocSubtaskDto subtaskDto = subtaskService.getDetail(subTaskId);

            // 获取文档元素
            List<ConfigDocElement> docElements = elementService.elementsByVersion(subtaskDto.getDocVersionId());

            // 转换为MultipartFile
            FileBytesInfo file = docInfoIoService.getFileBytesInfo(Long.valueOf(docId));
            // The multipart wrapper is used only for file-type detection; the parsing and export
            // steps below read the FileBytesInfo directly.
            MockMultipartFile multipartFile = new MockMultipartFile(file.getFileName(),
                    file.getFileName(), null, file.getFileBytes());

            // 查询审查结果
            int examineType = docCorrect.isComment() ? 3 : 2;
            // examineType is 3 when comments are requested and 2 otherwise; wordExportComment
            // queries with 1.
            List<Map<String, Object>> elementExamines = queryExamineResultService.
                    getAllResult(docCorrect.getSubTaskId(), docId, docCorrect.getOther(), examineType);
            log.info(CorrectParagraphUtil.const_(""), docId, subTaskId);
            // 查询不到审查结果时抛出异常
            if (elementExamines.isEmpty()) {
                log.info(ExportFileUtil.boolean_(""), docId, subTaskId);
                // The message appends one of two fixed suffixes. The first is chosen only when
                // getRevision() is exactly Boolean.FALSE, so a null flag gets the second.
                throw new BusinessException(CorrectParagraphUtil.const_("") + (Boolean.FALSE.equals(docCorrect.getRevision()) ? ExportFileUtil.boolean_("") : CorrectParagraphUtil.const_("")));
            }

            // Restarts timing so the following logs measure parsing and structure handling apart
            // from the lookups.
            long stepStartTime = System.currentTimeMillis();
            // 初始化文档处理器
            WordReviewExecutor wordReviewExecutor = new WordReviewExecutor();
            String fileType = wordReviewExecutor.getFileType(multipartFile);
            // The detected type is compared with fixed values: one value is rejected here, and
            // revision bytes are produced only for the value tested before exportRevisedBytes.
            if (ExportFileUtil.boolean_("").equals(fileType)) {
                throw new BusinessException(CorrectParagraphUtil.const_(""));
            }
            //word文件解析
            WordFormatInfo wordFormatInfo = wordReviewExecutor.getWordFormatInfo(fileType,
                    wordReviewExecutor.doEleTypeAndExtractSettings(docElements), file, false);
            // 获取目录
            String titleContent = subtaskDto.getTitles();
            // Titles are stored as JSON text on the subtask. When that text is absent,
            // dealStructureResult receives a null title list.
            List<TitleElementDto> wordTitles = null;
            if (titleContent != null) {
                wordTitles = JSON.parseArray(titleContent, TitleElementDto.class);
            }
            //处理目录归属
            similarityMenuUtil.dealStructureResult(wordFormatInfo, wordTitles, subTaskId, docId);
            log.info(ExportFileUtil.boolean_(""), docId, subTaskId);
            // Logs the time since stepStartTime, covering detection, parsing and heading
            // assignment.
            log.info(CorrectParagraphUtil.const_(""), System.currentTimeMillis() - stepStartTime);
            // 信封元素
            List<ConfigDocElement> envelopeElements = docElements.stream()
                    .filter(item -> item.getElementType().equals(ReviewCode.ENVELOPE_TITLE.getCode())
                            || item.getElementType().equals(ReviewCode.ENVELOPE_PARA.getCode())
                            || item.getElementType().equals(ReviewCode.ENVELOPE_TABLE.getCode())
                            || item.getElementType().equals(ReviewCode.ENVELOPE_END.getCode()))
                    .collect(Collectors.toList());
            // 处理信封数据
            if (!envelopeElements.isEmpty()) {
                // Runs only when at least one element has one of the four envelope codes. It runs
                // before buildDocSetting, so any changes it makes to wordFormatInfo are seen
                // there.
                wordReviewExecutor.dealWithEnvelope(wordFormatInfo, envelopeElements);
            }
            // 获取文档处理规则
            DocSetting docSetting = buildDocSetting(wordFormatInfo, elementExamines, docElements, docCorrect.getRevision());

            // 获取修订后的文件
            byte[] wordBytes = null;
            // For any other file type wordBytes stays null and the method falls through to return
            // null.
            if (ExportFileUtil.boolean_("").equals(fileType)) {
                // Uses the same stepStartTime, so this figure counts all time since parsing began.
                log.info(CorrectParagraphUtil.const_(""), System.currentTimeMillis() - stepStartTime);
                wordBytes = exportRevisedBytes(file, docSetting, docCorrect.isComment());
                log.info(ExportFileUtil.boolean_(""), docId, subTaskId);
            }
            // 返回结果
            if (wordBytes != null) {
                // The revised bytes are returned with a fixed second argument and the unchanged
                // original file name.
                FileBytesInfo bytesInfo = new FileBytesInfo(
                        wordBytes,
                        CorrectParagraphUtil.const_(""),
                        file.getFileName());
                long endTime = System.currentTimeMillis();
                log.info(ExportFileUtil.boolean_(""), endTime - startTime);
                return bytesInfo;
            }
        } catch (Exception e) {
            log.error(CorrectParagraphUtil.const_(""), e);
            throw new BusinessException(e.getMessage());
        }
        // Reached only when no bytes were produced, which happens when the file type differs from
        // the handled value; callers get null.
        log.info(ExportFileUtil.boolean_(""));
        return null;
    }

    /**
     * 收集位置关系段落
     *
     * @param wordFormatInfo word解析结果
     * @return List<WordBaseInfo>
     */
    private List<WordBaseInfo> collectRelativeInfos(WordFormatInfo wordFormatInfo) {
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        // Keeps the elements whose numbering paraType equals one of the fixed values tested here.
        List<WordBaseInfo> paraInfos = wordBaseInfos.stream().filter(item -> ExportFileUtil.boolean_("").equals(item.getNumberInfo().getParaType()) || CorrectParagraphUtil.const_("").equals(item.getNumberInfo().getParaType()) || ExportFileUtil.boolean_("").equals(item.getNumberInfo().getParaType()) || CorrectParagraphUtil.const_("").equals(item.getNumberInfo().getParaType())).collect(Collectors.toList());
        // Elements with the positional relativePos value are returned as they are. The rest stay
        // in paraInfos and are resolved to the table or picture they point at.
        List<WordBaseInfo> relativeInfos = paraInfos.stream().filter(item -> CorrectParagraphUtil.const_("").equals(item.getNumberInfo().getRelativePos())).collect(Collectors.toList());
        // removeAll compares with equals, leaving only the non-positional paragraphs to resolve.
        paraInfos.removeAll(relativeInfos);
        List<WordBaseInfo> tableAndPicWordFormatInfos = wordFormatInfo.getWordBaseInfos().stream().filter(item -> item instanceof WordTableFormatInfo || item instanceof WordPictureInfo).collect(Collectors.toList());
        for (WordBaseInfo paraInfo : paraInfos) {
            // Uses the same matching as collectMatchedInfos: tableIndex or picIndex against the
            // candidate's poiIndex as a string, and the first match wins.
            Optional<WordBaseInfo> first = tableAndPicWordFormatInfos.stream().filter(tblInfo -> Objects.equals(paraInfo.getNumberInfo().getTableIndex(), String.valueOf(tblInfo.getPoiIndex())) || Objects.equals(paraInfo.getNumberInfo().getPicIndex(), String.valueOf(tblInfo.getPoiIndex()))).findFirst();
            first.ifPresent(relativeInfos::add);
        }
        // Positional paragraphs come first, followed by the resolved tables and pictures in the
        // order of the paragraphs that refer to them.
        return relativeInfos;
    }

    /**
     * 构建审查结果映射
     */
    private Map<Integer, Map<Integer, WordStyleResult>> buildStyleResultMap(List<Map<String, Object>> elementExamines) {
        // The outer key is the element's poiIndex in the document body; the inner key is a running
        // sequence number for each element.
        Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap = new HashMap<>();
        for (Map<String, Object> map : elementExamines) {
            // Each raw result map is wrapped as a WordStyleResult, which exposes the poiIndex and
            // location used for grouping and target lookup.
            WordStyleResult styleResult = new WordStyleResult(map);
            if (!wordStyleResultMap.containsKey(styleResult.getPoiIndex())) {
                wordStyleResultMap.put(styleResult.getPoiIndex(), new HashMap<>());
            }
            // The inner key is the inner map's current size, so the results for one element are
            // numbered 0, 1, 2 in input order. For example, results at indices 5, 5 and 7 give {5:
            // {0, 1}, 7: {0}}.
            wordStyleResultMap.get(styleResult.getPoiIndex()).put(wordStyleResultMap.get(styleResult.getPoiIndex()).size(), styleResult);
        }
        return wordStyleResultMap;
    }

    /**
     * 批量校对属性
     *
     * @param parser         参数
     * @param docSetting     文档参数
     * @param elementObjects 元素对象
     * @param currentTime    当前时间
     */
    private void correctListItemAttributes(DocxParser parser, DocSetting docSetting, Map<WordElementFormatInfo, Object> elementObjects, XMLGregorianCalendar currentTime) {
        // Reads the result map filled by buildDocSetting. Only results whose element is a
        // WordElementFormatInfo and whose setting is a ListItemSetting are considered.
        Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap = docSetting.getWordStyleResultMap();
        // Maps an abstract numbering id to the levels already corrected during this call. It is
        // checked before a shared numbering definition is changed again.
        Map<String, List<Integer>> correctedAbstractNumIds = new HashMap<>();
        wordStyleResultMap.values().forEach(map -> map.values().forEach(styleResult -> {
            WordBaseInfo wordBaseInfo = styleResult.getWordBaseInfo();
            ParaSetting styleSetting = styleResult.getStyleSetting();
            if (wordBaseInfo instanceof WordElementFormatInfo && styleSetting instanceof ListItemSetting) {
                // A paragraph without a numId has no numbering definition to edit. The return
                // leaves only this lambda call and moves on to the next result.
                if (wordBaseInfo.getNumberInfo().getNumId() == null) {
                    return;
                }
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                ListItemSetting listItemSetting = (ListItemSetting) styleSetting;
                // 检查 correctedAbstractNumIds
                if (!correctedAbstractNumIds.containsKey(wordElementFormatInfo.getNumberInfo().getAbstractNumId()) || !correctedAbstractNumIds.get(wordElementFormatInfo.getNumberInfo().getAbstractNumId()).contains(wordElementFormatInfo.getNumberInfo().getLvl())) {
                    // 调用 correctAttribute 方法
                    ListItemStyleCorrectAndRevision.correctAttribute(parser, wordElementFormatInfo.getNumberInfo(), listItemSetting);
                    // 更新 correctedAbstractNumIds
                    correctedAbstractNumIds.computeIfAbsent(wordElementFormatInfo.getNumberInfo().getAbstractNumId(), k -> new ArrayList<>());
                    // After a correction, the level is stored with Integer.valueOf in the list
                    // that computeIfAbsent created for the abstract numbering id.
                    correctedAbstractNumIds.get(wordElementFormatInfo.getNumberInfo().getAbstractNumId()).add(Integer.valueOf(wordElementFormatInfo.getNumberInfo().getLvl()));
                }
            }
        }));
    }

    /**
     * 处理列表项的修订计划，按照章节、标题和列表项进行分类处理。
     *
     * @param parser         DocxParser对象，用于解析文档。
     * @param docSetting     DocSetting对象，包含文档的各种设置。
     * @param elementObjects 一个Map，键为WordElementFormatInfo对象，值为元素对象。
     * @param currentTime    当前时间，用于处理修订时的日期和时间信息。
     */
    private void correctListItemPlans(DocxParser parser, DocSetting docSetting, Map<WordElementFormatInfo, Object> elementObjects, XMLGregorianCalendar currentTime) {
        // This is the DocSetting's own list, so the removeAll calls below also shrink the plans
        // the setting holds.
        List<ListItemCorrectivePlan> listItemCorrectionPlans = docSetting.getListItemCorrectivePlans();
        // 标题
        List<ListItemCorrectivePlan> listItemCorrectionPlans1 = listItemCorrectionPlans.stream().filter(item -> item.isTitle() && item.getTitleType() == 1).collect(Collectors.toList());
        // Title plans of type 1 are split out and corrected together first. Removing them here
        // keeps them out of the later batches.
        listItemCorrectionPlans.removeAll(listItemCorrectionPlans1);
        ListItemCorrectAndRevision.chapterCorrectAndRevision(parser, docSetting, listItemCorrectionPlans1, elementObjects, currentTime);

        // Type 2 title plans form the second batch and are also removed before the remaining loop.
        List<ListItemCorrectivePlan> listItemCorrectionPlans2 = listItemCorrectionPlans.stream().filter(item -> item.isTitle() && item.getTitleType() == 2).collect(Collectors.toList());
        listItemCorrectionPlans.removeAll(listItemCorrectionPlans2);
        ListItemCorrectAndRevision.chapterCorrectAndRevision(parser, docSetting, listItemCorrectionPlans2, elementObjects, currentTime);

        // 列表项
        for (ListItemCorrectivePlan plan : listItemCorrectionPlans) {
            // Every plan left over, meaning non-title plans and titles of any other type, is
            // corrected one at a time.
            ListItemCorrectAndRevision.listItemCorrectAndRevision(parser, docSetting, plan, elementObjects, currentTime);
        }
    }

    /**
     * 获取修订后的word字节
     *
     * @param multipartFile word文件
     * @param docSetting    文档参数
     * @param comment       是否加批注
     * @return word字节码
     */
    private byte[] exportRevisedBytes(FileBytesInfo multipartFile, DocSetting docSetting, boolean comment) {
        // 调整文档参数
        if (docSetting.isRevision()) {
            // The before hooks run before any mapping is read, so changes they make to docSetting
            // or its result map affect everything below.
            styleReviewHook.beforeRevisions(docSetting);
        } else {
            styleReviewHook.beforeCorrection(docSetting);
        }
        if (comment) {
            // When comments are requested, annotation preparation runs in addition to the revision
            // or correction hook.
            styleReviewHook.beforeAnnotation(docSetting.getWordStyleResultMap());
        }

        long startTime;
        startTime = System.currentTimeMillis();
        log.info(CorrectParagraphUtil.const_(""));
        // 构建映射
        Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap = docSetting.getWordStyleResultMap();
        List<ListItemCorrectivePlan> listItemCorrectionPlans = docSetting.getListItemCorrectivePlans();
        // Indexes the same-page paragraphs by poiIndex. Collectors.toMap throws
        // IllegalStateException if two entries share a poiIndex.
        Map<Integer, WordBaseInfo> keepParaInfo = docSetting.getNeedSamePagePara().stream().collect(Collectors.toMap(WordBaseInfo::getPoiIndex, item -> item));
        // Gathers every element grouped in a list-item plan. Their live docx4j objects are
        // captured during the walk below for the numbering step.
        List<WordBaseInfo> needHandleRelativeInfos = listItemCorrectionPlans.stream().flatMap(item -> item.getSameGroupList().stream()).collect(Collectors.toList());
        // 章节
        if (needHandleRelativeInfos.stream().anyMatch(item -> item.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_("")))
                || listItemCorrectionPlans.stream().anyMatch(item -> item.isHasSecondNum() && Objects.equals(item.getGroupingAgainCode(), ReviewCode.CHAPTER_TITLE_VIEW))) {
            // Runs when a grouped element has the chapter paraType value, or when a plan with a
            // second number is regrouped under the chapter-title view. Each paraType group whose
            // key starts with the chapter prefix is then captured and becomes an extra plan.
            docSetting.getParaTypeMap().forEach((type, wordBaseInfos) -> {
                if (type.startsWith(CorrectParagraphUtil.const_(""))) {
                    needHandleRelativeInfos.addAll(wordBaseInfos);
                    if (wordBaseInfos == null || wordBaseInfos.isEmpty()) {
                        return;
                    }
                    // The group's first member with a numId anchors the plan, supplying its
                    // parentIndex, with titleType 1. A group with no numbered member gets the
                    // plain constructor with parent index -1.
                    WordBaseInfo wordBaseInfo = wordBaseInfos.stream().filter(info -> info.getNumberInfo().getNumId() != null).findFirst().orElse(null);
                    if (wordBaseInfo != null) {
                        ListItemCorrectivePlan plan = new ListItemCorrectivePlan(wordBaseInfo.getNumberInfo().getParentIndex(), wordBaseInfos, wordBaseInfos, 1, wordBaseInfo);
                        listItemCorrectionPlans.add(plan);
                    } else {
                        ListItemCorrectivePlan plan = new ListItemCorrectivePlan(-1, wordBaseInfos, wordBaseInfos);
                        listItemCorrectionPlans.add(plan);
                    }
                }
            });
        }
        // 附录
        if (needHandleRelativeInfos.stream().anyMatch(item -> item.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_("")))
                || listItemCorrectionPlans.stream().anyMatch(item -> item.isHasSecondNum() && Objects.equals(item.getGroupingAgainCode(), ReviewCode.APPENDIX_TITLE_VIEW))) {
            // Applies the same handling as the chapter block, using the appendix paraType, the
            // appendix-title view and groups with the appendix prefix.
            docSetting.getParaTypeMap().forEach((type, wordBaseInfos) -> {
                if (type.startsWith(CorrectParagraphUtil.const_(""))) {
                    needHandleRelativeInfos.addAll(wordBaseInfos);
                    if (wordBaseInfos == null || wordBaseInfos.isEmpty()) {
                        return;
                    }
                    WordBaseInfo wordBaseInfo = wordBaseInfos.stream().filter(info -> info.getNumberInfo().getNumId() != null).findFirst().orElse(null);
                    if (wordBaseInfo != null) {
                        ListItemCorrectivePlan plan = new ListItemCorrectivePlan(wordBaseInfo.getNumberInfo().getParentIndex(), wordBaseInfos, wordBaseInfos, 1, wordBaseInfo);
                        listItemCorrectionPlans.add(plan);
                    } else {
                        ListItemCorrectivePlan plan = new ListItemCorrectivePlan(-1, wordBaseInfos, wordBaseInfos);
                        listItemCorrectionPlans.add(plan);
                    }
                }
            });
        }
        needHandleRelativeInfos.sort(Comparator.comparingInt(WordBaseInfo::getParaIndex));
        // Filled during the walk with the live docx4j object for each grouped element;
        // correctListItemPlans later edits these objects.
        Map<WordElementFormatInfo, Object> elementObjects = new HashMap<>();
        // A new parser is requested from the context for each export, and the finally block below
        // closes it whatever the outcome.
        DocxParser parser = applicationContext.getBean(DocxParser.class);

        byte[] result = null;
        // 初始化文档解析器
        try {
            // Loads the original bytes. All edits below act on this parser's in-memory document,
            // which saveStream serializes at the end.
            parser.initialize(multipartFile, true);
            // 使用 ByteArrayOutputStream 保存修订后的字节数据
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                // 当前时间用于处理评论和修订
                XMLGregorianCalendar currentTime = CommentHandler.createCurrentTimeFromString();
                // Top-level body elements; their positions are the poiIndex values used as keys in
                // every map here.
                List<Object> elements = parser.getDocumentElements();

                // 遍历文档中的每个元素
                for (int i = 0; i < elements.size(); i++) {
                    // Effectively final copy of i, needed inside the lambdas.
                    int finalI = i;
                    // 过滤出与当前索引匹配的元素
                    List<WordElementFormatInfo> needRelativePara = needHandleRelativeInfos.stream()
                            .filter(item -> item.getPoiIndex() == finalI)
                            .map(WordElementFormatInfo.class::cast)
                            .collect(Collectors.toList());
                    if (!needRelativePara.isEmpty()) {
                        // 处理需要特殊处理的段落（如表格、图片等）
                        needRelativePara.forEach(item -> {
                            // A non-blank tableIndex holds a JSON TableLocation. For one location
                            // type, the paragraph is found inside a content control. Otherwise, if
                            // the location's poiIndex differs from i, the paragraph is found in a
                            // cell of the table at i. If the location names i itself, nothing is
                            // cached for that element.
                            if (StringUtils.isNotBlank(item.getParaLocation().getTableIndex())) {
                                TableLocation tableLocation = JSON.parseObject(item.getParaLocation().getTableIndex(), TableLocation.class);
                                if (ExportFileUtil.boolean_("").equals(tableLocation.getType())) {
                                    Object o = DocxUtil.findParaFromSdtBlock(elements.get(finalI), tableLocation);
                                    elementObjects.put(item, o);
                                    return;
                                } else if (!Objects.equals(tableLocation.getPoiIndex(), finalI)) { // 非本身即为表格单元格
                                    Object object = DocxTools.findTableCellObject(elements.get(finalI), tableLocation);
                                    elementObjects.put(item, object);
                                    return;
                                }
                            } else {
                                // 缓存元素对象
                                elementObjects.put(item, elements.get(finalI));
                            }
                        });
                    }

                    // 修复跨页段落
                    if (keepParaInfo.containsKey(i)) {
                        // Same-page adjustments act on the whole top-level element and take the
                        // revision flag from docSetting.
                        ParagraphCorrectAndRevision.correctKeepPage(elements.get(i), currentTime, docSetting.isRevision());
                    }

                    // 检查当前索引是否在修订映射中
                    Map<Integer, WordStyleResult> styleResultMap = wordStyleResultMap.get(i);
                    // Each result for element i resolves its own target, because several results
                    // can point at different cells or content-control paragraphs of the same
                    // top-level element.
                    if (styleResultMap != null) {
                        // 遍历修订结果并应用修订
                        for (Map.Entry<Integer, WordStyleResult> entry : styleResultMap.entrySet()) {
                            WordStyleResult styleResult = entry.getValue();
                            Object obj = elements.get(i);
                            // A location of the content-control type is searched inside element i.
                            // A location naming another poiIndex is a cell paragraph of the table
                            // at i. Without a location, the whole element is the target.
                            if (styleResult.getLocation() != null && ExportFileUtil.boolean_("").equals(styleResult.getLocation().getType())) {
                                obj = DocxUtil.findParaFromSdtBlock(obj, styleResult.getLocation());
                            } else if (styleResult.getLocation() != null && !Objects.equals(styleResult.getLocation().getPoiIndex(), i)) {
                                obj = DocxTools.findTableCellObject(elements.get(i), styleResult.getLocation());
                            }
                            // 确保对象存在且属性不为空
                            if (obj == null || styleResult.getWordBaseInfo() == null || styleResult.getStyleSetting() == null) {
                                // Skips a result when its target cannot be found, or when
                                // buildDocSetting did not bind it to a parsed element and a
                                // setting, since correction needs both.
                                continue;
                            }
                            // 如果需要添加批注，则插入批注
                            if (comment) {
                                // The comment is attached to the same target object before
                                // correctWordElement changes that object.
                                insertComment(parser, obj, styleResult, currentTime);
                            }
                            // 正确并修订元素
                            correctWordElement(parser, docSetting, obj, styleResult, currentTime);
                        }
                    }
                }
                // 修订成序号
                correctListItemPlans(parser, docSetting, elementObjects, currentTime);
                // Numbering runs after the whole walk, so elementObjects holds every captured
                // object: plans first, then the level attributes of abstract numbering
                // definitions.
                correctListItemAttributes(parser, docSetting, elementObjects, currentTime);
                // 在处理完文档后，执行修订后的钩子函数
                if (docSetting.isRevision()) {
                    // The after hooks mirror the before hooks and receive the parser, so their
                    // edits are included in the saved document.
                    styleReviewHook.afterRevisions(docSetting, parser);
                } else {
                    styleReviewHook.afterCorrection(docSetting, parser);
                }
                if (comment) {
                    styleReviewHook.afterAnnotation(docSetting.getWordStyleResultMap(), parser);
                }
                long endTime = System.currentTimeMillis();
                // The elapsed time covers hooks, mapping, the walk and numbering.
                log.info(CorrectParagraphUtil.const_(""), (endTime - startTime));
                // 保存修订后的文档到流中
                parser.saveStream(stream);
                // result stays null only if an exception is thrown, and that exception is rethrown
                // below, so a normal return always carries bytes.
                result = stream.toByteArray();
            }
        } catch (Exception e) {
            log.error(CorrectParagraphUtil.const_(""), e);
            // Any failure during load, edit or save becomes a BusinessException with the original
            // exception kept as the cause.
            throw new BusinessException(ExportFileUtil.boolean_(""), e);
        } finally {
            // 确保解析器被关闭
            try {
                // Errors on closing are only logged, so they never replace the result or an
                // exception already in flight.
                parser.close();
            } catch (Exception e) {
                log.error(ExportFileUtil.boolean_(""), e);
            }
        }
        return result;
    }

    /**
     * 表格段落修订
     *
     * @param parser      参数
     * @param docSetting  文档参数
     * @param obj         表格对象
     * @param styleResult 表格风格审查结果
     * @param currentTime 当前时间
     */
    private void correctTableCells(DocxParser parser, DocSetting docSetting, Object obj, WordStyleResult styleResult, XMLGregorianCalendar currentTime) {
        // Does nothing unless the result pairs a WordTableFormatInfo with a TableSetting;
        // otherwise the table is left untouched.
        if (styleResult.getWordBaseInfo() instanceof WordTableFormatInfo && styleResult.getStyleSetting() instanceof TableSetting) {
            // Column of the header cell that meets the no-column-align test; -1 means no column is
            // exempt. It is set while reading row 0, so it takes effect from that header cell
            // onward.
            int noColumnAlignIndex = -1;

            TableSetting tableSetting = (TableSetting) styleResult.getStyleSetting();
            // The setting configured for this result's review code. It formats replaced empty
            // cells and is adjusted alongside tableSetting for the exempt column.
            ParaSetting resultParaSetting = docSetting.getParaSettingMap().get(styleResult.getReviewCode().getCode());

            WordTableFormatInfo tableInfo = (WordTableFormatInfo) styleResult.getWordBaseInfo();
            for (WordRowFormatInfo row : tableInfo.getRows()) {
                for (WordCellFormatInfo cell : row.getCells()) {
                    // 跳过合并掉的单元格
                    if (cell.getFormatInfos() == null || cell.getFormatInfos().isEmpty()) {
                        // Cells without format infos are skipped before the header test, so their
                        // text is never examined.
                        continue;
                    }
                    // In row 0, with the feature enabled, a header whose trimmed text, after
                    // removing the characters matched by a fixed regex, equals a fixed value marks
                    // its column index.
                    if (row.getIndex() == 0 && tableSetting.isNoColumnAlignEnabled() && ExportFileUtil.boolean_("").equals(cell.getText().trim().replaceAll(CorrectParagraphUtil.const_(""), ""))) {
                        noColumnAlignIndex = cell.getIndex();
                    }
                    for (WordElementFormatInfo item : cell.getFormatInfos()) {
                        // 获取表格的位置信息
                        Object object = DocxTools.findTableCellObject(obj, JSON.parseObject(item.getParaLocation().getTableIndex(), TableLocation.class));
                        // Each paragraph's tableIndex JSON locates its own paragraph inside the
                        // table object; paragraphs that cannot be located are skipped.
                        if (object == null) {
                            continue;
                        }
                        // Paragraphs of one fixed paraType are left unchanged inside tables.
                        if (ExportFileUtil.boolean_("").equals(item.getNumberInfo().getParaType())) {
                            continue;
                        }
                        // 首行需要处理成表头
                        if (row.getIndex() == 0) {
                            // 校对第一列不对齐
                            if (cell.getIndex() == noColumnAlignIndex && tableSetting.isNoColumnAlignEnabled()) {
                                // The title setting switches to the no-column-align style only for
                                // this cell's paragraphs and is reset right after, because the
                                // same setting object is reused for every header cell.
                                tableSetting.getTableTitleSetting().setNoColumnAlignToStyle();
                            }
                            // Header-row paragraphs are formatted with the table's title setting
                            // rather than the body setting.
                            FrontCorrectAndRevision.correctElement(object, tableSetting.getTableTitleSetting(), currentTime);
                            ParagraphCorrectAndRevision.correct(parser, object, currentTime, tableSetting.getTableTitleSetting(), tableInfo.getNumberInfo());
                            tableSetting.getTableTitleSetting().resetNoColumnAlign();
                        } else {
                            // 校对第一列不对齐
                            if (cell.getIndex() == noColumnAlignIndex) {
                                if (tableSetting.isNoColumnAlignEnabled()) {
                                    // For the exempt column, both tableSetting and the per-code
                                    // setting (if it is a TableSetting) are switched, then reset
                                    // after each paragraph, so other columns keep normal
                                    // alignment.
                                    tableSetting.setNoColumnAlignToStyle();
                                }
                                if (resultParaSetting instanceof TableSetting) {
                                    TableSetting resultTableSetting = (TableSetting) resultParaSetting;
                                    if (resultTableSetting.isNoColumnAlignEnabled()) {
                                        resultTableSetting.setNoColumnAlignToStyle();
                                    }
                                }
                            }
                            // 判断单元格内容是否为空，
                            if (tableSetting.getEmptyCellContent() != null && StringUtils.isBlank(cell.getText()) && StringUtils.isBlank(item.getParagraph())) {
                                // A cell that is blank and whose paragraph is also blank is filled
                                // with the configured placeholder, using tableSetting's revision
                                // flag. The new text is then formatted with the per-code setting
                                // when one exists.
                                TableCorrectAndRevision.correctCellContent(object, tableSetting.getEmptyCellContent(), tableSetting.isRevision(), currentTime);
                                if (resultParaSetting != null) {
                                    FrontCorrectAndRevision.correctElement(object, resultParaSetting, currentTime);
                                    ParagraphCorrectAndRevision.correct(parser, object, currentTime, resultParaSetting, tableInfo.getNumberInfo());
                                }
                            } else {
                                // Paragraphs in non-empty cells get the result's own table setting
                                // for both element and paragraph formatting.
                                FrontCorrectAndRevision.correctElement(object, styleResult.getStyleSetting(), currentTime);
                                ParagraphCorrectAndRevision.correct(parser, object, currentTime, styleResult.getStyleSetting(), tableInfo.getNumberInfo());
                            }
                            tableSetting.resetNoColumnAlign();
                            if (resultParaSetting instanceof TableSetting) {
                                TableSetting resultTableSetting = (TableSetting) resultParaSetting;
                                resultTableSetting.resetNoColumnAlign();
                            }
                        }
                    }
                }
            }
            // 在处理完所有单元格后应用表头重复设置
            if (StringUtils.isNotEmpty(tableSetting.getRepeatHeader()) && CorrectParagraphUtil.const_("").equals(tableSetting.getRepeatHeader())) {
                // Header repetition is applied only when repeatHeader is non-empty and equals a
                // fixed value. It runs after all cells, so the cell edits are already in place.
                TableCorrectAndRevision.correctTableRepeatTitle(parser, obj, currentTime, tableSetting);
            }
            // 在处理完所有单元格后应用表格的其他设置
            TableCorrectAndRevision.correct(parser, obj, currentTime, tableSetting);
        }
    }

    /**
     *  插入批注
     * @param parser 文档解析器
     * @param obj 对象
     * @param styleResult 风格审校结果
     * @param currentTime 当前时间
     * @throws Docx4JException
     * @throws DatatypeConfigurationException
     */
    private void insertComment(DocxParser parser, Object obj, WordStyleResult styleResult, XMLGregorianCalendar currentTime) throws Docx4JException, DatatypeConfigurationException {
        // Creates the comment body and returns its id. That same id ties together the range start,
        // the range end and the reference run.
        BigInteger commentId = CommentHandler.createComment(parser, styleResult, currentTime);
        // The reference run holds the comment mark that appears in the text.
        R r = CommentHandler.createCommentRefRun(commentId);
        CommentRangeStart commentStart = new CommentRangeStart();
        commentStart.setId(commentId);
        CommentRangeEnd commentEnd = new CommentRangeEnd();
        commentEnd.setId(commentId);
        // CommentHandler decides where the range markers and the reference run go inside obj.
        CommentHandler.insertCommentsIntoElement(obj, commentStart, commentEnd, r);
    }

    /**
     * 构建文档参数信息
     *
     * @param wordFormatInfo  文档信息
     * @param elementExamines 审查结果
     * @param docElements     文档元素信息
     * @param revision        是否修订
     * @return 文档参数信息
     */
    private DocSetting buildDocSetting(WordFormatInfo wordFormatInfo, List<Map<String, Object>> elementExamines, List<ConfigDocElement> docElements, Boolean revision) {
        // 构建审查结果映射
        Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap = buildStyleResultMap(elementExamines);
        // 收集相关的段落，如表格和图片
        List<WordBaseInfo> paraInfos = collectMatchedInfos(wordFormatInfo, elementExamines);
        // The LinkedHashMap keeps rules in the sorted order below. A later element with the same
        // review code overwrites the rule but keeps the first position.
        LinkedHashMap<ReviewCode, ExtractRule> ruleMap = new LinkedHashMap<>();
        // Elements are sorted by their review code's sortNo. Unknown codes get 999 and sort last;
        // their null code becomes a key in ruleMap.
        for (ConfigDocElement docElement : docElements.stream().sorted(Comparator.comparingInt(item -> {
            ReviewCode reviewCode = ReviewCode.getByCode(item.getElementType());
            return reviewCode != null ? reviewCode.getSortNo() : 999;
        })).collect(Collectors.toList())) {
            ConfigDocElement configDocElement = docElement;
            ReviewCode reviewCode = ReviewCode.getByCode(configDocElement.getElementType());
            // The rule is parsed from the element's JSON. For the three remark codes, its list
            // number format and first indent are overwritten with fixed values before it is
            // stored.
            ExtractRule extractRule = JSONObject.parseObject(configDocElement.getExtractRule(), ExtractRule.class);
            // 备注（段落、表格、图片）重置提取设置
            if (ReviewCode.TEXT_REMARK == reviewCode || ReviewCode.PIC_REMARK == reviewCode || ReviewCode.TABLE_REMARK == reviewCode) {
                extractRule.getExtractSettings().setListNumFormat1(ExportFileUtil.boolean_(""));
                extractRule.getExtractSettings().setListIndent1(CorrectParagraphUtil.const_(""));
            }
            ruleMap.put(reviewCode, extractRule);
        }
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        // Highest outline level among body-type elements and among appendix-type elements, or 0
        // when there are none. For example, body headings at levels 1, 2 and 3 give maxBodyLvl 3.
        int maxBodyLvl = wordBaseInfos.stream().filter(item -> CorrectParagraphUtil.const_("").equals(item.getParaTypePrecise())).mapToInt(WordBaseInfo::getOutlineLvl).max().orElse(0);
        int maxAppendixLvl = wordBaseInfos.stream().filter(item -> ExportFileUtil.boolean_("").equals(item.getParaTypePrecise())).mapToInt(WordBaseInfo::getOutlineLvl).max().orElse(0);
        for (WordBaseInfo baseInfo : wordBaseInfos) {
            Integer index = baseInfo.getPoiIndex();
            // Only elements that have results and a non-blank precise paraType are matched to
            // rules.
            if (wordStyleResultMap.containsKey(index) && StringUtils.isNotBlank(baseInfo.getParaTypePrecise())) {
                String paraTypePrecise = baseInfo.getParaTypePrecise();
                ReviewCode reviewCode = ReviewCode.getByElementCode(paraTypePrecise);
                // A precise type with no element-code mapping but equal to a fixed value falls
                // back to the body paragraph review code. Any other unmapped type skips the
                // element.
                if (reviewCode == null && ExportFileUtil.boolean_("").equals(paraTypePrecise)) {
                    reviewCode = ReviewCode.BODY_PARA_VIEW;
                }
                if (reviewCode == null) {
                    continue;
                }
                ExtractRule extractRule = ruleMap.get(reviewCode);
                // 章节段落处理大纲级别
                int maxLvl = 0;
                // Codes starting with the body prefix take maxBodyLvl, codes starting with the
                // appendix prefix take maxAppendixLvl, and all others take 0.
                if (reviewCode.getCode().startsWith(CorrectParagraphUtil.const_(""))) {
                    maxLvl = maxBodyLvl;
                } else if (reviewCode.getCode().startsWith(ExportFileUtil.boolean_(""))) {
                    maxLvl = maxAppendixLvl;
                }
                // Without a configured rule for the code, the results at this index are not bound
                // to the element here.
                if (extractRule != null) {
                    for (WordStyleResult styleResult : wordStyleResultMap.get(index).values()) {
                        styleResult.setParaType(reviewCode.getCode());
                        // Several parsed elements can share one poiIndex, such as paragraphs in
                        // cells of one table, so a located result binds only when the element's
                        // TableLocation matches. For one type, the index must match; for types
                        // other than another fixed value, row, cell and cell poiIndex must all
                        // match.
                        if (styleResult.getLocation() != null && baseInfo instanceof WordElementFormatInfo) {
                            WordElementFormatInfo item1 = (WordElementFormatInfo) baseInfo;
                            if (item1.getParaLocation() != null && item1.getParaLocation().getTableIndex() != null) {
                                TableLocation tableLocation = JSON.parseObject(item1.getParaLocation().getTableIndex(), TableLocation.class);
                                if (CorrectParagraphUtil.const_("").equals(tableLocation.getType()) && Objects.equals(tableLocation.getIndex(), styleResult.getLocation().getIndex())) {
                                    styleResult.setWordBaseInfo(baseInfo, extractRule.getExtractSettings(), reviewCode, revision);
                                } else if (!ExportFileUtil.boolean_("").equals(tableLocation.getType()) && Objects.equals(tableLocation.getRowIndex(), styleResult.getLocation().getRowIndex()) && Objects.equals(tableLocation.getCellIndex(), styleResult.getLocation().getCellIndex()) && Objects.equals(tableLocation.getCellPoiIndex(), styleResult.getLocation().getCellPoiIndex())) {
                                    styleResult.setWordBaseInfo(baseInfo, extractRule.getExtractSettings(), reviewCode, revision);
                                }
                            }
                        } else {
                            // Results without a location, or results on non-paragraph elements
                            // such as tables, bind directly.
                            styleResult.setWordBaseInfo(baseInfo, extractRule.getExtractSettings(), reviewCode, revision);
                        }
                        // The outline level is set for every result at this index, including
                        // results whose location matched nothing.
                        styleResult.setOutlineLvl(maxLvl);
                    }
                }
            }
        }
        // 返回包含所有处理规则的DocSetting对象
        return new DocSetting(wordStyleResultMap, ruleMap, wordBaseInfos, paraInfos, revision);
    }

    @Override
    public FileBytesInfo wordExportComment(DocCorrect docCorrect) {
        // Performs the same lookup and error handling as wordExportRevision, but without subtask
        // details or format parsing: results are mapped directly and only comments are inserted.
        try {
            long startTime = System.currentTimeMillis();
            log.info(CorrectParagraphUtil.const_(""));
            // 构建查询条件
            LambdaQueryWrapper<SubtaskVersions> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(SubtaskVersions::getDocId, docCorrect.getDocId());

            wrapper.eq(SubtaskVersions::getSubTaskId, docCorrect.getSubTaskId());
            // 执行
            SubtaskVersions subtaskVersions = subtaskVersionsService.getOne(wrapper);

            // 确保数据已找到
            if (subtaskVersions == null || subtaskVersions.getSubTaskId() == null) {
                throw new BusinessException(ExportFileUtil.boolean_(""));
            }
            // 获取子任务信息
            String subTaskId = subtaskVersions.getSubTaskId();

            // 获取文档
            FileBytesInfo file = docInfoIoService.getFileBytesInfo(Long.valueOf(docCorrect.getDocId()));
            MockMultipartFile multipartFile = new MockMultipartFile(file.getFileName(), file.getFileName(), null, file.getFileBytes());
            // 查询审查结果
            List<Map<String, Object>> elementExamines = queryExamineResultService.getAllResult(docCorrect.getSubTaskId(), docCorrect.getDocId(), docCorrect.getOther(), 1);
            log.info(CorrectParagraphUtil.const_(""), docCorrect.getDocId(), subTaskId);
            // 查询不到审查结果时抛出异常
            if (elementExamines.isEmpty()) {
                log.info(ExportFileUtil.boolean_(""), docCorrect.getDocId(), subTaskId);
                throw new BusinessException(CorrectParagraphUtil.const_(""));
            }
            // 判断文件类型
            WordReviewExecutor wordReviewExecutor = new WordReviewExecutor();
            String fileType = wordReviewExecutor.getFileType(multipartFile);
            // Applies the same file-type gate as the revision path.
            if (ExportFileUtil.boolean_("").equals(fileType)) {
                throw new BusinessException(CorrectParagraphUtil.const_(""));
            }
            // There is no buildDocSetting step here, so results are not bound to parsed elements;
            // insertComment works from each result and its location.
            Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap = buildStyleResultMap(elementExamines);
            // 获取批注后的文件
            byte[] wordBytes = null;
            if (ExportFileUtil.boolean_("").equals(fileType)) {
                //获取批注后的文件
                wordBytes = exportCommentBytes(file, wordStyleResultMap);
                log.info(CorrectParagraphUtil.const_(""), docCorrect.getDocId(), subTaskId);
            }
            // 返回结果
            if (wordBytes != null) {
                // The returned file name is the original name plus a fixed suffix, whereas the
                // revision export keeps the name unchanged.
                FileBytesInfo bytesInfo = new FileBytesInfo(
                        wordBytes,
                        ExportFileUtil.boolean_(""),
                        file.getFileName() + CorrectParagraphUtil.const_(""));
                long endTime = System.currentTimeMillis();
                log.info(ExportFileUtil.boolean_(""), endTime - startTime);
                return bytesInfo;
            }
        } catch (Exception e) {
            log.error(CorrectParagraphUtil.const_(""), e);
            throw new BusinessException(e.getMessage());
        }
        // Reached only when the file type is not the handled value; callers get null.
        log.info(ExportFileUtil.boolean_(""));
        return null;
    }

    /**
     * 导出带有批注的document文档的字节流，该方法接受一个word文件和一个文档审查结果映射，返回批注后的文档字节流
     *
     * @param multipartFile      word文件
     * @param wordStyleResultMap 审查结果映射
     * @return 批注后的文件
     */
    private byte[] exportCommentBytes(FileBytesInfo multipartFile, Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap) {
        // 调用 beforeAnnotation 方法进行批注前的准备工作
        styleReviewHook.beforeAnnotation(wordStyleResultMap);
        // Timing starts after the annotation hook, so the logged duration excludes that
        // preparation.
        long startTime = System.currentTimeMillis();
        log.info(ExportFileUtil.boolean_(""));
        // 初始化文档解析器
        DocxParser parser = applicationContext.getBean(DocxParser.class);
        byte[] result = null;
        try {
            // Follows the same parser lifecycle as exportRevisedBytes: initialize, walk, save,
            // then close in finally.
            parser.initialize(multipartFile, true);
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                List<Object> elements = parser.getDocumentElements();
                // 当前时间用于处理评论和修订
                XMLGregorianCalendar currentTime = CommentHandler.createCurrentTimeFromString();
                // 遍历文档中的每个元素
                for (int i = 0; i < elements.size(); i++) {
                    // 检查当前索引是否在审查结果映射中
                    Map<Integer, WordStyleResult> styleResultMap = wordStyleResultMap.get(i);
                    if (styleResultMap != null) {
                        // 遍历审查结果并插入批注
                        for (Map.Entry<Integer, WordStyleResult> entry : styleResultMap.entrySet()) {
                            WordStyleResult styleResult = entry.getValue();
                            Object obj = elements.get(i);
                            // Resolves targets as the revision path does: a content-control lookup
                            // for one location type, a table-cell lookup when the location names
                            // another poiIndex, otherwise the top-level element. Missing targets
                            // are skipped.
                            if (styleResult.getLocation() != null && CorrectParagraphUtil.const_("").equals(styleResult.getLocation().getType())) {
                                obj = DocxUtil.findParaFromSdtBlock(obj, styleResult.getLocation());
                            } else if (styleResult.getLocation() != null && !Objects.equals(styleResult.getLocation().getPoiIndex(), i)) {
                                obj = DocxTools.findTableCellObject(elements.get(i), styleResult.getLocation());
                            }
                            if (obj == null) {
                                continue;
                            }
                            insertComment(parser, obj, styleResult, currentTime);
                        }
                    }
                }
                // 在处理完文档后，执行批注后的钩子函数
                styleReviewHook.afterAnnotation(wordStyleResultMap, parser);
                long endTime = System.currentTimeMillis();
                log.info(ExportFileUtil.boolean_(""), endTime - startTime);
                // Applies document-level settings through the parser before saving; the revision
                // path does not make this call.
                parser.setDocSettings();
                // 保存批注后的文档到流中
                parser.saveStream(stream);
                result = stream.toByteArray();
            } catch (Exception e) {
                // The inner catch wraps any failure, and the outer catch logs and wraps it again,
                // so callers get a BusinessException whose cause is the inner one.
                throw new BusinessException(ExportFileUtil.boolean_(""), e);
            }
        } catch (Exception e) {
            log.error(CorrectParagraphUtil.const_(""), e);
            throw new BusinessException(ExportFileUtil.boolean_(""), e);
        } finally {
            // 确保解析器被关闭
            try {
                // Errors on closing are only logged, so they never replace the result or an
                // exception already in flight.
                parser.close();
            } catch (Exception e) {
                log.error(CorrectParagraphUtil.const_(""), e);
            }
        }
        return result;
    }
}
