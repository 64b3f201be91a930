/*
 * Turns a finished duplicate-check response into stored results for one document. The public
 * handleResult checks the outcome and the stored document, the private handleResult walks every
 * returned sentence, and updateDocInfo plus docService.insertCheckResult write the outcome back.
 * Sentence records, one result record per document pair, the highest sentence similarity and the
 * running document similarity build up in instance fields and are read again when the status is
 * written. Early exits record task status "1" or "2" through updateDocInfo, and any exception
 * records "2" before it is rethrown. The fields are filled but never cleared, so their contents
 * carry over for as long as the instance is used.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.resulthandler;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckSentenceResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckSimilarResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckSimilarityResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.utils.DuplicateCheckProgress;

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
 * 默认的查重结果处理
 */
public class DefaultResultHandler implements DuplicateCheckResultHandler {

    private static final Logger log = LoggerFactory.getLogger(DefaultResultHandler.class);

    // 查重server
    private final DuplicateCheckDocService docService;
    /** 两个文档之间的相似度集合。可以通过每个文档id找到每个句子所在的文档的相似度 */
    private final Map<String, Double> similarityMap;
    /** 结果集合 */
    private final Map<String, DuplicateCheckResultDto> resultCollection;
    /** 句子信息 */
    private final List<DuplicateCheckSentenceDto> sentenceList;
    /** 最大相似度 */
    private Double maxSimilarity;
    /** 文档相似度 */
    private BigDecimal docSimilarity;


    /**
     * Starts every accumulator empty and both similarities at zero, so a status written before any
     * sentence is parsed stores 0 for both the maximum and the document similarity.
     */
    public DefaultResultHandler(DuplicateCheckDocService docService) {
        this.docService = docService;
        this.similarityMap = new HashMap<>();
        this.resultCollection = new HashMap<>();
        this.sentenceList = new ArrayList<>();
        this.maxSimilarity = 0D;
        this.docSimilarity = BigDecimal.valueOf(0.0D);
    }


    @Override
    public void handleResult(DuplicateCheckResult checkResult) throws Exception {
        // Declared outside the try so the catch block can record the failure status against it; it
        // is still null if reading the attachment throws.
        String docId = null;
        log.info("\u5f00\u59cb\u67e5\u91cd\u7ed3\u679c\u89e3\u6790");
        DuplicateCheckInfo checkInfo = checkResult.getInfo();
        try {
            docId = checkInfo.getAttachment("docId", String.class);
            // Without a document id there is nothing to update, so this returns without writing
            // any status.
            if (StringUtils.isEmpty(docId)) {
                log.error("\u5f53\u524d\u5f85\u67e5\u91cd\u7684\u6587\u6863id\u4e3a\u7a7a\u3002\u65e0\u6cd5\u5904\u7406\u7ed3\u679c");
                return;
            }
            Object executionResult = checkResult.getExecutionResult();
            if (!checkResult.isSuccess()) {
                // 此处不需要抛出异常。
                log.error("\u67e5\u91cd\u7ed3\u679c\u6267\u884c\u51fa\u9519");
                this.updateDocInfo(docId, "2", checkInfo);
                return;
            }
            // An absent execution result still counts as a finished check and is recorded with
            // status "1", as are the empty result and similarity lists below.
            if (executionResult == null) {
                log.error("\u5f53\u524d\u7684\u67e5\u91cd\u7ed3\u679c\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002");
                this.updateDocInfo(docId, "1", checkInfo);
                return;
            }
            // The status is written here before throwing, and the catch block then writes status
            // "2" a second time before rethrowing.
            if (!( executionResult instanceof DuplicateCheckResponse)) {
                this.updateDocInfo(docId, "2", checkInfo);
                throw new RuntimeException("\u5f53\u524d\u7ed9\u5b9a\u7684\u7ed3\u679c\u7c7b\u578b\uff1a" + executionResult.getClass() + ",\u65e0\u6cd5\u8fdb\u884c\u89e3\u6790");
            }
            DuplicateCheckDocDto docInfo = docService.detail(docId);
            // If the document no longer exists, the method returns without touching its status.
            if (docInfo == null) {
                return;
            }
            DuplicateCheckResponse rmiResponse = (DuplicateCheckResponse) executionResult;
            if (CollectionUtils.isEmpty(rmiResponse.getResult())) {
                log.error("\u67e5\u91cd\u670d\u52a1\u8fd4\u56de\u7684\u67e5\u91cd\u7ed3\u679c\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002{}", rmiResponse.getResult());
                this.updateDocInfo(docId, "1", checkInfo);
                return;
            }
            List<DuplicateCheckSimilarityResult> simiResultList = rmiResponse.getSimilarity();
            if (CollectionUtils.isEmpty(simiResultList)) {
                this.updateDocInfo(docId, "1", checkInfo);
                log.warn("\u5f53\u524d\u67e5\u91cd\u7684\u76f8\u4f3c\u8bed\u53e5\u603b\u6761\u6570\u4e3a0");
                return;
            }
            // Parsing runs only once both lists are non-empty. It fills sentenceList,
            // resultCollection, maxSimilarity and docSimilarity, which the status update and
            // insert below read.
            this.handleResult(rmiResponse, checkResult.getInfo(), docInfo);
            // The document is fetched again after parsing. If it still exists, status "1" and the
            // computed similarities are written first, then the parsed sentences and pair results
            // are attached and passed to insertCheckResult. If the insert throws, the catch
            // overwrites the status with "2".
            docInfo = docService.detail(docId);
            if (docInfo != null) {
                this.updateDocInfo(docId, "1", checkInfo);
                docInfo.setSentenceList(this.sentenceList);
                docInfo.setResultList(new ArrayList<>(this.resultCollection.values()));
                docInfo.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
                docService.insertCheckResult(docInfo);
            }
        } catch (Exception e) {
            // Records status "2" with whatever similarities were accumulated so far, then rethrows
            // the original exception.
            this.updateDocInfo(docId, "2", checkInfo);
            throw e;
        } finally {
            log.info("\u6587\u6863\u89e3\u6790\u7ed3\u675f");
        }
    }

