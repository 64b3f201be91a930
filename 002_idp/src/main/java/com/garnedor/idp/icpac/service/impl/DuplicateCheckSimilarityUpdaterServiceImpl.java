/*
 * Recomputes and stores duplicate-check similarity scores through the injected services, which are
 * the class's only shared state. updateSimilarity sets every result row of one uploaded document
 * to zero. It then rebuilds each row's score from the best-matching similar sentence for each
 * uploaded sentence. calcSimilarityAfterChange drops documents whose update model is NO_CHECK,
 * loads the remaining documents' sentences, and writes per-document maximum and average scores,
 * returning the sentences it loaded. updateConfirmSentence copies sentence confirmation data onto
 * similar-sentence rows and recomputes no score.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarityUpdaterService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckSimilarityUpdaterServiceImpl implements DuplicateCheckSimilarityUpdaterService {

    protected static final long B = 1 << 10;
    protected static final int KB = 1 << 20;

    private static final String GLOBAL_IGNORE = "";

    @Resource
    private DuplicateCheckResultService resultService;
    @Resource
    private DuplicateCheckDocService docService;
    @Resource
    private DuplicateCheckSimilarSentenceService ssService;
    @Resource
    private DuplicateCheckSentenceService sentenceService;
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckSimilarityUpdaterServiceImpl.class);

    /**
     * 更新文档相似度
     *
     * @param sentenceDtos 文档句子DTO集合
     * @param meDoc        上传文档DTO
     */
    @Override
    public void updateSimilarity(List<DuplicateCheckSentenceDto> sentenceDtos, DuplicateCheckDocDto meDoc) {// 更新上传文档下的resultDto的相似度
        // 先置所有相似文档相似度为0
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        // Results are found by the uploaded document's id alone, so every similar document
        // compared against it is reset; rows that end up with no matching sentence keep 0.0.
        resultQuery.setUploadDocIds(Arrays.asList(meDoc.getId()));
        List<DuplicateCheckResultDto> dtos = resultService.list(resultQuery);
        // The zeroing is only in memory; each of the three return paths below saves this list
        // through updateBatchById.
        dtos.forEach(d -> d.setSimilarity(0.0));
        // 没有句子则直接保存置0后的相似度
        if (CollectionUtils.isEmpty(sentenceDtos)) {
            resultService.updateBatchById(DuplicateCheckResult.toEntity(dtos));
            return;
        }
        Map<String, DuplicateCheckResultDto> id2dtoMap = dtos.stream().collect(Collectors.toMap(DuplicateCheckResultDto::getId, d -> d));
        // 查询句子的相似句子
        DuplicateCheckSimilarSentenceQuery similarSentenceQuery = new DuplicateCheckSimilarSentenceQuery();
        // Restricts similar-sentence rows to pairs whose result belongs to this upload and whose
        // sentence is one of the given sentences.
        similarSentenceQuery.setResultIdList(new ArrayList<>(id2dtoMap.keySet()));
        similarSentenceQuery.setSentenceIds(sentenceDtos.stream().map(DuplicateCheckSentence::getId).collect(Collectors.toList()));
        similarSentenceQuery.setPageFlag(false);
        Page<DuplicateCheckSimilarSentenceDto> pageSimilaritySentence = ssService.getSimilaritySentence(similarSentenceQuery);
        // A missing page or record list is handled like having no matches: the zeroed scores are
        // saved and nothing is recomputed.
        if (pageSimilaritySentence == null || pageSimilaritySentence.getRecords() == null) {
            resultService.updateBatchById(DuplicateCheckResult.toEntity(dtos));
            return;
        }
        List<DuplicateCheckSimilarSentenceDto> similarSentenceDtos = pageSimilaritySentence.getRecords();
        // 筛选出同一行中相似度最高的句子
        // <resultId, <sentenceId, similarSentence>>
        Map<String, Map<String, DuplicateCheckSimilarSentenceDto>> id2sentenceSimilarSentenceDtoMap = new HashMap<>();
        // One uploaded sentence can match several similar sentences within one result, and only
        // the highest similarity is kept per (resultId, sentenceId). Because the comparison is
        // strict, a tie keeps the row seen first. Example: s1 matched at 0.4 and then at 0.7 keeps
        // 0.7, and a later 0.7 does not replace it.
        for (DuplicateCheckSimilarSentenceDto dto : similarSentenceDtos) {
            Map<String, DuplicateCheckSimilarSentenceDto> sentenceSimilarSentenceDtoMap =
                    id2sentenceSimilarSentenceDtoMap.computeIfAbsent(dto.getResultId(), k -> new HashMap<>());
            DuplicateCheckSimilarSentenceDto oldSentenceDto;
            if ((oldSentenceDto = sentenceSimilarSentenceDtoMap.get(dto.getSentenceId())) == null) {
                sentenceSimilarSentenceDtoMap.put(dto.getSentenceId(), dto);
            } else if (Double.compare(oldSentenceDto.getSimilarity(), dto.getSimilarity()) < 0) {
                sentenceSimilarSentenceDtoMap.put(dto.getSentenceId(), dto);
            }
        }
        // 对筛选出来的相似度最高句子相似度进行求和计算该行的相似度
        for (Map.Entry<String, Map<String, DuplicateCheckSimilarSentenceDto>> resultSentenceMapEntry : id2sentenceSimilarSentenceDtoMap.entrySet()) {
            Map<String, DuplicateCheckSimilarSentenceDto> sentenceSimilarSentenceDtoMap = resultSentenceMapEntry.getValue();
            if (CollectionUtil.isNotEmpty(sentenceSimilarSentenceDtoMap)) {
                Collection<DuplicateCheckSimilarSentenceDto> similarSentenceDtos1 = sentenceSimilarSentenceDtoMap.values();
                // The sum is built in BigDecimal from each double's decimal form, so rounding
                // error does not build up across many sentences.
                BigDecimal sum = BigDecimal.valueOf(0);
                for (DuplicateCheckSimilarSentenceDto dto : similarSentenceDtos1) {
                    sum = sum.add(BigDecimal.valueOf(dto.getSimilarity()));
                }
                // Rows whose resultId is not among this upload's results are skipped rather than
                // creating new results.
                DuplicateCheckResultDto docTmpDto = id2dtoMap.get(resultSentenceMapEntry.getKey());
                if (docTmpDto != null) {
                    // Divides by the uploaded document's candidate sentence count, not by the
                    // number of matched sentences. Example: kept 0.7 and 0.5 with 4 candidate
                    // sentences gives 1.2 / 4 = 0.3 before DoubleUtils.towDecimal. The division is
                    // in double, so a count of 0 gives Infinity or NaN instead of throwing.
                    docTmpDto.setSimilarity(DoubleUtils.towDecimal(sum.doubleValue() / meDoc.getCandidateSentenceNum()));
                }
            }
        }
        // Zeroed and recomputed results are saved together in one batch.
        resultService.updateBatchById(DuplicateCheckResult.toEntity(dtos));
    }

    /**
     * * 无需重新跑相似度，直接更新文件的确认结果即可
     * 句子确认  有句子确认则更新
     *
     * @param confirmDtos 句子确认DTO集合
     */
    public void updateConfirmSentence(List<DuplicateCheckSentenceConfirmDto> confirmDtos) {//写入数据
        // These three lists are filled in parallel from the confirmations and used only as IN
        // filters, so a duplicate only repeats a value in a filter.
        List<String> sourceDocIds = new ArrayList<>();
        List<String> similarDocIds = new ArrayList<>();
        List<String> sentenceIds = new ArrayList<>();
        List<DuplicateCheckSimilarSentence> similarSentences = new ArrayList<>();
        List<DuplicateCheckSimilarSentence> similarSentenceUpdateList = new ArrayList<>();
        for (DuplicateCheckSentenceConfirmDto dto : confirmDtos) {
            sourceDocIds.add(dto.getSimilarityDocumentId());
            similarDocIds.add(dto.getDocumentId());
            sentenceIds.add(dto.getSimilarityDocumentSentenceId());
        }
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery(sourceDocIds, similarDocIds);
        List<DuplicateCheckResultDto> resultDtos = resultService.list(resultQuery);
        Map<String, DuplicateCheckResultDto> resultDtoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(resultDtos)) {
            resultDtos.forEach(d -> resultDtoMap.put(d.getUploadDocId() + ProjectDeleteSchedule.abstract_("") + d.getSimilarDocId(), d));
        }
        LambdaQueryWrapper<DuplicateCheckSentence> dupSentenceWrapper = new LambdaQueryWrapper<>();
        // The two IN conditions are combined, so a row can pair a sentence id from one
        // confirmation with a document id from another; the exact pair is enforced by the key
        // built at 156.
        dupSentenceWrapper.in(DuplicateCheckSentence::getDocumentSentenceId, sentenceIds);
        dupSentenceWrapper.in(DuplicateCheckSentence::getDocId, sourceDocIds);
        List<DuplicateCheckSentence> dupSentenceList = sentenceService.list(dupSentenceWrapper);
        Map<String, DuplicateCheckSentence> dupSentenceMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dupSentenceList)) {
            // Keyed by docId and documentSentenceId joined by the
            // IDuplicateCheckDataController.abstract_("") result, the same pairing used for the
            // lookup at 168.
            dupSentenceList.forEach(d -> dupSentenceMap.put(d.getDocId() + IDuplicateCheckDataController.abstract_("") + d.getDocumentSentenceId(), d));
        }
        for (DuplicateCheckSentenceConfirmDto dto : confirmDtos) {
            // The first update targets the similar-sentence row by its own id, the confirmation's
            // similaritySentenceId, and needs no lookup.
            DuplicateCheckSimilarSentence dupSimilarSentence = new DuplicateCheckSimilarSentence();
            dupSimilarSentence.setId(dto.getSimilaritySentenceId());
            dupSimilarSentence.setConfirmFlag(dto.getConfirmFlag());
            dupSimilarSentence.setConfirmPersonName(dto.getConfirmPersonName());
            dupSimilarSentence.setConfirmPersonId(dto.getConfirmPersonId());
            // LocalDateTime.now() is called once per confirmation, so times within one batch can
            // differ slightly.
            dupSimilarSentence.setConfirmTime(LocalDateTime.now());
            similarSentences.add(dupSimilarSentence);
            DuplicateCheckSimilarSentence similarSentenceUpdate = new DuplicateCheckSimilarSentence();
            DuplicateCheckResultDto tmpResultDto = resultDtoMap.get(dto.getSimilarityDocumentId() + ProjectDeleteSchedule.abstract_("") + dto.getDocumentId());
            DuplicateCheckSentence tmpDupSentence = dupSentenceMap.get(dto.getSimilarityDocumentId() + IDuplicateCheckDataController.abstract_("") + dto.getSimilarityDocumentSentenceId());
            // The second update row is built only when both the result and the duplicate-check
            // sentence are found. It carries the internal resultId and sentenceId that are handed
            // to updateByResultIdAndSentenceId, together with the same confirmation fields.
            // Otherwise the confirmation is written only through the id-based list.
            if (tmpResultDto != null && tmpDupSentence != null) {
                similarSentenceUpdate.setResultId(tmpResultDto.getId());
                similarSentenceUpdate.setSentenceId(tmpDupSentence.getId());
                similarSentenceUpdate.setDocumentSentenceId(dto.getDocumentSentenceId());
                similarSentenceUpdate.setConfirmFlag(dto.getConfirmFlag());
                similarSentenceUpdate.setConfirmPersonName(dto.getConfirmPersonName());
                similarSentenceUpdate.setConfirmPersonId(dto.getConfirmPersonId());
                similarSentenceUpdate.setConfirmTime(LocalDateTime.now());
                similarSentenceUpdate.setDocumentSentenceId(dto.getDocumentSentenceId());
                similarSentenceUpdateList.add(similarSentenceUpdate);
            }
        }
        // The update by primary key runs first, then the one keyed on result and sentence; both
        // carry the confirmation values from the same dto.
        ssService.updateBatchById(similarSentences);
        ssService.updateByResultIdAndSentenceId(similarSentenceUpdateList);
    }

    /**
     * Builds a partial document entity holding only id, maximum, average and candidate count.
     * Because max starts at 0, it only rises for positive similarities. Null or empty sentences
     * give max 0 and docSimilarity 0, with no division.
     */
    private DuplicateCheckDoc createDoc(String docId, int candidateSentenceNum, Collection<DuplicateCheckSentenceDto> sentenceDtos) {
        double max = 0;
        double docSimilarity = 0;
        if (CollectionUtils.isNotEmpty(sentenceDtos)) {
            BigDecimal sum = new BigDecimal(0);
            for (DuplicateCheckSentenceDto dto : sentenceDtos) {
                if (Double.compare(max, dto.getSimilarity()) < 0) {
                    max = dto.getSimilarity();
                }
                sum = sum.add(BigDecimal.valueOf(dto.getSimilarity()));
            }
            // Averages over candidateSentenceNum, not over the sentences passed. Example: 0.2, 0.9
            // and 0.4 with a count of 5 give max 0.9, sum 1.5, and 1.5 / 5 = 0.3 before
            // towDecimal.
            docSimilarity = DoubleUtils.towDecimal(sum.doubleValue() / candidateSentenceNum);
        }
        DuplicateCheckDoc doc = new DuplicateCheckDoc();
        doc.setId(docId);
        doc.setMaxSimilarity(max);
        doc.setDocSimilarity(docSimilarity);
        doc.setCandidateSentenceNum(candidateSentenceNum);
        return doc;
    }

    /**
     * 计算句子更新后的相似句子度
     *
     * @param docDtos 待更新的文档
     * @return 查询到的文档句子
     */
    @Override
    public List<DuplicateCheckSentenceDto> calcSimilarityAfterChange(List<DuplicateCheckDocDto> docDtos) {
        List<String> updateDocIds = new ArrayList<>();
        // Iterator.remove changes the caller's list in place, so afterwards it holds only
        // documents whose update model is not NO_CHECK. The list must support removal; a
        // fixed-size or immutable list throws UnsupportedOperationException.
        for (Iterator<DuplicateCheckDocDto> docDtoIterator = docDtos.iterator(); docDtoIterator.hasNext(); ) {
            DuplicateCheckDocDto docDto = docDtoIterator.next();
            if (DuplicateCheckUpdateModelEnum.getUpdateModel(docDto.getUpdateLib()) != DuplicateCheckUpdateModelEnum.NO_CHECK) {
                updateDocIds.add(docDto.getId());
            } else {
                docDtoIterator.remove();
            }
        }
        // Checks the filtered list: when every document was NO_CHECK, no query or update runs and
        // a new empty list is returned.
        if (CollectionUtils.isEmpty(docDtos)) {
            return new ArrayList<>();
        }
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocumentIdList(updateDocIds);
        sentenceQuery.setIgnoreFlag(GLOBAL_IGNORE);
        sentenceQuery.setPageFlag(false);
        Page<DuplicateCheckSentenceDto> dtoIPage = sentenceService.getSentenceList(sentenceQuery);
        List<DuplicateCheckSentenceDto> duplicateCheckSentenceDtos = dtoIPage.getRecords();
        Map<String, List<DuplicateCheckSentenceDto>> docId2SentenceDtos = new HashMap<>();
        // Groups sentences by document so each createDoc call sees only its own; a document with
        // no sentence rows gets null, which createDoc turns into zero scores.
        for (DuplicateCheckSentenceDto dto : duplicateCheckSentenceDtos) {
            List<DuplicateCheckSentenceDto> dtos = docId2SentenceDtos.computeIfAbsent(dto.getDocId(), k -> new ArrayList<>());
            dtos.add(dto);
        }
        List<DuplicateCheckDoc> updateDocs = new ArrayList<>();
        for (DuplicateCheckDocDto dto : docDtos) {
            Collection<DuplicateCheckSentenceDto> sentenceDtos = docId2SentenceDtos.get(dto.getId());
            DuplicateCheckDoc doc = createDoc(dto.getId(), dto.getCandidateSentenceNum(), sentenceDtos);
            // updateLib is copied from the input because createDoc does not set it.
            doc.setUpdateLib(dto.getUpdateLib());
            updateDocs.add(doc);
        }
        docService.updateBatchById(updateDocs);
        // Returns every loaded sentence across all kept documents as one ungrouped list.
        return duplicateCheckSentenceDtos;
    }
}
