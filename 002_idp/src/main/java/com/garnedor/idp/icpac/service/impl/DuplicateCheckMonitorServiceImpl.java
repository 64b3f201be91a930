/*
 * Keeps duplicate-check documents, ignore marks, confirmations and similarity scores in step, and
 * hands the matching work itself to the executor service. Ignore and unignore calls first flag the
 * sentence, then let the executor apply or revert the change. They then recompute document scores
 * in updateDocSimilarity and per-result scores in refreshSimilarity, in that order, because
 * refreshSimilarity reuses the sentence list that the first call returns. Delete events, received
 * as a document listener, are grouped by project before the executor removes them, and project
 * scores are then recomputed. Library intake turns file ids, uploads or raw text into stored files
 * before saving document records.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocument;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentCollection;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroup;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckRequestDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSentenceResult;
import com.garnedor.idp.icpac.custom.resulthandler.IgnoreResultHandler;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckDocumentListener;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.service.DuplicateCheckIgnoreLibraryService;
import com.garnedor.idp.icpac.service.DuplicateCheckMonitorService;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 查重监控接口实现类
 */
@Service
public class DuplicateCheckMonitorServiceImpl implements DuplicateCheckMonitorService, DuplicateCheckDocumentListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(DuplicateCheckMonitorServiceImpl.class);

    @Resource
    private DuplicateCheckExecutorService executorService;

    @Resource
    private DuplicateCheckSentenceService sentenceService;

    @Resource
    private DuplicateCheckResultService resultService;

    @Resource
    private DuplicateCheckDocService docService;

    /**
     * 全局忽略标识
     */
    private static final String GLOBAL_IGNORE = "";

    /**
     * 一次性忽略标识
     */
    private static final String ONCE_IGNORE = "";

    @Resource
    private DuplicateCheckIgnoreLibraryService ignoreLibraryService;

    @Override
    public void checkDuplicate(List<DuplicateCheckDocumentGroup> uploadFiles, DuplicateCheckRequestDto requestDto) throws Exception {
        // Only the immediate flag is taken from the request; the groups go to the executor
        // unchanged.
        executorService.batchCheckDuplicate(uploadFiles, requestDto.getImmediate());
    }

    @Resource
    private DuplicateCheckSimilarSentenceService ssService;

    @Override
    public void cancelIgnoreSentence(String sentenceId) {
        // The library entry returned by the cancel call is what the executor later uses to find
        // which sentences to unmark.
        DuplicateCheckIgnoreLibrary ignoreLibrary = ignoreLibraryService.cancel(sentenceId);

        // The sentence is reset to the ONCE_IGNORE flag, and the returned row gives the document
        // id needed for the recalculation below.
        DuplicateCheckSentence dto = this.sentenceService.updateIgnoreSentence(sentenceId, ONCE_IGNORE);
        String docId = dto.getDocId();
        // This document is read before the executor runs; only its candidate sentence count is
        // used, as the divisor in refreshSimilarity.
        DuplicateCheckDocDto doc = docService.simpleDetail(docId);
        // 标记为未忽略
        executorService.cancelIgnoreSentence(ignoreLibrary, new IgnoreResultHandler(ignoreLibraryService));
        // 更新文档相似度
        refreshSimilarity(docId, updateDocSimilarity(Collections.singletonList(docService.simpleDetail(dto.getDocId()))), doc.getCandidateSentenceNum());
    }

    @Override
    public void addIgnoreSentence(String sentenceId, String ignoreScope) {
        // The sentence is always flagged as ONCE_IGNORE first; the library entry and the executor
        // call happen only when the scope matches GLOBAL_IGNORE.
        DuplicateCheckSentence dto = this.sentenceService.updateIgnoreSentence(sentenceId, ONCE_IGNORE);
        String docId = dto.getDocId();
        DuplicateCheckDocDto doc = this.docService.simpleDetail(docId);
        String projectId = doc.getProjectId();
        if (Objects.equals(ignoreScope, GLOBAL_IGNORE)) {
            // The entry carries the project, document, sentence id and sentence text, so the
            // executor can apply the ignore beyond this one sentence row.
            DuplicateCheckIgnoreLibraryDto entry = new DuplicateCheckIgnoreLibraryDto();
            entry.setProjectId(projectId);
            entry.setDocId(docId);
            entry.setSentenceId(sentenceId);
            entry.setSentence(dto.getSentence());
            // The entry is stored before the executor is called, and the executor receives the
            // same entry object along with a handler built on the ignore library service.
            ignoreLibraryService.insert(entry);
            // 执行忽略操作
            executorService.addIgnoreSentence(entry, new IgnoreResultHandler(ignoreLibraryService));
        }
        // 更新文档相似度
        refreshSimilarity(docId, updateDocSimilarity(Collections.singletonList(docService.simpleDetail(dto.getDocId()))), doc.getCandidateSentenceNum());
    }

    @Override
    public void batchAddTemplateDoc(List<DuplicateCheckTemplateDoc> templateDocs) {
        executorService.batchAddTemplateDoc(templateDocs);
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {
        // Only DELETE events with non-null data reach deleteDocuments; every other event is
        // dropped silently.
        if (event == null) {
            return;
        }
        if (event.getEventType() != MultiSimilarityEventType.DELETE) {
            return;
        }
        Object data = event.getData();
        if (data == null) {
            return;
        }
        // The payload is cast without a check, so DELETE events must carry a list of
        // DuplicateCheckDoc.
        deleteDocuments((List<DuplicateCheckDoc>) data);
    }

    /**
     * Grouping by project id means the executor gets one delete call per project, not one per
     * document. For example, docs A and B in project P1 and doc C in P2 give two calls: (P1, [A,
     * B]) and (P2, [C]).
     */
    private void deleteDocuments(List<? extends DuplicateCheckDoc> docs) {
        Map<String, List<String>> idMap = new HashMap<>();
        for (DuplicateCheckDoc doc : docs) {
            List<String> list = idMap.computeIfAbsent(doc.getProjectId(), k -> new ArrayList<>());
            list.add(doc.getId());
        }
        for (Map.Entry<String, List<String>> entry : idMap.entrySet()) {
            executorService.deleteDocument(entry.getKey(), entry.getValue());
        }
        // This runs after the executor deletes, so scores are rebuilt from what remains. The loop
        // goes over documents, not projects, so a project with several deleted documents is
        // recomputed once for each of them.
        for (DuplicateCheckDoc doc : docs) {
            String projectId = doc.getProjectId();
            List<DuplicateCheckDocDto> list = docService.listByProjectId(projectId);
            updateDocSimilarity(list);
        }
    }

    @Override
    public void deleteTemplateDocument(List<DuplicateCheckTemplateDoc> docs) {
        // Same grouping as deleteDocuments, but keyed by template project id. Template documents
        // have no similarity scores recomputed afterwards.
        Map<String, List<String>> idMap = new HashMap<>();
        for (DuplicateCheckTemplateDoc doc : docs) {
            List<String> list = idMap.computeIfAbsent(doc.getTemplateProjectId(), k -> new ArrayList<>());
            list.add(doc.getId());
        }
        for (Map.Entry<String, List<String>> entry : idMap.entrySet()) {
            executorService.deleteTemplateDocument(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 重新计算并保存文档的最大相似度和整体相似度，返回参与计算的句子
     */
    private List<DuplicateCheckSentenceDto> updateDocSimilarity(List<DuplicateCheckDocDto> resultEntityList) {
        // The given list is changed in place: documents whose update model is NO_CHECK_UPDATE are
        // removed, so only checked documents are queried and written back.
        List<String> checkedDocIdList = new ArrayList<>();
        Iterator<DuplicateCheckDocDto> iterator = resultEntityList.iterator();
        while (iterator.hasNext()) {
            DuplicateCheckDocDto next = iterator.next();
            DuplicateCheckUpdateModelEnum updateModel = DuplicateCheckUpdateModelEnum.getUpdateModel(next.getUpdateLib());
            if (updateModel != DuplicateCheckUpdateModelEnum.NO_CHECK_UPDATE) {
                checkedDocIdList.add(next.getId());
            } else {
                iterator.remove();
            }
        }
        // If every document was filtered out, or the list was empty, nothing is written and an
        // empty list is returned.
        if (CollectionUtils.isEmpty(resultEntityList)) {
            return new ArrayList<>();
        }
        DuplicateCheckSentenceQuery queryCondition = new DuplicateCheckSentenceQuery();
        queryCondition.setDocumentIdList(checkedDocIdList);
        // Only sentences carrying the GLOBAL_IGNORE flag value are fetched, unpaged, for all
        // checked documents in one query.
        queryCondition.setIgnoreFlag(GLOBAL_IGNORE);
        queryCondition.setPageFlag(false);
        Page<DuplicateCheckSentenceDto> sentenceList = sentenceService.getSentenceList(queryCondition);
        List<DuplicateCheckSentenceDto> records = sentenceList.getRecords();
        Map<String, List<DuplicateCheckSentenceDto>> sentenceDocMap = new HashMap<>();
        for (DuplicateCheckSentenceDto dto : records) {
            List<DuplicateCheckSentenceDto> dtoList = sentenceDocMap.computeIfAbsent(dto.getDocId(), k -> new ArrayList<>());
            dtoList.add(dto);
        }
        List<DuplicateCheckDoc> list = new ArrayList<>();

        for (DuplicateCheckDocDto dto : resultEntityList) {
            // A document with no matching sentences gets a null collection here, and buildDoc then
            // writes zeros for both of its scores.
            Collection<DuplicateCheckSentenceDto> sentenceDocList = sentenceDocMap.get(dto.getId());
            int candidateNum = dto.getCandidateSentenceNum();
            DuplicateCheckDoc entity = buildDoc(dto.getId(), candidateNum, sentenceDocList);
            // The update-lib value is copied from the DTO because buildDoc does not set it, and
            // the batch update writes the entity as built.
            entity.setUpdateLib(dto.getUpdateLib());
            list.add(entity);
        }
        docService.updateBatchById(list);
        // The raw sentence rows are returned so that callers can pass their ids on to
        // refreshSimilarity.
        return records;
    }

    /**
     * Recomputes the similarity of every result whose upload document is docId. For each result,
     * only the best match per sentence is kept, those best scores are summed, and the sum is
     * divided by candidateNum. Example: result R has sentence S matched at 0.6 and at 0.9, and
     * sentence T at 0.3. S keeps 0.9, the sum is 1.2, and with candidateNum 4 that gives 0.3
     * before towDecimal.
     */
    private void refreshSimilarity(String docId, List<DuplicateCheckSentenceDto> records, int candidateNum) {
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        resultQuery.setUploadDocIds(Arrays.asList(docId));
        List<DuplicateCheckResultDto> resultList = resultService.list(resultQuery);
        // 结果id和结果的映射
        Map<String, DuplicateCheckResultDto> resultMap = resultList.stream().
                collect(Collectors.toMap(DuplicateCheckResultDto::getId, o -> o));
        DuplicateCheckSimilarSentenceQuery query = new DuplicateCheckSimilarSentenceQuery();
        query.setResultIdList(new ArrayList<>(resultMap.keySet()));
        // Similar-sentence rows are limited to the sentence ids returned by updateDocSimilarity,
        // so only those sentences add to a result's score.
        query.setSentenceIds(records.stream().map(DuplicateCheckSentence::getId).collect(Collectors.toList()));
        query.setPageFlag(false);
        Page<DuplicateCheckSimilarSentenceDto> sentencePage = ssService.getSimilaritySentence(query);
        // Returning here skips the whole write, so stored result similarities keep their previous
        // values.
        if (sentencePage == null || sentencePage.getRecords() == null) {
            return;
        }
        records = sentencePage.getRecords();
        // Every result is zeroed first, so a result with no remaining matched sentences is saved
        // as 0.0 rather than keeping its old score.
        resultList.forEach(o -> o.setSimilarity(0.0));
        Map<String, Map<String, DuplicateCheckSimilarSentenceDto>> sentenceSimilarity = new HashMap<>();
        for (DuplicateCheckSimilarSentenceDto record : records) {
            Map<String, DuplicateCheckSimilarSentenceDto> map = sentenceSimilarity.computeIfAbsent(record.getResultId(),
                    k -> new HashMap<>());
            DuplicateCheckSimilarSentenceDto dto = map.get(record.getSentenceId());
            if (dto == null) {
                map.put(record.getSentenceId(), record);
            } else if (Double.compare(dto.getSimilarity(), record.getSimilarity()) < 0) {
                map.put(record.getSentenceId(), record);
            }
        }
        for (Map.Entry<String, Map<String, DuplicateCheckSimilarSentenceDto>> entry : sentenceSimilarity.entrySet()) {
            Map<String, DuplicateCheckSimilarSentenceDto> value = entry.getValue();
            if (CollectionUtil.isNotEmpty(value)) {
                Collection<DuplicateCheckSimilarSentenceDto> values = value.values();
                BigDecimal similarity = BigDecimal.valueOf(0);
                for (DuplicateCheckSimilarSentenceDto dto : values) {
                    similarity = similarity.add(BigDecimal.valueOf(dto.getSimilarity()));
                }
                DuplicateCheckResultDto resultDto = resultMap.get(entry.getKey());
                // Similar-sentence rows whose result id was not in the loaded results are summed
                // but then discarded.
                if (resultDto != null) {
                    double d = similarity.doubleValue();
                    d = d / candidateNum;
                    resultDto.setSimilarity(DoubleUtils.towDecimal(d));
                }
            }
        }
        // All loaded results are written back, including those left at 0.0.
        resultService.updateBatchById(DuplicateCheckResult.toEntity(resultList));
    }

    /**
     * Each confirmation updates two records. The first is the similar-sentence row named by its
     * own id, updated unconditionally. The second is the mirrored row, found through the result
     * that pairs the similarity document with the document and through the sentence row of the
     * similarity document, and updated by result id and sentence id.
     */
    @Override
    public void updateConfirmSentence(List<DuplicateCheckSentenceConfirmDto> dtoList) {
        // 结果关联的id
        List<String> resultUploadDocumentIdList = new ArrayList<>();
        List<String> resultSimilarityIdList = new ArrayList<>();
        List<String> allSentenceIdList = new ArrayList<>();
        for (DuplicateCheckSentenceConfirmDto dto : dtoList) {
            resultUploadDocumentIdList.add(dto.getSimilarityDocumentId());
            // This list is passed as the second argument of the result query and is filled from
            // getDocumentId, matching the lookup key used further down.
            resultSimilarityIdList.add(dto.getDocumentId());
            allSentenceIdList.add(dto.getSimilarityDocumentSentenceId());
        }
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery(resultUploadDocumentIdList, resultSimilarityIdList);
        List<DuplicateCheckResultDto> resultList = resultService.list(resultQuery);
        Map<String, DuplicateCheckResultDto> resultMaps = new HashMap<>();
        if (CollectionUtils.isNotEmpty(resultList)) {
            for (DuplicateCheckResultDto dto : resultList) {
                // The key is upload doc id, then the const_ separator, then similar doc id. The
                // loop below builds the same key from similarityDocumentId and documentId to find
                // the result in which the similarity document is the upload side.
                resultMaps.put(dto.getUploadDocId() + DefaultThreadFactory.const_("") +
                        dto.getSimilarDocId(), dto);
            }
        }
        LambdaQueryWrapper<DuplicateCheckSentence> queryWrapper = new LambdaQueryWrapper<>();
        // Both filters are combined, so a sentence row is fetched only if its document-sentence id
        // and its document id each appear in the confirmation list.
        queryWrapper.in(DuplicateCheckSentence::getDocumentSentenceId, allSentenceIdList);
        queryWrapper.in(DuplicateCheckSentence::getDocId, resultUploadDocumentIdList);
        List<DuplicateCheckSentence> sentenceList = sentenceService.list(queryWrapper);
        Map<String, DuplicateCheckSentence> sentenceMaps = new HashMap<>();
        if (CollectionUtils.isNotEmpty(sentenceList)) {
            for (DuplicateCheckSentence dto : sentenceList) {
                // The key joins doc id and document-sentence id with the interface_ separator; the
                // lookup below uses similarityDocumentId and similarityDocumentSentenceId in the
                // same order.
                String key = dto.getDocId() + DuplicateCheckSentenceResult.interface_("")
                        + dto.getDocumentSentenceId();
                sentenceMaps.put(key, dto);
            }
        }
        List<DuplicateCheckSimilarSentence> similarSentenceList = new ArrayList<>();
        List<DuplicateCheckSimilarSentence> sentenceList1 = new ArrayList<>();
        for (DuplicateCheckSentenceConfirmDto dto : dtoList) {
            DuplicateCheckSimilarSentence sentence = new DuplicateCheckSimilarSentence();
            sentence.setId(dto.getSimilaritySentenceId());
            sentence.setConfirmFlag(dto.getConfirmFlag());
            sentence.setConfirmPersonName(dto.getConfirmPersonName());
            sentence.setConfirmPersonId(dto.getConfirmPersonId());
            sentence.setConfirmTime(LocalDateTime.now());
            similarSentenceList.add(sentence);
            DuplicateCheckSimilarSentence sentence1 = new DuplicateCheckSimilarSentence();

            DuplicateCheckResultDto dcrl = resultMaps.get(dto.getSimilarityDocumentId() +
                    DefaultThreadFactory.const_("") +
                    dto.getDocumentId());
            DuplicateCheckSentence dcs = sentenceMaps.get(dto.getSimilarityDocumentId() +
                    DuplicateCheckSentenceResult.interface_("") +
                    dto.getSimilarityDocumentSentenceId());
            // A missing result or sentence skips only the mirrored update; the direct update for
            // this confirmation has already been queued.
            if (dcrl == null || dcs == null) {
                continue;
            }
            sentence1.setResultId(dcrl.getId());
            sentence1.setSentenceId(dcs.getId());
            sentence1.setDocumentSentenceId(dto.getDocumentSentenceId());
            sentence1.setConfirmFlag(dto.getConfirmFlag());
            sentence1.setConfirmPersonName(dto.getConfirmPersonName());
            sentence1.setConfirmPersonId(dto.getConfirmPersonId());
            sentence1.setConfirmTime(LocalDateTime.now());
            sentence1.setDocumentSentenceId(dto.getDocumentSentenceId());
            sentenceList1.add(sentence1);
        }
        // The direct updates go by primary key; the mirrored ones use the result-and-sentence
        // update, so rows are matched on those two columns.
        ssService.updateBatchById(similarSentenceList);
        ssService.updateByResultIdAndSentenceId(sentenceList1);
    }

    @Resource
    private DocInfoIoService ioService;

    @Resource
    private IDPDocMangerFileService fileService;

    @Override
    public List<DuplicateCheckDocDto> initLibDocument(DuplicateCheckDocumentCollection documentCollection) {
        // Entries that cannot be turned into a stored file are removed from this list in place.
        // saveDocInfos reads the same list back from the collection, so only the entries that
        // survive are saved.
        List<DuplicateCheckDocument> libFiles = documentCollection.getPendingInfoList();
        if (CollectionUtils.isEmpty(libFiles)) {
            return new ArrayList<>();
        }
        Iterator<DuplicateCheckDocument> iterator = libFiles.iterator();
        while (iterator.hasNext()) {
            DuplicateCheckDocument info = iterator.next();
            Long fileId = info.getFileId();
            MultipartFile file = info.getFile();
            String text = info.getText();
            // Three sources are tried in order: an existing file id, an uploaded file, then raw
            // text. An entry with none of them is dropped.
            if (fileId != null) {
                MultipartFile multipartFile = toMultipartFile(fileId);
                // A fetch failure removes the entry. Otherwise the fetched bytes become its file,
                // so saveDocInfos can read the name and size.
                if (multipartFile == null) {
                    iterator.remove();
                }
                // 重置文件对象
                info.setFile(multipartFile);
            } else {
                if (file != null) {
                    // 若上传的是文件则直接上传文件
                    Long documentId = uploadFile(file);
                    if (documentId == null) {
                        iterator.remove();
                    } else {
                        info.setFileId(documentId);
                    }
                } else {
                    if (StringUtils.isNotEmpty(text)) {
                        // 生成一个唯一文件名
                        String fileName = IdUtil.simpleUUID() + DuplicateCheckSentenceResult.interface_("");
                        // 把text转化为MultipartFile
                        MultipartFile multipartFile = new MockMultipartFile(fileName, fileName, null, text.getBytes());
                        info.setFile(multipartFile);
                        Long documentId = uploadFile(multipartFile);
                        if (documentId == null) {
                            iterator.remove();
                        } else {
                            info.setFileId(documentId);
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        // Every remaining entry now has a non-null file, which saveDocInfos needs for its size and
        // name.
        return saveDocInfos(documentCollection);
    }

    /**
     * The value is 1,048,576 and serves as the upper bound of the middle size range in
     * cacFileSize.
     */
    protected static final int KB = 1024 * 1024;

    /**
     * The value is 1024; it is the first size threshold and the divisor for the middle range.
     */
    protected static final long B = 1024;


    /**
     * The size is taken as a double, so a small file is recorded as, for example, "512.0". From
     * 1024 up to below 1024 * 1024 the size is divided by B: 2048 bytes gives 2.0. Larger sizes
     * are divided by KB: 3,145,728 bytes gives 3.0. Each range sets its own unit string, and the
     * two larger values go through towDecimal first.
     */
    public void cacFileSize(MultipartFile multipartFile, DuplicateCheckDoc self) {
        double bytes = multipartFile.getSize();
        if (bytes < B) {
            self.setFileSize(String.valueOf(bytes));
            self.setFileUnit(DuplicateCheckSentenceResult.interface_(""));
        } else if (bytes < KB) {
            self.setFileSize(String.valueOf(DoubleUtils.towDecimal(bytes / B)));
            self.setFileUnit(DefaultThreadFactory.const_(""));
        } else {
            self.setFileSize(String.valueOf(DoubleUtils.towDecimal(bytes / KB)));
            self.setFileUnit(DuplicateCheckSentenceResult.interface_(""));
        }
    }

    private MultipartFile toMultipartFile(Long fileId) {
        try {
            FileBytesInfo fileInfo = ioService.getFileBytesInfo(fileId);
            String name = fileInfo.getFileName();
            String format = fileInfo.getFileFormat();
            // The format is appended, after a const_ separator, only when the stored name does not
            // already end with it, so the in-memory file name carries the extension.
            if (!name.endsWith(format)) {
                name += DefaultThreadFactory.const_("") + format;
            }
            return new MockMultipartFile(name, name, null, fileInfo.getFileBytes());
        } catch (BusinessException e) {
            LOGGER.info(DuplicateCheckSentenceResult.interface_(""), fileId, e);
            return null;
        }
    }

    private Long uploadFile(MultipartFile multipartFile) {
        DocumentUploadRequestDto documentUploadRequestDto = new DocumentUploadRequestDto();
        documentUploadRequestDto.setFile(multipartFile);
        UploadDocumentResponseDto responseInfo = fileService.uploadDocument(documentUploadRequestDto);
        Boolean status = responseInfo.getStatus();
        // A null status counts as failure, so the document id is returned only when the service
        // explicitly reports success.
        if (status != null && status) {
            return responseInfo.getDocumentId();
        } else {
            // The error message is passed as a logging argument after the file name.
            LOGGER.error(DefaultThreadFactory.const_("") + multipartFile.getOriginalFilename(),
                    responseInfo.getErrorMessage());
            return null;
        }
    }


    private List<DuplicateCheckDocDto> saveDocInfos(DuplicateCheckDocumentCollection documentCollection) {
        List<DuplicateCheckDocDto> libFileDtos = new ArrayList<>();
        List<DuplicateCheckDocument> pendingInfoList = documentCollection.getPendingInfoList();
        String projectId = documentCollection.getProjectId();
        // Each saved record takes the project id from the collection, and its file name and size
        // from the in-memory file set during intake.
        for (DuplicateCheckDocument libFile : pendingInfoList) {
            DuplicateCheckDocDto self = new DuplicateCheckDocDto();
            self.setProjectId(projectId);
            Long fileId = libFile.getFileId();
            self.setFileId(fileId);
            self.setUpdateLib(libFile.getUpdateLib());
            self.setAttachment(libFile.getAttachment());
            cacFileSize(libFile.getFile(), self);
            self.setFileName(libFile.getFile().getOriginalFilename());
            self.setGroupId(libFile.getGroupId());
            libFileDtos.add(self);
        }
        // The DTOs returned by the doc service are what initLibDocument hands back.
        return docService.batchSaveDocInfo(libFileDtos);
    }

    /**
     * The maximum is the highest single sentence similarity. The document similarity is the sum of
     * all sentence similarities divided by candidateNum, not by the number of sentences, then
     * passed through towDecimal. Example: similarities 0.8 and 0.5 with candidateNum 4 give a
     * maximum of 0.8 and 1.3 / 4 = 0.325. With no sentences, both stay 0.0.
     */
    private DuplicateCheckDoc buildDoc(String uploadDocId, int candidateNum, Collection<DuplicateCheckSentenceDto> sentenceDocList) {
        double maxSimilarity = 0.0, docSimilarity = 0.0;
        if (CollectionUtils.isNotEmpty(sentenceDocList)) {
            BigDecimal similarity = new BigDecimal(0);
            for (DuplicateCheckSentenceDto dto : sentenceDocList) {
                Double dtoSimilarity = dto.getSimilarity();
                if (Double.compare(maxSimilarity, dtoSimilarity) < 0) {
                    maxSimilarity = dtoSimilarity;
                }
                // Summing in BigDecimal avoids building up binary rounding error over many
                // additions before the single division.
                similarity = similarity.add(BigDecimal.valueOf(dtoSimilarity));
            }
            docSimilarity = DoubleUtils.towDecimal(similarity.doubleValue() / candidateNum);
        }
        DuplicateCheckDoc self = new DuplicateCheckDoc();
        self.setId(uploadDocId);
        self.setMaxSimilarity(maxSimilarity);
        self.setDocSimilarity(docSimilarity);
        self.setCandidateSentenceNum(candidateNum);
        return self;
    }

}