    /**
     * 处理查重结果
     *
     * @param rmiResponse 当前查重的结果
     * @param info        查重任务信息
     * @param docInfo     当前查重的文档信息
     */
    private void handleResult(DuplicateCheckResponse rmiResponse, DuplicateCheckInfo info, DuplicateCheckDocDto docInfo) {
        String docId = docInfo.getId();
        // The projectId attachment takes priority, and the document's own project is used only
        // when the attachment is empty.
        String projectId = info.getAttachment("projectId", String.class);
        if (StringUtils.isEmpty(projectId)) {
            projectId = docInfo.getProjectId();
        }
        // docId的set
        Set<String> baseDocSet = this.getBaseDocIdSet(info, docInfo, docId, projectId);
        // A null set means the project has no documents to compare against. Parsing stops here,
        // but the caller still marks the document finished and inserts empty lists.
        if (baseDocSet == null) {
            return;
        }
        // 将文档间相似度放入字典
        this.similarityListForMap(rmiResponse.getSimilarity());
        log.info("\u5f53\u524d\u76f8\u4e0a\u4f20\u7684\u6587\u6863\u7684\u76f8\u4f3c\u8bed\u53e5\u603b\u6761\u6570\u4e3a\uff1a{}", rmiResponse.getResult().size());

        // 解析句子的结果信息
        int size = rmiResponse.getResult().size();
        int count = 1;
        for (DuplicateCheckSentenceResult sentenceResult : rmiResponse.getResult()) {
            Double sentenceSimilarity = 0.0D;
            String documentId = sentenceResult.getDocument_id();
            // The membership check uses the id of the document being checked, not the sentence's
            // documentId. getBaseDocIdSet adds that id whenever it appears in the project list or
            // a chosen list is given, so this throws only when the project listing lacks the
            // document itself.
            if (!baseDocSet.contains(docId)) {
                throw new RuntimeException(String.format("\u67e5\u91cd\u670d\u52a1\u4e2d\u7ed9\u5b9a\u7684docId\uff1a%s\u6ca1\u6709\u4ece\u9879\u76ee\u5e93\uff1a%s\u4e2d\u627e\u5230", documentId, projectId));
            }
            // 设置当前进度
            DuplicateCheckProgress.setProgress(documentId, (int) (Math.floor(1.0 * count / size * 70) + 20));
            count++;
            // 获取当前句子对象
            DuplicateCheckSentenceDto sentenceDto = this.toSentence(sentenceResult);
            // 获取到当前句子相似的信息
            List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();
            for (DuplicateCheckSimilarResult similarResult : sentenceResult.getSimilar_sentences()) {
                String similarDocId = similarResult.getDocument_id();
                // One result record is kept per ordered pair documentId_similarDocId and shared by
                // every matching sentence in that pair. Its similarity comes from similarityMap
                // and is null when the response listed no such pair.
                DuplicateCheckResultDto resultDto = this.resultCollection.get(documentId + "_" + similarDocId);
                if (resultDto == null) {
                    String key = documentId + "_" + similarDocId;
                    Double similarity = this.similarityMap.get(key);
                    resultDto = new DuplicateCheckResultDto(IdUtil.simpleUUID(), documentId, similarDocId, similarity);
                    this.resultCollection.put(key, resultDto);
                }
                DuplicateCheckSimilarSentenceDto similarSentenceDto = toSimilarSentence(similarResult, resultDto, sentenceDto);
                similarSentenceList.add(similarSentenceDto);
                // Keeps the highest similarity among this sentence's matches, starting from 0.
                if (Double.compare(sentenceSimilarity, similarResult.getSimilarty()) < 0) {
                    sentenceSimilarity = similarResult.getSimilarty();
                }
            }
            // Sentences with no matches are not stored, though their 0 still enters the document
            // sum below.
            if (CollectionUtils.isNotEmpty(similarSentenceList)) {
                sentenceDto.addSimilarSentenceList(similarSentenceList);
                sentenceList.add(sentenceDto);
            }

            // The sum of each sentence's best match is later divided by the candidate sentence
            // count, not by the number of returned sentences. For example, best matches of 0.8,
            // 0.6 and 0 with 4 candidates give 1.4 / 4 = 0.35.
            this.docSimilarity = this.docSimilarity.add(BigDecimal.valueOf(sentenceSimilarity));

            // 比较当前的值是否满足最大值
            if (Double.compare(this.maxSimilarity, sentenceSimilarity) < 0) {
                // maxSimilarity ends as the highest best match across all sentences.
                this.maxSimilarity = sentenceSimilarity;
            }
        }
        // 最后一步计算文档相似度
        this.docSimilarity = BigDecimal.valueOf(this.docSimilarity.doubleValue() / info.getCandidateSentenceNum());
    }

