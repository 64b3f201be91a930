/*
 * Manages duplicate-check document records stored through MyBatis-Plus: creating them from
 * uploaded files, reading them with their comparison results, and deleting them along with their
 * sentences and results. Deletion in both delete and onEvent ends in cascadeDelete. cascadeDelete
 * also prunes sentences of upload documents (kyFlag "0") in the same project that no longer appear
 * in any result. When a project id is known, it then hands a DELETE task to the async executor.
 * When a deleted document had kyFlag "1", the figures of every kyFlag "0" document in that project
 * are recomputed from their remaining sentences through calcSimilarity.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.icpac.common.entity.FileBytesInfo;
import com.garnedor.idp.icpac.common.util.FileUtils;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.asyncexecutor.DuplicateCheckTask;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.asyncexecutor.DuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo.DuplicateCheckProjectChain;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckDocMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.utils.DuplicateCheckProgress;
import com.garnedor.idp.icpac.slice.FileSliceManager;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.vo.DocInfoVo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 文件info表 服务实现类
 * </p>
 *
 */
@Service
public class DuplicateCheckDocServiceImpl extends ServiceImpl<DuplicateCheckDocMapper, DuplicateCheckDoc> implements DuplicateCheckDocService, DuplicateCheckProjectListener {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDocServiceImpl.class);

    protected static final long TIME_OUT = 10000;
    /**
     * Divisor for byte counts shown in KB in fillInfo.
     */
    protected static final long B = 1024;
    /**
     * Divisor, 1048576, for byte counts shown in MB in fillInfo; the division there is still done
     * in double because the dividend is a double.
     */
    protected static final int KB = 1024 * 1024;


    /**
     * Used for the custom list queries that return DTO rows (list, simpleDetail), alongside the
     * inherited ServiceImpl methods.
     */
    @Resource
    private DuplicateCheckDocMapper mapper;

    @Resource
    private DuplicateCheckResultService resultService;

    @Resource
    private DuplicateCheckSentenceService sentenceService;

    @Resource
    private FileSliceManager fileSliceManager;

    /**
     * Supplies file path, name and size to fillInfo.
     */
    @Autowired
    private DocService iDocService;

    /**
     * Registers this instance with DuplicateCheckProjectChain at construction, so onEvent receives
     * project events.
     */
    public DuplicateCheckDocServiceImpl() {
        DuplicateCheckProjectChain.register(this);
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {
        // Only DELETE events are handled, and their payload is expected to be a list of project
        // ids.
        if (event.getEventType() == MultiSimilarityEventType.DELETE) {
            List<String> projectIds = (List<String>) event.getData();
            LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
            wrapper.in(DuplicateCheckDoc::getProjectId, projectIds);
            List<DuplicateCheckDoc> docInfoList = this.list(wrapper);
            List<String> ids = docInfoList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
            // Rows are removed before cascadeDelete. A null project id is passed, so no async task
            // is submitted, and progress is not cleared here, unlike in delete.
            this.removeByIds(ids);
            this.cascadeDelete(ids, null);
        }
    }

    @Override
    public Page<? extends DuplicateCheckDoc> list(DuplicateCheckDocQuery query) {
        // The page is typed to DuplicateCheckDocDto so the mapper's custom query can fill it; its
        // records are then set explicitly.
        Page<DuplicateCheckDocDto> page = query.getPage(DuplicateCheckDocDto.class);

        List<DuplicateCheckDocDto> docInfoList = mapper.list(query, page);
        page.setRecords(docInfoList);
        return page;
    }

    @Override
    public void delete(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        // Progress entries are cleared for all given ids before the existence check, even when no
        // row is found.
        DuplicateCheckProgress.clear(ids);

        // Only the first id is checked. If its row is missing, the method stops without removing
        // anything; otherwise its project id is used for the whole batch.
        DuplicateCheckDoc checkDoc = this.getById(ids.get(0));
        if (checkDoc == null) {
            return;
        }

        // Rows are loaded before removal because their kyFlag is needed afterwards to decide on
        // recalculation.
        List<DuplicateCheckDoc> checkDocList = this.listByIds(ids);
        String projectId = checkDoc.getProjectId();
        this.removeByIds(ids);
        this.cascadeDelete(ids, projectId);

        List<DuplicateCheckDoc> historyDocList = checkDocList.stream().filter(k->Objects.equals(k.getKyFlag(), "1")).collect(Collectors.toList());
        // 如果删除的是历史文档，需要重新计算重复率
        if (CollectionUtils.isNotEmpty(historyDocList)) {
            this.calcSimilarityAfterDelDoc(projectId);
        }
    }

    @Override
    public void calcSimilarityAfterDelSentence(String docId) {
        // Collects the document's remaining sentences with ignore flag "1" and recomputes its
        // figures against its stored candidate sentence count.
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        sentenceQuery.setIgnoreFlag("1");
        List<DuplicateCheckSentenceDto> sentenceDtoList = sentenceService.getSentenceListNoPage(sentenceQuery);

        DuplicateCheckDoc checkDoc = this.getById(docId);
        DuplicateCheckDoc doc = this.calcSimilarity(docId,checkDoc.getCandidateSentenceNum(), sentenceDtoList);
        // The entity written carries only the id and the fields set by calcSimilarity.
        this.updateById(doc);
    }

    /**
     * maxSimilarity is the largest sentence similarity. docSimilarity is the sum of all sentence
     * similarities divided by candidateSentenceNum, passed through DoubleUtils.towDecimal.
     * Example: similarities 0.8 and 0.5 with 4 candidates give max 0.8 and 1.3 / 4 = 0.325 before
     * rounding. A null or empty collection leaves both figures at 0.
     */
    private DuplicateCheckDoc calcSimilarity(String docId, int candidateSentenceNum, Collection<DuplicateCheckSentenceDto> sentenceDtoList) {

        double maxSimilarity = 0;
        double docSimilarity = 0;
        if (CollectionUtils.isNotEmpty(sentenceDtoList)) {
            // The sum is built in BigDecimal so adding many sentence values adds no rounding; only
            // the final division is done in double.
            BigDecimal docSimilarityD = new BigDecimal(0);
            for (DuplicateCheckSentenceDto sentence : sentenceDtoList) {
                if (Double.compare(maxSimilarity, sentence.getSimilarity()) < 0) {
                    maxSimilarity = sentence.getSimilarity();
                }
                docSimilarityD = docSimilarityD.add(BigDecimal.valueOf(sentence.getSimilarity()));
            }
            // 按候选句子总数计算文档重复率
            docSimilarity = DoubleUtils.towDecimal(docSimilarityD.doubleValue() / candidateSentenceNum);
        }


        DuplicateCheckDoc doc = new DuplicateCheckDoc();
        doc.setId(docId);
        doc.setMaxSimilarity(maxSimilarity);
        doc.setDocSimilarity(docSimilarity);
        doc.setCandidateSentenceNum(candidateSentenceNum);
        return doc;
    }

    @Override
    public void calcSimilarityAfterDelDoc(String projectId) {
        // Handles every kyFlag "0" document in the project with one sentence query for all of
        // them, then one batch update.
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckDoc::getProjectId, projectId)
                .eq(DuplicateCheckDoc::getKyFlag, "0");

        List<DuplicateCheckDoc> docList = this.list(wrapper);
        if (CollectionUtils.isEmpty(docList)) {
            return;
        }

        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        List<String> docIdList = docList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        sentenceQuery.setDocIds(docIdList);
        sentenceQuery.setIgnoreFlag("1");
        List<DuplicateCheckSentenceDto> sentenceDtoList = sentenceService.getSentenceListNoPage(sentenceQuery);

        // Groups sentences by doc id. A document with no sentences gets null from the map, which
        // calcSimilarity turns into zero figures.
        Map<String, List<DuplicateCheckSentenceDto>> docIdListMap = new HashMap<>();
        // 重组数据
        for (DuplicateCheckSentenceDto sentenceDto : sentenceDtoList) {
            docIdListMap.computeIfAbsent(sentenceDto.getDocId(), k -> new ArrayList<>()).add(sentenceDto);
        }

        List<DuplicateCheckDoc> updateDoc = new ArrayList<>();
        // 循环重新计算重复率
        for (DuplicateCheckDoc doc : docList) {
            updateDoc.add(calcSimilarity(doc.getId(), doc.getCandidateSentenceNum(), docIdListMap.get(doc.getId())));
        }

        this.updateBatchById(updateDoc);
    }

    /**
     * Deletes the sentences and results owned by the given ids. It then deletes sentences of the
     * project's kyFlag "0" documents that no longer appear as an upload doc in any result. Last,
     * it queues an async DELETE task when a project id is given.
     */
    private void cascadeDelete(List<String> ids, String projectId) {
        sentenceService.deleteByDocIds(ids);
        resultService.deleteByDocIds(ids);

        // 相似结果级联，移除其他文档依赖
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckDoc::getProjectId, projectId)
                .eq(DuplicateCheckDoc::getKyFlag, "0");
        List<DuplicateCheckDoc> checkDocList = list(wrapper);
        List<String> idList = checkDocList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        resultQuery.setUploadDocIds(idList);
        List<DuplicateCheckResultDto> resultDtos = resultService.list(resultQuery);

        // If no result remains, sentences of all these documents are deleted; otherwise each
        // document still referenced as uploadDocId is first dropped from idList. For example,
        // idList [a, b, c] with results for a and c leaves [b].
        if (CollectionUtils.isEmpty(resultDtos)) {
            sentenceService.deleteByDocIds(idList);
        } else {
            for (DuplicateCheckResultDto resultDto : resultDtos) {
                idList.remove(resultDto.getUploadDocId());
            }
            sentenceService.deleteByDocIds(idList);
        }

        // 异步提交删除任务
        if (StringUtils.isNotEmpty(projectId)) {
            // The check id is the fixed string "mn_checkId"; the attachments pass the deleted ids
            // and the project id to the task.
            DuplicateCheckInfo checkInfo = new DuplicateCheckInfo("mn_checkId", DuplicateCheckOperationEnum.DELETE);

            checkInfo.addAttachment("uploadIds", ids);
            checkInfo.addAttachment("projectId", projectId);
            DuplicateCheckTask duplicateCheckTask = new DuplicateCheckTask(checkInfo, null);
            DuplicateCheckTaskExecutor.executor(duplicateCheckTask);

        }

    }

    @Override
    public DuplicateCheckDoc sliceUploadFile(PreparationFileInfo preparationFileInfo) throws Exception {

        // Builds a record for a locally uploaded file with kyFlag "0" and leaves validation,
        // filling and saving to insert.
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setProjectId(preparationFileInfo.getProjectId());
        docDto.setFileSliceId(preparationFileInfo.getSliceId());
        docDto.setSource("local");
        docDto.setKyFlag("0");
        docDto.setFileId(preparationFileInfo.getFileId());
        return this.insert(docDto);
    }

    @Override
    public DuplicateCheckDocDto detail(String id) {
        // A missing id yields an empty DTO rather than null. Otherwise the results for this one
        // document are attached from the map, or null when the map has no entry for it.
        DuplicateCheckDoc docInfo = this.getById(id);
        if (docInfo == null) {
            return new DuplicateCheckDocDto();
        }
        DuplicateCheckDocDto docInfoDto = DuplicateCheckDocDto.toDto(docInfo);

        Map<String, List<DuplicateCheckResultDto>> idObjMap = resultService.listByDocIdsForMap(Collections.singletonList(id));
        docInfoDto.setResultList(idObjMap.get(docInfoDto.getId()));
        return docInfoDto;
    }

    @Override
    public List<DuplicateCheckDocDto> listByProjectId(String projectId) {
        // Returns every document of the project regardless of kyFlag, unpaged.
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckDoc::getProjectId, projectId);
        List<DuplicateCheckDoc> docInfos = this.list(wrapper);
        return DuplicateCheckDocDto.toDto(docInfos);
    }

    @Override
    public DuplicateCheckDoc insert(DuplicateCheckDocDto docInfoDto) throws Exception {
        // On any failure after fillInfo has assigned an id, delete is called on that id and the
        // exception is rethrown. When the row was never saved, delete only clears progress, since
        // getById finds nothing. An empty project id fails before any id is assigned, so nothing
        // is deleted unless the DTO arrived with an id.
        try{
        String projectId = docInfoDto.getProjectId();
        if (StringUtils.isEmpty(projectId)) {
            throw new IllegalArgumentException("文档不知道对应的基础信息id，传入的基础信息id为空");
        }

        this.fillInfo(docInfoDto);
        this.save(docInfoDto);
        return docInfoDto;
        } catch (Exception e) {
            if (StringUtils.isNotEmpty(docInfoDto.getId())) {
                delete(Collections.singletonList(docInfoDto.getId()));
            }
            throw e;
        }

    }


    private void fillInfo(DuplicateCheckDocDto docDto) throws Exception {

        // The id is set first so that insert's rollback has it if any later step fails.
        docDto.setId(IdUtil.simpleUUID());
        docDto.setTaskStatus("0");
        docDto.setStartTime(LocalDateTime.now());

        docDto.setFileId(docDto.getFileId());
        DocInfoVo docInfoVo = iDocService.getDocInfo(docDto.getFileId());


        docDto.setFilePath(docInfoVo.getFilePath());
        docDto.setFileName(docInfoVo.getName());



        // The third-party id is "mn_" plus a fresh UUID, and deleteByThirdFileId looks documents
        // up by this value.
        docDto.setThirdFileId("mn_" + IdUtil.simpleUUID());
        docDto.setCreator("local");

        // Size is parsed from a string, so a non-numeric value throws NumberFormatException, which
        // insert turns into a rollback. Below 1024 the raw string is kept with unit B. Below
        // 1048576 it is divided by B, so 2048 gives 2 KB; otherwise it is divided by KB, so
        // 3145728 gives 3 MB.
        if(Double.valueOf(docInfoVo.getFileSize())<1024){  //B
            docDto.setFileSize(docInfoVo.getFileSize());
            docDto.setFileUnit("B");
        }else if(Double.valueOf(docInfoVo.getFileSize()) < 1024*1024){  //K
            docDto.setFileSize(String.valueOf(DoubleUtils.towDecimal(Double.valueOf(Double.valueOf(docInfoVo.getFileSize())/B*1)))) ;
            docDto.setFileUnit("KB");
        }else {
            docDto.setFileSize(String.valueOf(DoubleUtils.towDecimal(Double.valueOf(Double.valueOf(docInfoVo.getFileSize())/KB))));
            docDto.setFileUnit("MB");
        }

    }

    @Override
    public DuplicateCheckDocDto simpleDetail(String id) {

        // The mapper is called with no page, so all matches are returned and only the first is
        // used.
        DuplicateCheckDocQuery docQuery = new DuplicateCheckDocQuery();
        docQuery.setId(id);
        List<DuplicateCheckDocDto> docDtoList = mapper.list(docQuery, null);
        if (CollectionUtils.isEmpty(docDtoList)) {
            return new DuplicateCheckDocDto();
        }
        DuplicateCheckDocDto checkDocDto = docDtoList.get(0);
        String fileId = checkDocDto.getFileId();
        if (StringUtils.isNotEmpty(fileId)) {
            // fileId must parse as a long. The stored bytes are wrapped in a MockMultipartFile
            // named after the file, whose original filename appends the format as extension, with
            // no content type.
            FileBytesInfo bytesInfo = FileUtils.getBytesInfo(Long.parseLong(fileId));
            MockMultipartFile file = new MockMultipartFile(
                    bytesInfo.getFileName(),
                    bytesInfo.getFileName() + "." + bytesInfo.getFileFormat(),
                    null,
                    bytesInfo.getFileBytes()
            );
            checkDocDto.setFile(file);
        }
        return checkDocDto;
    }

    @Override
    public void deleteByThirdFileId(String thirdFileId) {
        log.info("给定删除的三方的fileId为：{}", thirdFileId);
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        // Matches on the exact third-party id and deletes through delete, so progress clearing,
        // cascading and recalculation all apply.
        wrapper.eq(DuplicateCheckDoc::getThirdFileId, thirdFileId);
        List<DuplicateCheckDoc> deleteDocList = this.list(wrapper);

        if (CollectionUtils.isEmpty(deleteDocList)) {
            return;
        }
        List<String> delIds = deleteDocList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());

        delete(delIds);
    }

    @Override
    public void deleteByFileName(String fileName, String kyFlag, String projectId) {
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        // All three fields must match exactly. Deletion goes through delete, which uses the
        // project of the first match for the whole list.
        wrapper.eq(DuplicateCheckDoc::getFileName, fileName)
                .eq(DuplicateCheckDoc::getKyFlag, kyFlag)
                .eq(DuplicateCheckDoc::getProjectId, projectId);
        List<DuplicateCheckDoc> list = this.list(wrapper);
        if (CollectionUtils.isNotEmpty(list)) {
            this.delete(list.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList()));
        }
    }

    @Override
    public Page<? extends DuplicateCheckDoc> listInfo(DuplicateCheckDocQuery docQuery) {
        Page<DuplicateCheckDoc> page = docQuery.getPage(DuplicateCheckDoc.class);
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        // kyFlag and project id are always applied as equality filters; the file name is a fuzzy
        // match only when it is non-empty.
        wrapper.eq(DuplicateCheckDoc::getKyFlag, docQuery.getKyFlag())
                .eq(DuplicateCheckDoc::getProjectId, docQuery.getProjectId());
        if (StringUtils.isNotEmpty(docQuery.getFileName())) {
            wrapper.like(DuplicateCheckDoc::getFileName, docQuery.getFileName());
        }
        return page(page, wrapper);
    }

    @Override
    public void insertCheckResult(DuplicateCheckDocDto docDto) {
        // Results are saved before sentences, each in one batch from the DTO's lists.
        resultService.saveBatch(docDto.getResultList());
        sentenceService.saveBatch(docDto.getSentenceList());
    }
}
