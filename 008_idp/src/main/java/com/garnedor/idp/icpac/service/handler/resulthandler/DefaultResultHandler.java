/*
 * Turns one finished duplicate-check run into stored results. It checks the run outcome, builds
 * records from the remote response, and writes them along with the document's final status and
 * scores. The records are sentences, their similar sentences, and one result per document pair.
 * The public handleResult screens the outcome and hands off to the private overload. That overload
 * loads the pair similarities into similarityMap, then walks every reported sentence to fill
 * sentenceList, resultCollection, maxSimilarity and docSimilarity. These instance fields are never
 * reset after the constructor, so the values add up if handleResult runs again on the same
 * instance.
 */
package com.garnedor.idp.icpac.service.handler.resulthandler;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSentenceResult;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarityResult;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 默认处理结果
 * </p>
 *
 */
public class DefaultResultHandler implements DuplicateCheckResultHandler {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(DefaultResultHandler.class);

    /**
     * 文档服务
     */
    private final DuplicateCheckDocService docService;

    /**
     * 文档之间的相似度（键为 上传文档id_相似文档id）
     */
    private final Map<String, Double> similarityMap;

    /**
     * 查重结果集合（键为 上传文档id_相似文档id）
     */
    private final Map<String, DuplicateCheckResultDto> resultCollection;

    /**
     * 相似语句集合
     */
    private final List<DuplicateCheckSentenceDto> sentenceList;

    /**
     * 全文最大相似度
     */
    private Double maxSimilarity;

    /**
     * 全文相似度
     */
    private BigDecimal docSimilarity;

    /**
     * Starts both similarity totals at zero, so a status update made before any sentence is
     * processed stores 0 for the maximum and the document similarity.
     */
    public DefaultResultHandler(DuplicateCheckDocService docService) {
        this.docService = docService;
        this.similarityMap = new HashMap<>();
        this.resultCollection = new HashMap<>();
        this.sentenceList = new ArrayList<>();
        this.maxSimilarity = 0D;
        this.docSimilarity  = BigDecimal.valueOf(0D);
    }

    /**
     * Checks the run in a fixed order and records a status for each outcome. A missing docId
     * returns with no update. A failed run or an unreadable result type sets status 2. An empty
     * result, an empty sentence list or an empty similarity list sets status 1 with zero scores.
     * An unknown document returns silently. Results are parsed and saved only when every check
     * passes.
     */
    @Override
    public void handleResult(DuplicateCheckResult checkResult) throws Exception {
        String docId = null;
        log.info("开始查重结果解析");
        DuplicateCheckInfo checkInfo = checkResult.getInfo();
        try {
            docId = checkInfo.getAttachment("docId", String.class);
            // 判断是否需要解析结果
            if (StringUtils.isEmpty(docId)) {
                log.error("当前待查重的文档id为空。无法处理结果");
                return;
            }
            Object executionResult = checkResult.getExecutionResult();
            if (!checkResult.isSuccess()) {
                log.error("查重结果执行出错");
                updateDocInfo(docId, "2", checkInfo);
                return;
            }
            if (executionResult == null) {
                log.error("当前的查重结果为空。。。。。。");
                updateDocInfo(docId, "1", checkInfo);
                return;
            }
            // The status is written before the throw, and the catch block below then writes status
            // 2 a second time before rethrowing.
            if (!(executionResult instanceof DuplicateCheckResponse)) {
                updateDocInfo(docId, "2", checkInfo);
                throw new RuntimeException("当前给定的结果类型："+executionResult.getClass()+",无法进行解析");
            }
            DuplicateCheckDocDto docInfo = docService.detail(docId);
            if (docInfo == null) {
                return;
            }
            DuplicateCheckResponse rmiResponse = ((DuplicateCheckResponse) executionResult);
            if (CollectionUtils.isEmpty(rmiResponse.getResult())) {
                log.error("查重服务返回的查重结果为空。。。。。。{}", rmiResponse.getResult());
                updateDocInfo(docId, "1", checkInfo);
                return;
            }
            List<DuplicateCheckSimilarityResult> simiResultList = rmiResponse.getSimilarity();
            if (CollectionUtils.isEmpty(simiResultList)) {
                updateDocInfo(docId, "1", checkInfo);
                log.warn("当前查重的相似语句总条数为0");
                return;
            }
            // Fills the instance collections and totals. The document is then fetched again, and
            // status 1 is written before the insert so that updateDocInfo stores the maxSimilarity
            // and docSimilarity computed here.
            handleResult(rmiResponse, checkResult.getInfo(), docInfo);
            docInfo = docService.detail(docId);
            if (docInfo != null) {
                updateDocInfo(docId, "1", checkInfo);
                docInfo.setSentenceList(sentenceList);
                docInfo.setResultList(new ArrayList<>(resultCollection.values()));
                docInfo.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
                // 将内容写入数据库
                docService.insertCheckResult(docInfo);
            }
        } catch (Exception e) {
            // Any failure marks the document status 2 before the exception is rethrown to the
            // caller. This includes the type exception above and a NumberFormatException from a
            // non-numeric index attachment.
            updateDocInfo(docId, "2", checkInfo);
            throw e;
        } finally {
            log.info("文档解析结束");
        }
    }

