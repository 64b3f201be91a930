/*
 * Turns the response of a duplicate-check service call into stored records for one document. It
 * checks the call outcome and keeps only matches whose documents fall in an allowed set of library
 * documents. From those it builds sentence, similar-sentence and per-document-pair result DTOs,
 * then writes status and scores back. The public handleResult drives the flow, and the private
 * overload fills the instance fields sentenceList, resultCollection, similarityMap, maxSimilarity
 * and docSimilarity. updateDocInfo and the final insertCheckResult call then read those fields,
 * which are never reset, so parsing must finish before the status update that reports scores.
 */
package com.garnedor.idp.icpac.service.handler.resulthandler;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfoGroup;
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
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报告查重结果处理类
 *
 */
public class DefaultResultHandler implements DuplicateCheckResultHandler {

    /**
     * 日志打印工具
     */
    private static final Logger log = LoggerFactory.getLogger(DefaultResultHandler.class);

    /**
     * 查重记录的服务类对象
     */
    private final DuplicateCheckDocService docService;

    /**
     * 相似度结果的集合【key：当前待查文本ID_相似文本ID，value：相似度】
     */
    private final Map<String, Double> similarityMap;

    /**
     * 结果集合
     */
    private final Map<String, DuplicateCheckResultDto> resultCollection;

    /**
     * 相似句子的集合
     */
    private final List<DuplicateCheckSentenceDto> sentenceList;

    /**
     * 最大相似度
     */
    private Double maxSimilarity;

    /**
     * 全文复制比
     */
    private BigDecimal docSimilarity;

    /**
     * 构造方法
     * @param docService  查重历史记录的操作类对象
     */
    public DefaultResultHandler(DuplicateCheckDocService docService) {
        // Every accumulator starts empty or at zero, so a status written on an early-exit path
        // reports zero scores unless an earlier call on the same instance left values behind.
        this.docService = docService;
        this.similarityMap = new HashMap<>();
        this.resultCollection = new HashMap<>();
        this.sentenceList = new ArrayList<>();
        this.maxSimilarity = 0.0;
        this.docSimilarity = BigDecimal.valueOf(0.0);
    }