    /**
     * 从当前数据库中获取所有的相似文档id,以及包含在查重任务中的相似文档也包括
     *
     * @param info    查重任务信息
     * @param docInfo  当前查重的文档信息
     * @param docId     文档id
     * @param projectId 项目id
     * @return 可以从哪些文档中进行查重。
     */
    private Set<String> getBaseDocIdSet(DuplicateCheckInfo info, DuplicateCheckDocDto docInfo, String docId, String projectId) {
        Set<String> baseDocSet = new HashSet<>();
        List<String> choseIdList = info.getAttachment("choseIdList", List.class);
        // 可以查重的文档集合中不存在数据。从当前文档库中进行查询符合条件的数据。
        if (CollectionUtils.isEmpty(choseIdList)) {
            List<DuplicateCheckDocDto> maybeSimiDocList = docService.listByProjectId(projectId);
            if (CollectionUtils.isEmpty(maybeSimiDocList)) {
                log.error("\u4ece\u8be5\u6587\u6863\u5e93\u4e2d\u6ca1\u6709\u67e5\u8be2\u5230\u57fa\u7840\u6587\u6863\uff0c\u65e0\u6cd5\u8fdb\u884c\u89e3\u6790");
                return null;
            }
            for (DuplicateCheckDocDto maybeSimiDoc : maybeSimiDocList) {
                // The checked document itself is kept if it is listed. Any other project document
                // is kept only when its kyFlag is "1" and both its file path and its file name
                // differ from the checked document's, so a document sharing either the path or the
                // name is excluded.
                boolean isAdd = Objects.equals(maybeSimiDoc.getId(), docId) ||
                        (Objects.equals(maybeSimiDoc.getKyFlag(), "1") && !Objects.equals(maybeSimiDoc.getFilePath(), docInfo.getFilePath()) && !Objects.equals(maybeSimiDoc.getFileName(), docInfo.getFileName()));
                if (isAdd) {
                    baseDocSet.add(maybeSimiDoc.getId());
                }
            }
        } else {
            // With an explicit selection the project is not queried, and the set is the chosen ids
            // plus the checked document.
            baseDocSet.addAll(choseIdList);
            baseDocSet.add(docId);
        }
        return baseDocSet;
    }