    /**
     * Builds the result structures for the uploaded document, taking the project id from the run
     * attachment and falling back to the document's own project. If no base documents are found it
     * returns with the collections still empty. The caller then still writes status 1 and inserts
     * the document with empty sentence and result lists.
     */
    private void handleResult(DuplicateCheckResponse rmiResponse,
                              DuplicateCheckInfo info,
                              DuplicateCheckDocDto docInfo) {
        String docId = docInfo.getId();
        String projectId = info.getAttachment("projectId", String.class);
        if (StringUtils.isEmpty(projectId)) {
            projectId = docInfo.getProjectId();
        }
        Set<String> baseDocSet = getBaseDocIdSet(info, docInfo, docId, projectId);
        if (baseDocSet == null) {
            return;
        }
        // Must run before the loop, because each new pair result below takes its document-level
        // similarity from this map; a pair that is absent from the map gets a null similarity.
        similarityListForMap(rmiResponse.getSimilarity());
        log.info("当前相上传的文档的相似语句总条数为：{}", rmiResponse.getResult().size());
        // 计数器
        int size = rmiResponse.getResult().size();
        int count = 1;
        // 进行语句循环
        for (DuplicateCheckSentenceResult sentenceResult : rmiResponse.getResult()) {
            Double sentenceSimilarity = 0D;
            String documentId = sentenceResult.getDocument_id();
            if (!baseDocSet.contains(docId)) {
                throw new RuntimeException(String.format("查重服务中给定的docId：%s没有从项目库：%s中找到",documentId, projectId));
            }
            // Maps sentence progress onto the range 20 to 90. With 4 sentences, the first gives
            // floor(1/4*70)+20 = 37 and the last gives floor(70)+20 = 90.
            DuplicateCheckProgress.setProgress(documentId, (int) Math.floor(count * 1.0 / size * 70) + 20);
            DuplicateCheckSentenceDto sentenceDto = toSentence(sentenceResult);
            List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();
            // Each similar sentence is grouped under one result per (uploaded document, similar
            // document) pair. The first hit for a pair creates its result with a new id and later
            // hits reuse it, so a document matched by many sentences yields a single result entry.
            for(DuplicateCheckSimilarResult similarResult : sentenceResult.getSimilar_sentences()) {
                String similarDocId = similarResult.getDocument_id();
                DuplicateCheckResultDto resultDto = resultCollection.get(documentId+"_"+similarDocId);
                if (resultDto == null) {
                    String key = documentId+"_"+similarDocId;
                    Double similarity = similarityMap.get(key);
                    resultDto = new DuplicateCheckResultDto(IdUtil.simpleUUID(), documentId, similarDocId, similarity);
                    resultCollection.put(key, resultDto);
                }
                DuplicateCheckSimilarSentenceDto similarSentenceDto = toSimilarSentence(similarResult, resultDto, sentenceDto);
                similarSentenceList.add(similarSentenceDto);
                // Keeps the highest similarity among this sentence's matches; a sentence with no
                // matches keeps 0.
                if (Double.compare(sentenceSimilarity, similarResult.getSimilarty()) < 0) {
                    sentenceSimilarity = similarResult.getSimilarty();
                }
            }
            // Sentences without any match are not stored, but their 0 still counts toward the
            // document total below.
            if (CollectionUtils.isNotEmpty(similarSentenceList)) {
                // 存在相似语句则直接进行添加
                sentenceDto.addSimilarSentenceList(similarSentenceList);
                sentenceList.add(sentenceDto);
            }
            // 将查重的相似度进行加和
            docSimilarity = docSimilarity.add(BigDecimal.valueOf(sentenceSimilarity));
            if (Double.compare(maxSimilarity, sentenceSimilarity) < 0) {
                maxSimilarity = sentenceSimilarity;
            }
            count++;
        }
        // 最终的相似度需要进行计算
        docSimilarity = BigDecimal.valueOf(docSimilarity.doubleValue() / info.getCandidateSentenceNum());
    }