    /**
     * Each failure or empty case writes a status through updateDocInfo and returns: status "2" on
     * an unsuccessful call, an unexpected result type or any exception, and "1" on an empty result
     * or after a full parse. Only the path that reaches the end stores sentences and results.
     */
    @Override
    public void handleResult(DuplicateCheckResult checkResult) throws Exception {
        //  待查重的文档id
        String docId = null;
        log.info("\u5f00\u59cb\u67e5\u91cd\u7ed3\u679c\u89e3\u6790");
        // checkInfo is taken before the try block so the catch block can still pass it to
        // updateDocInfo.
        DuplicateCheckInfo checkInfo = checkResult.getInfo();
        try {
            // When the docId attachment is null or empty no record can be addressed, so the method
            // logs and returns without writing any status.
            docId = checkInfo.getAttachment("docId", String.class);

            //  查看文档id是否为空
            if (StringUtils.isEmpty(docId)) {
                log.error("\u5f53\u524d\u5f85\u67e5\u91cd\u7684\u6587\u6863id\u4e3a\u7a7a\u3002\u65e0\u6cd5\u5904\u7406\u7ed3\u679c");
                return;
            }
            Object executionResult = checkResult.getExecutionResult();

            // 当前调用rmi服务失败，或者抛出异常
            if (!checkResult.isSuccess()) {
                log.error("\u67e5\u91cd\u7ed3\u679c\u6267\u884c\u51fa\u9519");
                // The failure check comes before the null check, so a failed call is marked with
                // status 2 even when it also carried no result.
                updateDocInfo(docId, "2", checkInfo);
                return;
            }

            //  判断结果是否为空
            if (executionResult == null) {
                log.error("\u5f53\u524d\u7684\u67e5\u91cd\u7ed3\u679c\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002");
                // A successful call with no result still counts as finished, with status 1 and
                // zero scores.
                updateDocInfo(docId, "1", checkInfo);
                return;
            }

            //  判断当前的返回值类型
            if (!(executionResult instanceof DuplicateCheckResponse)) {
                // Status 2 is written here and then written again by the catch block below,
                // because the thrown exception passes through it before propagating.
                updateDocInfo(docId, "2", checkInfo);
                throw new RuntimeException("\u5f53\u524d\u7ed9\u5b9a\u7684\u7ed3\u679c\u7c7b\u578b\uff1a" + executionResult.getClass()
                        + ",\u65e0\u6cd5\u8fdb\u884c\u89e3\u6790");
            }

            //  根据给定的文档ID查找查重记录
            DuplicateCheckDocDto docInfo = docService.detail(docId);

            // With no stored record nothing is parsed and, unlike the other exits, no status is
            // written.
            if (docInfo == null) {
                return;
            }

            //  处理结果
            DuplicateCheckResponse rmiResponse = (DuplicateCheckResponse) executionResult;

            //  判断其中是否有结果集合
            if (CollectionUtils.isEmpty(rmiResponse.getResult())) {
                log.error("\u67e5\u91cd\u670d\u52a1\u8fd4\u56de\u7684\u67e5\u91cd\u7ed3\u679c\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002{}", rmiResponse.getResult());
                // An empty sentence list from the service ends the task with status 1 before the
                // similarity list is examined.
                updateDocInfo(docId, "1", checkInfo);
                return;
            }

            //  获取相似度的结果
            List<DuplicateCheckSimilarityResult> simiResultList = rmiResponse.getSimilarity();

            // Both the sentence list and the document-pair similarity list must be non-empty
            // before any parsing happens.
            if (CollectionUtils.isEmpty(simiResultList)) {
                updateDocInfo(docId, "1", checkInfo);
                log.warn("\u5f53\u524d\u67e5\u91cd\u7684\u76f8\u4f3c\u8bed\u53e5\u603b\u6761\u6570\u4e3a0");
                return;
            }

            //  解析查重结果
            handleResult(rmiResponse, checkResult.getInfo(), docInfo);

            //  重新查询当前的文档信息数据
            docInfo = docService.detail(docId);
            // The record is read again after parsing; if it still exists, status 1 is written with
            // the collected scores, and then the sentence and pair lists are attached to this
            // fresh copy and handed to insertCheckResult.
            if (docInfo != null) {
                //  更新当前查重记录的全文复制比和最大相似度
                updateDocInfo(docId, "1", checkInfo);
                docInfo.setSentenceList(sentenceList);
                // The result list follows HashMap iteration order, not the order in which pairs
                // were first matched.
                docInfo.setResultList(new ArrayList<>(resultCollection.values()));
                docInfo.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
                //  当前的查重记录需要被保存到数据库
                docService.insertCheckResult(docInfo);
            }
        } catch (Exception e) {
            // docId is still null here if reading the attachment threw; the scores written are
            // whatever the parse had accumulated before the failure, and the exception is then
            // rethrown to the caller.
            updateDocInfo(docId, "2", checkInfo);
            throw e;
        } finally {
            log.info("\u6587\u6863\u89e3\u6790\u7ed3\u675f");
        }
    }

