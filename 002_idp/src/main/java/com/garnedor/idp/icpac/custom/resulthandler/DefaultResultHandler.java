/*
 * Turns one candidate document's duplicate-check execution result into a DuplicateCheckDocDto.
 * handleResult stores the document through initFromDocument, lets isHandler validate the result
 * and set continueFlag, then processResponse walks each checked sentence and its similar
 * sentences, keeping pairs from target documents that either raise a high-risk finding or pass the
 * result filters. Along the way it fills per-instance state: per-document-pair result objects,
 * kept sentences, risk descriptions, per-pair similarity accumulators, and running document-level
 * and maximum similarity. calculateDocumentSimilarities then averages each pair's accumulator,
 * image matches are gathered separately, and everything is packed into the returned DTO. None of
 * these maps or lists is ever cleared, so one instance serves one document and cloneObject hands
 * out an empty one.
 */
package com.garnedor.idp.icpac.custom.resulthandler;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDocumentRiskDescription;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarityResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSmiImgResultResponse;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskResult;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateGroup;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultResultHandler
        implements DuplicateCheckResultHandler {

    /**
     * Result objects for each (uploaded document, similar document) pair. They are created lazily
     * in processResponse, and calculateDocumentSimilarities drops any pair that never received an
     * accumulator.
     */
    private final Map<String, DuplicateCheckResultDto> resultCollection;

    /**
     * Set to true only at the end of isHandler, once the execution result has the expected type
     * and both its sentence list and its similarity list are non-empty.
     */
    private boolean continueFlag;

    /**
     * Only sentences that kept at least one similar sentence after the target, self, risk and
     * filter checks are added here.
     */
    private final List<DuplicateCheckSentenceDto> sentenceList;

    private DuplicateCheckTaskResult checkTaskResult;

    private DuplicateCheckCandidateDocument candidateDocument;

    private String documentId;

    /**
     * Document-level similarity from the response's similarity list, keyed by the upload document
     * id joined to the compared document id. processResponse uses it to seed a newly created pair
     * result.
     */
    private final Map<String, Double> documentSimilarityMap;

    /**
     * One accumulator per document-pair key. It records the best score of each checked sentence
     * against that pair's similar document.
     */
    private final Map<String, SimilarityAccumulator> docSimilarityCalculatorMap;

    /**
     * While processResponse loops, this holds the sum of every sentence's best score; after the
     * loop it becomes that sum divided by the candidate sentence count.
     */
    private BigDecimal docSimilarity;

    private static final Logger log = LoggerFactory.getLogger(DefaultResultHandler.class);
    /**
     * Highest per-sentence best score seen across the whole document. It starts at 0 and is only
     * raised.
     */
    private Double maxSimilarity;

    /**
     * Risk descriptions collected from every sentence pair that a high-risk detector flags.
     */
    private List<DuplicateCheckDocumentRiskDescription> docRiskDescriptionList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public Object handleResult(DuplicateCheckCandidateDocument candidateDocument) {
        // Must run first: isHandler reads documentId and checkTaskResult, which are only set here.
        initFromDocument(candidateDocument);
        log.info(DuplicateCheckGroupController.throw_(""), candidateDocument.getFileName());
        try {
            // The DTO returned here carries a status but zero similarities. In the continue branch
            // it is discarded and rebuilt after the similarities have been computed.
            DuplicateCheckDocDto checkDocDto = isHandler();
            if (continueFlag) {
                // The cast holds because continueFlag is only set after isHandler has checked the
                // type.
                processResponse((DuplicateCheckResultResponse) checkTaskResult.getExecutionResult());
                // 获取图片重复信息
                List<DuplicateCheckImgSimiResult> imageSimilarities = getImageSimilarities();
                // Runs after processResponse because it needs the accumulators that
                // processResponse fills. It also removes pairs that have none, so the result list
                // set below only holds scored pairs.
                calculateDocumentSimilarities();
                // Rebuilt now so that maxSimilarity and the averaged docSimilarity reflect the
                // processed sentences.
                checkDocDto = buildDocDto("", candidateDocument);
                checkDocDto.setSentenceList(sentenceList);
                checkDocDto.setResultList(new ArrayList<>(resultCollection.values()));
                checkDocDto.setCandidateSentenceNum(candidateDocument.getCandidateSentenceNum());
                checkDocDto.setRiskDescriptionList(docRiskDescriptionList);
                checkDocDto.setSimiImgList(imageSimilarities);
                // Only writes when logging is enabled. Any write error is logged inside that
                // method, so it cannot change the returned DTO.
                writeCandidateSentences();
                return checkDocDto;
            } else {
                // Covers every early exit from isHandler, including null when documentId is empty.
                return checkDocDto;
            }
        } catch (Exception e) {
            log.info(DuplicateCheckEvent.private_(""), e);
            // Any exception thrown while processing, such as a failed cast, a non-numeric sequence
            // attachment, an unexpected image response type or a division by a zero sentence
            // count, ends here. The DTO carries whatever similarity values had accumulated before
            // the failure.
            return buildDocDto(DuplicateCheckGroupController.throw_(""), candidateDocument);
        } finally {
            log.info(DuplicateCheckGroupController.throw_(""));
        }
    }

    @Override
    public DuplicateCheckResultHandler cloneObject() {
        // Returns a fresh instance with empty state, because none of this object's collections are
        // reset between documents.
        return new DefaultResultHandler();
    }

    /**
     * 初始化数据
     */
    private void initFromDocument(DuplicateCheckCandidateDocument candidateDocument) {
        this.candidateDocument = candidateDocument;
        checkTaskResult = this.candidateDocument.getCheckTaskResult();
        documentId = candidateDocument.getDocumentId();
    }

    /**
     * For each checked sentence, it keeps the similar sentences from target documents other than
     * the sentence's own document. A pair that raises a risk is kept even if a filter would reject
     * it. Each kept pair is recorded in the candidate group and in the pair's accumulator, and the
     * sentence's best score feeds docSimilarity and maxSimilarity.
     */
    private void processResponse(DuplicateCheckResultResponse checkOutput) {
        // 目标比对知识库的id
        Set<String> targetIds = getTargetDocumentIds();
        // getTargetDocumentIds builds a set on every path, so this branch is not taken. An empty
        // set instead makes every similar sentence below be skipped.
        if (null == targetIds) {
            log.info(DuplicateCheckGroupController.throw_(""), documentId);
            return;
        }
        // 加载文档大段比对信息
        loadDocumentSimilarities(checkOutput.getSimilarity());
        // 去重后的内容
        List<DuplicateCheckSentenceResultResponse> sentenceResultResponseList = checkOutput.getResult();
        log.info(DuplicateCheckEvent.private_(""), candidateDocument.getFileName(), sentenceResultResponseList.size());
        int rowIndex = 1;
        int sentenceSize = sentenceResultResponseList.size();
        // 当前文档与所有文档的相似度
        for (DuplicateCheckSentenceResultResponse sentenceResult : sentenceResultResponseList) {
            // Each sentence's best score starts at 0, so a sentence with no kept similar sentence
            // still counts toward the document average, adding 0.
            Double docMaxSimilarity = 0D;
            String uploadDocumentId = sentenceResult.getDocument_id();
            // 当前段落信息
            DuplicateCheckSentenceDto sentenceDto = buildSentenceDto(sentenceResult);
            // 相似段落列表
            List<DuplicateCheckSimilarSentenceDto> similarSentenceDtoList = new ArrayList<>();
            for (DuplicateCheckSimilarResultResponse similarityResult : sentenceResult.getSimilar_sentences()) {
                String docId = similarityResult.getDocument_id();
                // Similar sentences from documents outside the comparison scope are ignored.
                if (!targetIds.contains(docId)) {
                    continue;
                }
                // 过滤自身段落
                if (Objects.equals(docId, uploadDocumentId)) {
                    continue;
                }
                // The lookup key and the key used to store and accumulate below are each built
                // from the two ids joined by a value from a different helper class.
                String similarResultKey = uploadDocumentId + DuplicateCheckGroupController.throw_("") + docId;
                // 取出对应的相似结果
                DuplicateCheckResultDto result = resultCollection.get(similarResultKey);
                // 生成文档的key
                String docSimilarityKey = uploadDocumentId + DuplicateCheckEvent.private_("") + docId;
                // 如果对于的文档相似度不存在，则创建相似结果
                if (null == result) {
                    // The seed similarity comes from the map that loadDocumentSimilarities filled.
                    // A missing key yields null here.
                    Double similarity = documentSimilarityMap.get(docSimilarityKey);
                    result = new DuplicateCheckResultDto(String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId()), uploadDocumentId,docId,
                            similarity);
                    resultCollection.put(docSimilarityKey, result);
                }
                // 相似度大于防重复数，且段落不一致的段落信息
                DuplicateCheckSimilarSentenceDto similarSentence = buildSimilarSentenceDto(similarityResult, result,
                        sentenceDto);
                List<DuplicateCheckDocumentRiskDescription> riskList = detectHighRisk(sentenceResult, similarityResult);
                // Risk detection takes precedence: a flagged pair is kept and its descriptions are
                // stored without consulting the filters.
                if (CollectionUtils.isNotEmpty(riskList)) {
                    docRiskDescriptionList.addAll(riskList);
                    similarSentenceDtoList.add(similarSentence);
                } else if (isFiltered(sentenceResult, similarityResult)) {
                    log.info(DuplicateCheckGroupController.throw_(""), sentenceResult.getSentence(),
                        similarityResult.getSentence());
                    // A filtered pair skips the candidate-group record and the accumulator update,
                    // so it affects no similarity figure.
                    continue;
                } else {
                    similarSentenceDtoList.add(similarSentence);
                }
                // 句子相似度 DocId=>(sentenceId=>List(similarity))
                DuplicateCheckCandidateGroup candidateGroup = candidateDocument.getCandidateGroup();
                candidateGroup.addSentenceSimilarity((String) similarityResult.getAttachment(DuplicateCheckEvent.private_("")),
                    sentenceDto.getId(), similarityResult.getSimilarty());
                // 比较当前句子相似度
                if (Double.compare(docMaxSimilarity, similarityResult.getSimilarty()) < 0) {
                    docMaxSimilarity = similarityResult.getSimilarty();
                }
                // 比较文档相似度
                SimilarityAccumulator calculator = docSimilarityCalculatorMap.computeIfAbsent(docSimilarityKey, m -> new SimilarityAccumulator());
                // The accumulator keeps, for each sentence id, only the highest score that
                // sentence reached against this document pair.
                calculator.updateMax(similarityResult.getSimilarty(),sentenceDto.getId());
            }
            // 存在相似数据
            if (CollectionUtils.isNotEmpty(similarSentenceDtoList)) {
                // 对应段落相似文档对应的段落
                sentenceDto.addSimilarSentenceList(similarSentenceDtoList);
                sentenceList.add(sentenceDto);
            }
            // For example, if the best scores of three sentences are 0.8, 0.6 and 0, the sum
            // becomes 1.4.
            docSimilarity = docSimilarity.add(BigDecimal.valueOf(docMaxSimilarity));
            if (Double.compare(maxSimilarity, docMaxSimilarity) < 0) {
                maxSimilarity = docMaxSimilarity;
            }
        }
        // Averages over the candidate sentence count, not over the sentences returned: 1.4 / 5
        // gives 0.28. With a count of 0, the integer division by zero gives Infinity or NaN, which
        // BigDecimal.valueOf rejects with a NumberFormatException.
        docSimilarity = BigDecimal.valueOf(docSimilarity.doubleValue()/candidateDocument.getCandidateSentenceNum());
    }

    /**
     * 校验执行结果并构建文档结果
     *
     * @return 文档结果
     */
    public DuplicateCheckDocDto isHandler() {
        // Returning null here makes handleResult return null as well, since continueFlag stays
        // false.
        if (StringUtils.isEmpty(documentId)) {
            log.error(DuplicateCheckEvent.private_(""));
            return null;
        }
        // 判断执行是否成功
        if (!checkTaskResult.isSuccess()) {
            log.error(DuplicateCheckGroupController.throw_(""), candidateDocument.getFileName());
            return buildDocDto(DuplicateCheckEvent.private_(""), candidateDocument);
        }
        Object executionResult = checkTaskResult.getExecutionResult();
        if (null == executionResult) {
            log.error(DuplicateCheckGroupController.throw_(""), candidateDocument.getFileName());
            return buildDocDto("", candidateDocument);
        }

        if (!(executionResult instanceof DuplicateCheckResultResponse)) {
            log.error(DuplicateCheckEvent.private_("") + executionResult.getClass() + DuplicateCheckGroupController.throw_(""));
            return buildDocDto(DuplicateCheckEvent.private_(""), candidateDocument);
        }
        DuplicateCheckResultResponse checkOutput = (DuplicateCheckResultResponse) executionResult;

        // An empty sentence list or an empty similarity list both end processing with an empty
        // status and zero similarities.
        if (CollectionUtils.isEmpty(checkOutput.getResult())) {
            log.error(DuplicateCheckGroupController.throw_(""), checkOutput.getResult());
            return buildDocDto("", candidateDocument);
        }
        if (CollectionUtils.isEmpty(checkOutput.getSimilarity())) {
            log.warn(DuplicateCheckEvent.private_(""));
            return buildDocDto("", candidateDocument);
        }
        continueFlag = true;
        return buildDocDto("", candidateDocument);
    }

    private boolean isFiltered(DuplicateCheckSentenceResultResponse sentenceResult,
            DuplicateCheckSimilarResultResponse similarityResult) {
        // Returns true as soon as any filter's result is satisfied; later filters are not
        // evaluated. An empty filter list keeps every pair.
        List<DuplicateCheckResultFilter> filterList = candidateDocument.getCheckResultFilter();
        for (DuplicateCheckResultFilter filter : filterList) {
            if (filter.filter(sentenceResult, similarityResult, candidateDocument).isSatisfy()) {
                return true;
            }
        }
        return false;
    }
    /**
     * All accumulating collections and counters start empty or at 0. maxSimilarity and
     * docSimilarity must be non-null because processResponse compares and adds to them directly.
     */
    public DefaultResultHandler() {
        this.docSimilarityCalculatorMap = new HashMap<>();
        this.continueFlag = false;
        this.documentSimilarityMap = new HashMap<>();
        this.resultCollection = new HashMap<>();
        this.sentenceList = new ArrayList<>();
        this.maxSimilarity = 0D;
        this.docSimilarity = BigDecimal.valueOf(0.0);
    }

    /**
     * Runs every detector on one sentence pair. Each detector that reports a risk adds one
     * description, holding the detector's result serialised to JSON and the two document ids; a
     * null result counts as no risk.
     */
    private List<DuplicateCheckDocumentRiskDescription> detectHighRisk(DuplicateCheckSentenceResultResponse sentenceResult,
                                                                  DuplicateCheckSimilarResultResponse similarityResult) {
        // A local list that shadows the field. The caller copies its entries into the field only
        // when the list is non-empty.
        List<DuplicateCheckDocumentRiskDescription> docRiskDescriptionList = new ArrayList<>();
        List<DuplicateCheckHighRiskDetector> detectorList = candidateDocument.getHighRiskDetectorList();
        for (DuplicateCheckHighRiskDetector detector : detectorList) {
            DuplicateCheckHighRiskResult checkHighRiskResult = detector.detected(sentenceResult, similarityResult,
                    candidateDocument);
            if (checkHighRiskResult != null && checkHighRiskResult.isExistRisk()) {
                long id = SnowFlakeUtil.getFlowIdInstance().nextId();
                DuplicateCheckDocumentRiskDescription documentRiskDescription = new DuplicateCheckDocumentRiskDescription(id,sentenceResult.getDocument_id(),similarityResult.getDocument_id(),
                        JSONObject.toJSONString(checkHighRiskResult));
                docRiskDescriptionList.add(documentRiskDescription);
            }
        }
        return docRiskDescriptionList;
    }

    /**
     * Copies the similar sentence's text, ids and attachment values into a DTO linked to the
     * pair's result id and the checked sentence's id. Location, chapter and sequence are only set
     * when their attachment is present.
     */
    private DuplicateCheckSimilarSentenceDto buildSimilarSentenceDto(DuplicateCheckSimilarResultResponse similarityResult,
            DuplicateCheckResultDto result, DuplicateCheckSentenceDto sentenceDto) {
        String similarSentence = similarityResult.getSentence();
        DuplicateCheckSimilarSentenceDto similarSentenceDto = new DuplicateCheckSimilarSentenceDto();
        similarSentenceDto.setId(String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId()));
        similarSentenceDto.setResultId(result.getId());
        similarSentenceDto.setSentenceId(sentenceDto.getId());
        similarSentenceDto.setSentence(similarSentence);
        similarSentenceDto.setFileName((String) similarityResult.getAttachment(DuplicateCheckEvent.private_("")));
        // 位置信息
        Object sentenceLocation = similarityResult.getAttachment(DuplicateCheckGroupController.throw_(""));
        // 所属章节
        Object belongChapter = similarityResult.getAttachment(DuplicateCheckEvent.private_(""));
        if (null != belongChapter) {
            similarSentenceDto.setBelongChapter((String) belongChapter);
        }
        if (null != sentenceLocation) {
            similarSentenceDto.setLocation(sentenceLocation.toString());
        }
        Object sequence = similarityResult.getAttachment(DuplicateCheckGroupController.throw_(""));
        if (null != sequence) {
            // Throws NumberFormatException if the sequence attachment is not an integer string;
            // handleResult's catch absorbs it.
            similarSentenceDto.setSentenceIndex(Integer.parseInt(sequence.toString()));
        }
        similarSentenceDto.setSimilarity(similarityResult.getSimilarty());
        similarSentenceDto.setDocumentSentenceId((String) similarityResult.getAttachment(DuplicateCheckEvent.private_("")));
        similarSentenceDto.setDocId(similarityResult.getDocument_id());
        // setFileName is called a second time here, so the attachment read in this call is the
        // value the DTO keeps.
        similarSentenceDto.setFileName((String) similarityResult.getAttachment(DuplicateCheckGroupController.throw_("")));
        return similarSentenceDto;
    }

    /**
     * 计算文档结果的相似度
     */
    private void calculateDocumentSimilarities() {
        Iterator<DuplicateCheckResultDto> iterator = resultCollection.values().iterator();
        while (iterator.hasNext()) {
            DuplicateCheckResultDto result = iterator.next();
            String key = result.getUploadDocId() + DuplicateCheckEvent.private_("") + result.getSimilarDocId();
            SimilarityAccumulator accumulator = docSimilarityCalculatorMap.get(key);
            if (null == accumulator) {
                // Removes pairs that never got an accumulator, so only pairs with at least one
                // kept, unfiltered sentence remain.
                iterator.remove();
                continue;
            }
            int size = candidateDocument.getCandidateSentenceNum();
            // A candidate sentence count of 0 makes BigDecimal.divide throw ArithmeticException.
            result.setSimilarity(accumulator.average(size));
        }
    }

    /**
     * 获取需要比对的文档的id列表
     *
     * @return 返回需要比对的文档的id列表
     */
    private Set<String> getTargetDocumentIds() {
        Set<String> targetIds = new HashSet<>();
        DuplicateCheckCandidateGroup candidateGroup = candidateDocument.getCandidateGroup();
        List<String> allDocumentIdList = candidateDocument.getContext().getAllDocumentIdList();
        List<String> chooseDocumentIdList = candidateDocument.getChooseDocumentIdList();
        // Explicitly chosen ids take priority and are used as they are, without removing the
        // current document's id. Otherwise all library documents except the current one are used.
        if (CollectionUtils.isEmpty(chooseDocumentIdList)) {
            // 使用与此知识库相关的所有文档的id列表
            if (CollectionUtils.isEmpty(allDocumentIdList)) {
                log.error(DuplicateCheckGroupController.throw_(""), candidateDocument.getLibId());
                // With no chosen ids and no library ids, the returned empty set makes every
                // similar sentence and image be skipped.
                return targetIds;
            }
            for (String docId : allDocumentIdList) {
                if (Objects.equals(docId, documentId)) {
                    continue;
                }
                targetIds.add(docId);
            }
        } else {
            targetIds.addAll(chooseDocumentIdList);
        }
        List<String> excludeDocumentIdList = candidateGroup.getExcludeDocumentIdList();
        // 过滤需要排除的文档
        if (CollectionUtils.isNotEmpty(excludeDocumentIdList)) {
            // Builds a new set rather than changing targetIds, keeping only ids that are not in
            // the exclude list.
            Set<String> set = targetIds.stream().filter(docId -> !excludeDocumentIdList.contains(docId))
                    .collect(Collectors.toSet());
            return set;
        }
        return targetIds;
    }

    /**
     * 构建文档结果对象
     *
     * @param taskStatus    执行状态
     * @param candidateDocument 候选文档信息
     * @return 返回对象
     */
    private DuplicateCheckDocDto buildDocDto(String taskStatus, DuplicateCheckCandidateDocument candidateDocument) {
        DuplicateCheckDocDto dto = new DuplicateCheckDocDto();
        dto.setId(documentId);
        dto.setUpdateLib("");
        dto.setTaskStatus(taskStatus);
        dto.setEndTime(LocalDateTime.now());
        dto.setCandidateSentenceNum(candidateDocument.getCandidateSentenceNum());
        dto.setMaxSimilarity(maxSimilarity);
        // The averaged document similarity is passed through DoubleUtils.towDecimal before being
        // stored.
        dto.setDocSimilarity(DoubleUtils.towDecimal(docSimilarity.doubleValue()));
        return dto;
    }

    /**
     * 将候选句子输出到文件
     */
    private void writeCandidateSentences() {
        if (!DefaultParamConfig.IS_PRINT_LOG) {
            return;
        }
        // 输出目录
        String tempPath = System.getProperty(DuplicateCheckGroupController.throw_(""));
        List<?> candidateSentenceList = candidateDocument.getCandidateSentenceList();
        if (CollectionUtils.isNotEmpty(candidateSentenceList)) {
            // The file name is the directory, a value from DuplicateCheckEvent.private_, the
            // document id and a value from DuplicateCheckGroupController.throw_ joined in that
            // order. The writer is closed by try-with-resources.
            try (FileWriter writer = new FileWriter(
                    tempPath + DuplicateCheckEvent.private_("") + candidateDocument.getDocumentId()
                            + DuplicateCheckGroupController.throw_(""));) {
                String candidateInfo = JSONObject.toJSONString(candidateSentenceList);
                writer.write(candidateInfo);
                writer.flush();
            } catch (Exception ex) {
                log.error(DuplicateCheckEvent.private_(""), ex);
            }
        }
    }

    /**
     * 加载文档的相似度
     *
     * @param similarityList 相似度列表
     */
    private void loadDocumentSimilarities(List<DuplicateCheckSimilarityResultResponse> similarityList) {
        if (CollectionUtils.isEmpty(similarityList)) {
            return;
        }
        // If two entries share the same id pair, the later one overwrites the earlier.
        for (DuplicateCheckSimilarityResultResponse similarity : similarityList) {
            String key = similarity.getUpload_document_id() + DuplicateCheckGroupController.throw_("")
                    + similarity.getDocument_id();
            documentSimilarityMap.put(key, similarity.getSimilarity());
        }
    }

    /**
     * 构建问题句子数据
     *
     * @param sentenceResult 句子信息
     * @return 返回结果
     */
    private DuplicateCheckSentenceDto buildSentenceDto(DuplicateCheckSentenceResultResponse sentenceResult) {
        String uploadDocumentId = sentenceResult.getDocument_id();
        String sentence = sentenceResult.getSentence();
        DuplicateCheckSentenceDto sentenceDto = new DuplicateCheckSentenceDto();
        sentenceDto.setId(String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId()));
        sentenceDto.setDocId(uploadDocumentId);
        sentenceDto.setSentence(sentence);
        Object sentenceLocation = sentenceResult.getAttachment(DuplicateCheckEvent.private_(""));
        if (null != sentenceLocation) {
            sentenceDto.setLocation(sentenceLocation.toString());
        }
        Object sequence = sentenceResult.getAttachment(DuplicateCheckGroupController.throw_(""));
        if (null != sequence) {
            // Throws NumberFormatException on a non-integer sequence attachment; the exception
            // propagates to handleResult's catch.
            sentenceDto.setSentenceIndex(Integer.parseInt(sequence.toString()));
        }
        Object belongChapter = sentenceResult.getAttachment(DuplicateCheckEvent.private_(""));
        if (null != belongChapter) {
            sentenceDto.setBelongChapter((String) belongChapter);
        }
        sentenceDto.setDocumentSentenceId((String) sentenceResult.getAttachment(DuplicateCheckGroupController.throw_("")));
        sentenceDto.setIgnoreFlag("");
        sentenceDto.setFileName((String) sentenceResult.getAttachment(DuplicateCheckEvent.private_("")));
        return sentenceDto;
    }
    /**
     * 获取图片相似度信息
     *
     * @return 图片相似度信息
     */
    private List<DuplicateCheckImgSimiResult> getImageSimilarities() {
        if (!candidateDocument.isDuplicateImageFlag()) {
            return null;
        }
        Object imgObject = checkTaskResult.getImgExecutionResult();
        if (null == imgObject) {
            return null;
        }
        if (!(imgObject instanceof DuplicateCheckImgResponse)) {
            throw new RuntimeException(DuplicateCheckGroupController.throw_("") + imgObject.getClass() + DuplicateCheckEvent.private_(""));
        }
        DuplicateCheckImgResponse imgResponse = (DuplicateCheckImgResponse) imgObject;
        List<DuplicateCheckImgResultResponse> imgResultList = imgResponse.getData();
        if (CollectionUtils.isEmpty(imgResultList)) {
            log.error(DuplicateCheckGroupController.throw_(""), imgResultList);
            return null;
        }
        if (CollectionUtils.isEmpty(imgResultList)) {
            log.warn(DuplicateCheckEvent.private_(""));
            return null;
        }
        // Only the first entry's match list is checked here; empty match lists on later entries
        // simply produce no output.
        if (CollectionUtils.isEmpty(imgResultList.get(0).getResult())) {
            return null;
        }
        // 需要比对的文档的id列表
        Set<String> targetIds = getTargetDocumentIds();
        if (null == targetIds) {
            targetIds = new HashSet<>();
        }
        // 获取当前文档的图片的id列表
        List<String> candidateImageIdList = candidateDocument.getCandidateImageIdList();
        List<DuplicateCheckImgSimiResult> imageSimilarityList = new ArrayList<>();
        for (DuplicateCheckImgResultResponse imgThreshold : imgResultList) {
            String imgId = imgThreshold.getImg_id();
            // Both the source image and the matched image must be in the current document's
            // candidate image list for a match to be kept.
            if (!candidateImageIdList.contains(imgId)) {
                continue;
            }
            for (DuplicateCheckSmiImgResultResponse threshold : imgThreshold.getResult()) {
                String threshImgId = threshold.getImg_id();
                if (!candidateImageIdList.contains(threshImgId)) {
                    continue;
                }
                String docId = threshold.getDocument_id();
                // 过滤同一个文件的图片
                if (Objects.equals(documentId, docId)) {
                    continue;
                }
                if (targetIds.contains(docId)) {
                    double similarity = threshold.getSimilarity();
                    // 相似图片信息
                    DuplicateCheckImgSimiResult imgSimiResult = new DuplicateCheckImgSimiResult(
                            SnowFlakeUtil.getFlowIdInstance().nextId(), documentId,
                            imgId, docId, threshImgId, similarity
                    );
                    imageSimilarityList.add(imgSimiResult);
                }
            }
        }
        return imageSimilarityList;
    }


    /**
     * 相似度计算器
     */
    private static class SimilarityAccumulator {

        private final Map<String, Double> maxSimilarities;

        /**
         * The sum lives in a field, and average adds into it rather than starting again from zero.
         */
        private BigDecimal total = BigDecimal.valueOf(0);

        /**
         * 构造函数
         */
        SimilarityAccumulator() {
            maxSimilarities = new HashMap<>();
        }

        /**
         * 计算候选文档相似度
         *
         * @param totalNum 候选文档的句子数量
         * @return 相似度
         */
        public double average(int totalNum) {
            log.info(DuplicateCheckEvent.private_(""), maxSimilarities);
            // For example, stored best scores of 0.9 and 0.5 make the total 1.4; dividing by 4
            // with two decimals and HALF_UP gives 0.35.
            maxSimilarities.values().forEach(value -> total = total.add(BigDecimal.valueOf(value)));
            return total.divide(BigDecimal.valueOf(totalNum), 2, RoundingMode.HALF_UP).doubleValue();
        }

        /**
         * 缓存句子相似度
         *
         * @param score      相似度数据
         * @param sentenceId 句子id
         */
        public void updateMax(double score, String sentenceId) {
            // Stores the score only when it beats the stored value, or 0 if none is stored. Scores
            // of 0 or below are therefore never recorded for a new sentence.
            if (maxSimilarities.getOrDefault(sentenceId, 0D) < score) {
                maxSimilarities.put(sentenceId, score);
            }
        }
    }
}