    /**
     * Decides which documents count as valid sources. With a non-empty choseIdList attachment, the
     * set is those ids plus the uploaded document. Otherwise it takes the project's documents,
     * keeping the uploaded document itself and any document whose kyFlag is "1" and whose file
     * path and file name both differ from the uploaded one. Returns null only when the project
     * lists no documents.
     */
    private Set<String> getBaseDocIdSet(DuplicateCheckInfo info, DuplicateCheckDocDto docInfo, String docId, String projectId) {
        Set<String> baseDocSet = new HashSet<>();
        List<String> choseIdList = info.getAttachment("choseIdList", List.class);
        if (CollectionUtils.isEmpty(choseIdList)) {
            List<DuplicateCheckDocDto> maybeSimiDocList = docService.listByProjectId(projectId);
            if (CollectionUtils.isEmpty(maybeSimiDocList)) {
                log.error("从该文档库中没有查询到基础文档，无法进行解析");
                return null;
            } else {
                for (DuplicateCheckDocDto maybeSimiDoc : maybeSimiDocList) {
                    boolean isAdd = Objects.equals(maybeSimiDoc.getId(), docId)
                            || (Objects.equals(maybeSimiDoc.getKyFlag(), "1") && !Objects.equals(maybeSimiDoc.getFilePath(), docInfo.getFilePath()) && !Objects.equals(maybeSimiDoc.getFileName(), docInfo.getFileName()));
                    if (isAdd) {
                        baseDocSet.add(maybeSimiDoc.getId());
                    }
                }
            }
        } else {
            baseDocSet.addAll(choseIdList);
            baseDocSet.add(docId);
        }
        return baseDocSet;
    }

    /**
     * Creates a similar-sentence record linked by generated ids to its pair result and to the
     * source sentence. Location is stored through toString and belongChapter and fileName through
     * casts. Index is parsed as an int, so a non-numeric index throws.
     */
    private DuplicateCheckSimilarSentenceDto toSimilarSentence(DuplicateCheckSimilarResult similarResult,
                                                         DuplicateCheckResultDto resultDto,
                                                         DuplicateCheckSentenceDto sentenceDto) {
        String similarSentenceStr = similarResult.getSentence();
        DuplicateCheckSimilarSentenceDto similarSentence = new DuplicateCheckSimilarSentenceDto();
        similarSentence.setId(IdUtil.simpleUUID());
        similarSentence.setResultId(resultDto.getId());
        similarSentence.setSentenceId(sentenceDto.getId());
        similarSentence.setSentence(similarSentenceStr);
        similarSentence.setFileName((String) similarResult.getAttachment("fileName"));
        Object location = similarResult.getAttachment("location");
        Object belongChapter = similarResult.getAttachment("belongChapter");
        if (belongChapter != null) {
            similarSentence.setBelongChapter((String)belongChapter);
        }
        if (location != null) {
            similarSentence.setLocation(location.toString());
        }
        Object index = similarResult.getAttachment("index");
        if (index != null) {
            similarSentence.setSentenceIndex(Integer.parseInt(index.toString()));
        }
        similarSentence.setSimilarity(similarResult.getSimilarty());
        return similarSentence;
    }

    /**
     * Creates the record for one sentence of the uploaded document with a fresh UUID, which
     * toSimilarSentence then uses as the sentenceId of its matches. Optional attachments are
     * copied only when present, and ignoreFlag is always set to "1".
     */
    private DuplicateCheckSentenceDto toSentence(DuplicateCheckSentenceResult sentenceResult) {
        String documentId = sentenceResult.getDocument_id();
        String sentenceStr = sentenceResult.getSentence();
        DuplicateCheckSentenceDto sentenceDto = new DuplicateCheckSentenceDto();
        sentenceDto.setId(IdUtil.simpleUUID());
        sentenceDto.setDocId(documentId);
        sentenceDto.setSentence(sentenceStr);
        Object location = sentenceResult.getAttachment("location");
        if (location != null) {
            sentenceDto.setLocation(location.toString());
        }
        Object index = sentenceResult.getAttachment("index");
        if (index != null) {
            sentenceDto.setSentenceIndex(Integer.parseInt(index.toString()));
        }
        Object belongChapter = sentenceResult.getAttachment("belongChapter");
        if (belongChapter != null) {
            sentenceDto.setBelongChapter((String)belongChapter);
        }
        sentenceDto.setIgnoreFlag("1");
        return sentenceDto;
    }

    /**
     * Keys each document-level similarity as upload_document_id + "_" + document_id, which matches
     * the key built in the sentence loop; a repeated pair keeps the last value.
     */
    private void similarityListForMap(List<DuplicateCheckSimilarityResult> similarityList) {
        if (CollectionUtils.isEmpty(similarityList)) {
            return;
        }
        for (DuplicateCheckSimilarityResult similarityResult : similarityList) {
            similarityMap.put(similarityResult.getUpload_document_id()+"_"+similarityResult.getDocument_id(), similarityResult.getSimilarity());
        }
    }

    /**
     * Writes a partial update with the given status, the current time as end time, the candidate
     * sentence count and both similarity totals as they stand on the instance. Early exits
     * therefore store the zero totals set in the constructor.
     */
    private void updateDocInfo(String docId, String taskStatus, DuplicateCheckInfo checkInfo) {
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setId(docId);
        docDto.setKyFlag("");
        docDto.setTaskStatus(taskStatus);
        docDto.setEndTime(LocalDateTime.now());
        docDto.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
        docDto.setMaxSimilarity(maxSimilarity);
        docDto.setDocSimilarity(DoubleUtils.towDecimal(docSimilarity.doubleValue()));
        docService.updateById(docDto);
    }
}