    /**
     * 根据rmi服务的结果进行解析，将解析出的句子、结果和相似度收集到当前处理器中
     * @param rmiResponse 查重结果对象
     * @param info         查重群组的信息对象
     * @param docInfo 文档信息
     */
    private void handleResult(DuplicateCheckResponse rmiResponse,
                              DuplicateCheckInfo info,
                              DuplicateCheckDocDto docInfo) {
        //  获取当前查重文件的id
        String docId = docInfo.getId();
        //  获取当前的项目id
        String projectId = info.getAttachment("projectId", String.class);
        // The projectId attachment takes precedence and the stored record's project is the
        // fallback; it only decides the library when no explicit document list was given.
        if (StringUtils.isEmpty(projectId)) {
            projectId = docInfo.getProjectId();
        }

        //  筛选有效的文档ID集合
        Set<String> baseDocSet = getBaseDocIdSet(info, docInfo, docId, projectId);

        // A null set means the project library was empty; nothing is collected, yet the caller
        // still goes on to write status 1 and insert empty lists.
        if (baseDocSet == null) {
            return;
        }

        //  将相似度结果转换为map
        similarityListForMap(rmiResponse.getSimilarity());

        log.info("\u5f53\u524d\u76f8\u4e0a\u4f20\u7684\u6587\u6863\u7684\u76f8\u4f3c\u8bed\u53e5\u603b\u6761\u6570\u4e3a\uff1a{}", rmiResponse.getResult().size());
        // size is the number of returned sentences and serves as the denominator for progress.
        int size = rmiResponse.getResult().size();
        // count is 1-based, so the last sentence reports floor(70.0)+20 = 90; with size 4 the
        // sentences report floor(17.5)+20 = 37, then 55, 72 and 90. Progress is keyed by the
        // sentence's document_id.
        int count = 1;
        for (DuplicateCheckSentenceResult sentenceResult:
             rmiResponse.getResult()) {
            // sentenceSimilarity ends as the highest similarity among this sentence's kept
            // matches, or 0.0 when none are kept.
            Double sentenceSimilarity = 0.0;
            String documentId = sentenceResult.getDocument_id();

            //  校验当前文档是否在基准文档集合中
            if (!baseDocSet.contains(docId)) {
                throw new RuntimeException(String.format("\u67e5\u91cd\u670d\u52a1\u4e2d\u7ed9\u5b9a\u7684docId\uff1a%s\u6ca1\u6709\u4ece\u9879\u76ee\u5e93\uff1a%s\u4e2d\u627e\u5230",
                        documentId, projectId));
            }

            //  更新进度
            DuplicateCheckProgress.setProgress(
                    documentId,
                    (int) Math.floor(count * 1.0 / size * 70.0) + 20);
            count++;

            //  将查重结果转换为数据库对象
            DuplicateCheckSentenceDto sentenceDto = toSentence(sentenceResult);

            List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();
            for (DuplicateCheckSimilarResult similarResult:
                    sentenceResult.getSimilar_sentences()) {
                // A match is kept only if its document is in the base set and is not the document
                // under check; skipped matches add nothing to the sentence score.
                String similarDocId = similarResult.getDocument_id();
                //  如果当前的相似句子存在于库中，并且不是当前的比较文档，进行保存
                if (!baseDocSet.contains(similarDocId) || Objects.equals(similarDocId, docId)) {
                    log.info("\u5f53\u524dsimilarityDocId\u4e0d\u5728\u5e93\u4e2d\uff0c{}", similarDocId);
                    continue;
                }

                // Result DTOs are shared per pair of documentId and matched document, keyed like
                // "a_b" for documentId a and similarDocId b, so every matching sentence from one
                // library document attaches to the same result.
                DuplicateCheckResultDto resultDto = resultCollection.get(documentId + "_" + similarDocId);

                //  如果当前的结果集合中没有，为该结果集合添加结果集合
                if (resultDto == null) {
                    String key = documentId + "_" + similarDocId;
                    // The pair's overall similarity comes from similarityMap under the same key;
                    // if the service sent no entry for that pair, the DTO is built with a null
                    // similarity.
                    Double similarity = similarityMap.get(key);
                    resultDto = new DuplicateCheckResultDto(IdUtil.simpleUUID(),
                            documentId, similarDocId, similarity);
                    resultCollection.put(key, resultDto);
                }

                //  将当前相似度的句子信息进行保存
                DuplicateCheckSimilarSentenceDto similarSentenceDto = toSimilarSentence(similarResult, resultDto, sentenceDto);

                similarSentenceList.add(similarSentenceDto);
                // Double.compare keeps the running maximum; matches at 0.6 and then 0.9 leave the
                // sentence at 0.9.
                if (Double.compare(sentenceSimilarity, similarResult.getSimilarty()) < 0) {
                    sentenceSimilarity = similarResult.getSimilarty();
                }
            }

            //  存在有效的相似句子时保存当前句子
            if (CollectionUtils.isNotEmpty(similarSentenceList)) {
                // Sentences with no kept match are not stored, though they still pass through the
                // sum and maximum below with a score of 0.0.
                sentenceDto.addSimilarSentenceList(similarSentenceList);
                this.sentenceList.add(sentenceDto);
            }

            //  当前的句子相似度加上已有的句子相似度
            docSimilarity = docSimilarity.add(BigDecimal.valueOf(sentenceSimilarity));

            //  更新最大相似度
            if (Double.compare(maxSimilarity, sentenceSimilarity) < 0) {
                // After the loop, docSimilarity becomes the sum of per-sentence scores divided by
                // the task's candidate sentence count, not by the number of returned sentences:
                // scores 0.8, 0.5 and 0.0 with 10 candidates give 1.3 / 10 = 0.13, while
                // maxSimilarity ends at 0.8.
                maxSimilarity = sentenceSimilarity;
            }
        }

        //  计算全文复制比
        docSimilarity = BigDecimal.valueOf(docSimilarity.doubleValue() / info.getCandidateSentenceNum());
    }