    /**
     * 将查重里面的元素转成相似句子对象
     *
     * @param similarResult 远程服务的查重结果
     * @param resultDto     相似度结果
     * @param sentenceDto   相似句子
     */
    private DuplicateCheckSimilarSentenceDto toSimilarSentence(DuplicateCheckSimilarResult similarResult, DuplicateCheckResultDto resultDto, DuplicateCheckSentenceDto sentenceDto) {
        String similarSentenceStr = similarResult.getSentence();
        DuplicateCheckSimilarSentenceDto similarSentence = new DuplicateCheckSimilarSentenceDto();
        similarSentence.setId(IdUtil.simpleUUID());
        // Links the match to its pair result and to the parent sentence through their generated
        // ids.
        similarSentence.setResultId(resultDto.getId());
        similarSentence.setSentenceId(sentenceDto.getId());
        similarSentence.setSentence(similarSentenceStr);
        // fileName and belongChapter are cast to String, so a non-string attachment throws
        // ClassCastException, while location is converted with toString.
        similarSentence.setFileName((String) similarResult.getAttachment("fileName"));
        Object location = similarResult.getAttachment("location");
        Object belongChapter = similarResult.getAttachment("belongChapter");
        if (belongChapter != null) {
            similarSentence.setBelongChapter((String) belongChapter);
        }
        if (location != null) {
            similarSentence.setLocation(location.toString());
        }
        Object index = similarResult.getAttachment("index");
        if (index != null) {
            // The index is parsed from its string form. A non-integer value throws
            // NumberFormatException, which reaches the outer catch and marks the document with
            // status "2".
            similarSentence.setSentenceIndex(Integer.parseInt(index.toString()));
        }
        similarSentence.setSimilarity(similarResult.getSimilarty());
        return similarSentence;
    }

    /**
     * 将拉取的句子信息转成具体的查重句子对象
     *
     * @param sentenceResult 远程服务的查重句子
     * @return 句子对象
     */
    private DuplicateCheckSentenceDto toSentence(DuplicateCheckSentenceResult sentenceResult) {
        String documentId = sentenceResult.getDocument_id();
        String sentenceStr = sentenceResult.getSentence();
        DuplicateCheckSentenceDto sentenceDto = new DuplicateCheckSentenceDto();
        // A new id is generated on each call, and toSimilarSentence stores it as the sentenceId of
        // every match for this sentence.
        sentenceDto.setId(IdUtil.simpleUUID());
        sentenceDto.setDocId(documentId);
        sentenceDto.setSentence(sentenceStr);
        Object location = sentenceResult.getAttachment("location");
        if (location != null) {
            sentenceDto.setLocation(location.toString());
        }
        Object index = sentenceResult.getAttachment("index");
        if (index != null) {
            // Parsed the same way as the match index, so a non-integer value fails the whole run.
            sentenceDto.setSentenceIndex(Integer.parseInt(index.toString()));
        }
        Object belongChapter = sentenceResult.getAttachment("belongChapter");
        if (belongChapter != null) {
            sentenceDto.setBelongChapter((String) belongChapter);
        }

        // 默认当前语句未被被忽略
        sentenceDto.setIgnoreFlag("1");
        return sentenceDto;
    }

    /**
     * 将相似度结果转成Map。便于获取当前的相似度
     *
     * @param similarityList 相似对列表
     */
    private void similarityListForMap(List<DuplicateCheckSimilarityResult> similarityList) {
        if (CollectionUtils.isEmpty(similarityList)) {
            return;
        }
        for (DuplicateCheckSimilarityResult similarityResult : similarityList) {
            // Keys use the same documentId_similarDocId form that is looked up when pair results
            // are built. A repeated pair overwrites the earlier similarity.
            this.similarityMap.put(similarityResult.getUpload_document_id() + "_" + similarityResult.getDocument_id(), similarityResult.getSimilarity());
        }

    }

    /**
     * 更新文档信息
     *
     * @param docId 文档id
     */
    private void updateDocInfo(String docId, String taskStatus, DuplicateCheckInfo checkInfo) {
        // Builds a fresh DTO holding only the id, an emptied kyFlag, the status, the end time, the
        // candidate count and the similarities, then passes it to docService.updateById. The
        // similarities are the instance's values at the time of the call, so early exits store the
        // initial zeros.
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setId(docId);
        docDto.setKyFlag("");
        docDto.setTaskStatus(taskStatus);
        docDto.setEndTime(LocalDateTime.now());
        docDto.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
        docDto.setMaxSimilarity(this.maxSimilarity);
        // docSimilarity is converted to double and passed through DoubleUtils.towDecimal before it
        // is stored.
        docDto.setDocSimilarity(DoubleUtils.towDecimal(this.docSimilarity.doubleValue()));
        docService.updateById(docDto);
    }
}