    /**
     * 获取基准文档id的集合
     * @param info  查重群组的信息对象
     * @param docInfo 文档信息
     * @param docId  文档id
     * @param projectId 项目id
     * @return  基准文档id集合
     */
    private Set<String> getBaseDocIdSet(DuplicateCheckInfo info,
                                        DuplicateCheckDocDto docInfo,
                                        String docId,
                                        String projectId) {
        // The set is built from one of two sources and then reduced by the group's exclusion list.
        Set<String> baseDocSet = new HashSet<>();
        //  获取当前群组，用于剔除文档
        DuplicateCheckInfoGroup infoGroup = info.getContext().getGroup(info.getGroupId());

        //  获取选定的文档id集合
        List<String> choseIdList = info.getAttachment("choseIdList", List.class);
        //  如果没有选定文档，则使用项目文档库中的全部文档
        if (CollectionUtils.isEmpty(choseIdList)) {
            // With no chosen ids, every document stored for the project forms the set, and the
            // checked document is included only if it is itself one of them.
            List<DuplicateCheckDocDto> maybeSimiDocList = docService.listByProjectId(projectId);
            if (CollectionUtils.isEmpty(maybeSimiDocList)) {
                log.error("\u4ece\u8be5\u6587\u6863\u5e93\u4e2d\u6ca1\u6709\u67e5\u8be2\u5230\u57fa\u7840\u6587\u6863\uff0c\u65e0\u6cd5\u8fdb\u884c\u89e3\u6790");
                // An empty project library yields null rather than an empty set, which makes the
                // caller skip parsing.
                return null;
            }
            for (DuplicateCheckDocDto maybeSimiDoc:
                    maybeSimiDocList) {
                baseDocSet.add(maybeSimiDoc.getId());
            }
        } else {
            //  使用选定的文档，并加入当前处理的文档
            baseDocSet.addAll(choseIdList);
            // Explicitly chosen ids always get the checked document added; duplicates collapse in
            // the HashSet.
            baseDocSet.add(docId);
        }

        // The exclusion filter applies to both branches and can also remove the checked document;
        // when the group lookup returns null nothing is excluded.
        if (infoGroup != null) {
            return baseDocSet
                    .stream()
                    .filter(k -> !infoGroup.getExcludeDocumentIdList().contains(k))
                    .collect(Collectors.toSet());
        }

        return baseDocSet;
    }

    /**
     * 将rmi接收的对象转换为相似语句对象
     * @param similarResult 相似语句的查询结果
     * @param resultDto 结果集合
     * @param sentenceDto 待查重语句
     * @return 数据库存储相似语句对象
     */
    private DuplicateCheckSimilarSentenceDto toSimilarSentence(DuplicateCheckSimilarResult similarResult,
                                                               DuplicateCheckResultDto resultDto,
                                                               DuplicateCheckSentenceDto sentenceDto) {
        String similarSentenceStr = similarResult.getSentence();
        DuplicateCheckSimilarSentenceDto similarSentence = new DuplicateCheckSimilarSentenceDto();
        // Each similar sentence gets a fresh UUID and is linked by id both to its pair result and
        // to the sentence being checked.
        similarSentence.setId(IdUtil.simpleUUID());
        similarSentence.setResultId(resultDto.getId());
        similarSentence.setSentenceId(sentenceDto.getId());
        similarSentence.setSentence(similarSentenceStr);
        // fileName and belongChapter are cast to String, so a non-string value raises
        // ClassCastException, while location is taken through toString.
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
            // index may arrive as a number or as numeric text since it is parsed from toString;
            // non-numeric text throws NumberFormatException, which reaches the outer catch and
            // marks the task with status 2.
            similarSentence.setSentenceIndex(Integer.parseInt(index.toString()));
        }
        similarSentence.setSimilarity(similarResult.getSimilarty());
        return similarSentence;
    }

    /**
     * 将rmi服务查询的结果转换为数据库存储对象
     * @param sentenceResult 查重结果
     * @return 数据库存储句子对象
     */
    private DuplicateCheckSentenceDto toSentence(DuplicateCheckSentenceResult sentenceResult) {
        String documentId = sentenceResult.getDocument_id();
        String sentenceStr = sentenceResult.getSentence();
        DuplicateCheckSentenceDto sentenceDto = new DuplicateCheckSentenceDto();
        // The new UUID is what similar sentences reference as sentenceId; the document id comes
        // from the service's document_id, not from the docId attachment.
        sentenceDto.setId(IdUtil.simpleUUID());
        sentenceDto.setDocId(documentId);
        sentenceDto.setSentence(sentenceStr);
        Object location = sentenceResult.getAttachment("location");
        if (location != null) {
            sentenceDto.setLocation(location.toString());
        }
        Object index = sentenceResult.getAttachment("index");
        if (index != null) {
            // Same parsing rule as for similar sentences: numeric text or a number works, anything
            // else throws NumberFormatException.
            sentenceDto.setSentenceIndex(Integer.parseInt(index.toString()));
        }
        Object belongChapter = sentenceResult.getAttachment("belongChapter");
        if (belongChapter != null) {
            sentenceDto.setBelongChapter((String) belongChapter);
        }
        sentenceDto.setIgnoreFlag("1");
        return sentenceDto;
    }

    /**
     * 将产生的结果放置到map集合中便于使用
     * @param similarityList 相似度列表
     */
    private void similarityListForMap(List<DuplicateCheckSimilarityResult> similarityList) {
        // The caller has already required a non-empty list, so this guard only matters for other
        // callers.
        if (CollectionUtils.isEmpty(similarityList)) {
            return;
        }

        for (DuplicateCheckSimilarityResult similarityResult: similarityList) {
            // The key joins upload_document_id and document_id with an underscore, matching the
            // documentId_similarDocId keys built in the sentence loop; a repeated pair keeps the
            // last similarity seen.
            similarityMap.put(similarityResult.getUpload_document_id()
                            + "_" + similarityResult.getDocument_id(),
                    similarityResult.getSimilarity());
        }
    }

    /**
     * 更新文档的信息
     * @param docId 文档的id
     * @param taskStatus  任务状态
     * @param checkInfo  查重任务信息
     */
    private void updateDocInfo(String docId, String taskStatus, DuplicateCheckInfo checkInfo) {
        // Builds a partial DTO addressed by id and sends it through updateById, stamping the
        // current time as end time and copying the task's candidate sentence count.
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setId(docId);
        docDto.setUpdateLib("");
        docDto.setTaskStatus(taskStatus);
        docDto.setEndTime(LocalDateTime.now());
        docDto.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
        // The scores are whatever the instance holds when this runs: zero on early exits, full
        // totals after a complete parse.
        docDto.setMaxSimilarity(this.maxSimilarity);
        // docSimilarity is converted to double and passed through DoubleUtils.towDecimal before
        // being stored.
        docDto.setDocSimilarity(DoubleUtils.towDecimal(this.docSimilarity.doubleValue()));
        docService.updateById(docDto);
    }
}
