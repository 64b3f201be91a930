/*
 * Manages duplicate-check document records through MyBatis-Plus: it creates them from uploaded or
 * sliced files, lists and details them, deletes them along with their results and sentences, and
 * recomputes their similarity scores. kyFlag "0" marks uploaded files and "1" marks history
 * versions. Deleting any history version recalculates every "0" document in the same project.
 * Every delete path here ends in cascadeDelete, which clears sentence and result rows and, when a
 * project id is known, submits an asynchronous DELETE task. The constructor registers the instance
 * with DuplicateCheckProjectChain, which is how project deletions reach onEvent.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.icpac.common.entity.FileBytesInfo;
import com.garnedor.idp.icpac.common.util.FileUtils;
import com.garnedor.idp.icpac.core.asyncexecutor.DuplicateCheckTask;
import com.garnedor.idp.icpac.core.asyncexecutor.DuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectChain;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.mapper.DuplicateCheckDocMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.slice.FileSliceManager;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;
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
 * 查重文档表 服务实现类
 * </p>
 *
 */
@Service
public class DuplicateCheckDocServiceImpl
    extends ServiceImpl<DuplicateCheckDocMapper, DuplicateCheckDoc>
    implements DuplicateCheckDocService, DuplicateCheckProjectListener {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDocServiceImpl.class);
    protected static final long TIME_OUT = 10000L;
    /**
     * Divisor used by fillInfo to express sizes from 1024 bytes up to KB as a "KB" figure.
     */
    protected static final long B = 1024L;
    /**
     * Both the upper bound for the "KB" branch in fillInfo and the divisor for the "MB" branch.
     */
    protected static final int KB = 1048576;

    @Resource
    private DuplicateCheckDocMapper mapper;
    @Resource
    private DuplicateCheckResultService resultService;
    @Resource
    private DuplicateCheckSentenceService sentenceService;
    @Resource
    private FileSliceManager fileSliceManager;

    @Autowired
    private DocService iDocService;

    /**
     * Registers this instance as a listener so project-level events from
     * DuplicateCheckProjectChain are delivered to onEvent.
     */
    public DuplicateCheckDocServiceImpl() {
        DuplicateCheckProjectChain.register(this);
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {
        // The event data is treated as a list of project ids. Their documents are removed and
        // cascadeDelete is called with a null project id, so it submits no asynchronous DELETE
        // task.
        if (event.getEventType() == MultiSimilarityEventType.DELETE) {
            List<String> projectIds = (List) event.getData();
            LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
            wrapper.in(DuplicateCheckDoc::getProjectId,projectIds);
            List<DuplicateCheckDoc> docInfoList = list(wrapper);
            List<String> ids = docInfoList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
            removeByIds(ids);
            cascadeDelete(ids,null);
        }
    }

    @Override
    public Page<? extends DuplicateCheckDoc> list(DuplicateCheckDocQuery query) {
        // The page object is typed to the DTO so the mapper's custom query can fill it, and the
        // returned rows are then attached as its records.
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
        // Progress entries are cleared before any lookup, so they are dropped even when the
        // documents no longer exist.
        DuplicateCheckProgress.clear(ids);
        // The project id comes from the first id alone, so all ids are expected to share one
        // project; if the first id has no row, nothing is deleted.
        DuplicateCheckDoc checkDoc = getById(ids.get(0));
        if (checkDoc == null) {
            return;
        }
        // The rows are loaded before removeByIds because their kyFlag is still needed after the
        // records are gone.
        List<DuplicateCheckDoc> checkDocList = listByIds(ids);
        String projectId = checkDoc.getProjectId();
        removeByIds(ids);
        cascadeDelete(ids, projectId);

        // Only when at least one removed document is a history version ("1") are the project's
        // uploaded documents rescored.
        List<DuplicateCheckDoc> historyDocList
            = checkDocList.stream().filter(k -> Objects.equals(k.getKyFlag(), "1"))
            .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(historyDocList)) {
            // 如果删除的为历史版本，则需要重新计算该项目中 上传文件 的查重率
            calcSimilarityAfterDelDoc(projectId);
        }
    }

    @Override
    public void calcSimilarityAfterDelSentence(String docId) {
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        sentenceQuery.setDocId(docId);
        // Only sentences with ignoreFlag "1" feed the recalculated score, the same filter that
        // calcSimilarityAfterDelDoc uses.
        sentenceQuery.setIgnoreFlag("1");
        List<DuplicateCheckSentenceDto> sentenceDtoList = sentenceService.getSentenceListNoPage(
            sentenceQuery);
        DuplicateCheckDoc checkDoc = getById(docId);
        DuplicateCheckDoc doc = calcSimilarity(docId,
            checkDoc.getCandidateSentenceNum(), sentenceDtoList);
        // The entity built by calcSimilarity holds only the id, the two scores and the candidate
        // count, and updateById writes it back under that id.
        updateById(doc);
    }

    /**
     * Takes the highest sentence similarity as maxSimilarity. docSimilarity is the sum of all
     * sentence similarities divided by candidateSentenceNum, not by the list size. Example:
     * similarities 0.8 and 0.4 with candidateSentenceNum 4 give a max of 0.8 and a doc score of
     * 1.2 / 4 = 0.3 before DoubleUtils.towDecimal. A null or empty list leaves both scores at 0.0.
     */
    private DuplicateCheckDoc calcSimilarity(String docId, int candidateSentenceNum,
        Collection<DuplicateCheckSentenceDto> sentenceDtoList) {
        double maxSimilarity = 0.0;
        double docSimilarity = 0.0;
        if (CollectionUtils.isNotEmpty(sentenceDtoList)) {
            BigDecimal docSimilarityD = new BigDecimal(0);
            for (DuplicateCheckSentenceDto sentence : sentenceDtoList) {
                if (Double.compare(maxSimilarity, sentence.getSimilarity()) < 0) {
                    maxSimilarity = sentence.getSimilarity();
                }
                // The sum is kept in BigDecimal so that adding many doubles does not pile up
                // rounding drift before the single division.
                docSimilarityD = docSimilarityD.add(BigDecimal.valueOf(sentence.getSimilarity()));
            }
            docSimilarity = DoubleUtils.towDecimal(
                docSimilarityD.doubleValue() / candidateSentenceNum);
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
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
        // 计算：上传文件的查重率
        wrapper
            .eq(DuplicateCheckDoc::getProjectId, projectId)
            .eq(DuplicateCheckDoc::getKyFlag, "0");
        // With no uploaded documents in the project there is nothing to rescore and no sentence
        // query is run.
        List<DuplicateCheckDoc> docList = list(wrapper);
        if (CollectionUtils.isEmpty(docList)) {
            return;
        }
        DuplicateCheckSentenceQuery sentenceQuery = new DuplicateCheckSentenceQuery();
        List<String> docIdList = docList.stream().map(DuplicateCheckDoc::getId)
            .collect(Collectors.toList());
        sentenceQuery.setDocIds(docIdList);
        sentenceQuery.setIgnoreFlag("1");
        // All sentences for the project's uploaded documents are fetched in one query and then
        // grouped by docId, rather than queried once per document.
        List<DuplicateCheckSentenceDto> sentenceDtoList = sentenceService.getSentenceListNoPage(
            sentenceQuery);
        Map<String, List<DuplicateCheckSentenceDto>> docIdListMap = new HashMap<>();
        for (DuplicateCheckSentenceDto sentenceDto : sentenceDtoList) {
            docIdListMap
                .computeIfAbsent(sentenceDto.getDocId(), k -> new ArrayList<>())
                .add(sentenceDto);
        }

        List<DuplicateCheckDoc> updateDoc = new ArrayList<>();
        for (DuplicateCheckDoc doc : docList) {
            // A document with no matching sentences gets null from the map, so calcSimilarity
            // resets both of its scores to 0.0.
            updateDoc.add(
                calcSimilarity(
                    doc.getId(),
                    doc.getCandidateSentenceNum(),
                    docIdListMap.get(doc.getId())));
        }
        updateBatchById(updateDoc);
    }

    /**
     * Deletes the sentences and results of the given documents. It then looks up the project's
     * uploaded ("0") documents and also deletes the sentences of those that no longer appear as
     * the upload side of any result. A non-empty projectId also submits an asynchronous DELETE
     * task carrying the removed ids.
     */
    private void cascadeDelete(List<String> ids, String projectId) {
        sentenceService.deleteByDocIds(ids);
        resultService.deleteByDocIds(ids);

        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
        wrapper
            .eq(DuplicateCheckDoc::getProjectId, projectId)
            .eq(DuplicateCheckDoc::getKyFlag, "0");
        List<DuplicateCheckDoc> checkDocList = list(wrapper);
        List<String> idList = checkDocList.stream().map(DuplicateCheckDoc::getId)
            .collect(Collectors.toList());
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        resultQuery.setUploadDocIds(idList);
        List<DuplicateCheckResultDto> resultDtos = resultService.list(resultQuery);

        if (CollectionUtils.isEmpty(resultDtos)) {
            sentenceService.deleteByDocIds(idList);
        } else {
            for (DuplicateCheckResultDto resultDto : resultDtos) {
                // Upload documents that still have results are taken out of the list, so their
                // sentences survive.
                idList.remove(resultDto.getUploadDocId());
            }
            sentenceService.deleteByDocIds(idList);
        }

        // The onEvent path passes null here, so project-wide deletions skip the asynchronous
        // DELETE task.
        if (StringUtils.isNotEmpty(projectId)) {
            DuplicateCheckInfo checkInfo = new DuplicateCheckInfo(
                "mn_checkId",
                DuplicateCheckOperationEnum.DELETE);
            checkInfo.addAttachment("uploadIds", ids);
            checkInfo.addAttachment("projectId", projectId);
            DuplicateCheckTask duplicateCheckTask = new DuplicateCheckTask(checkInfo, null);
            DuplicateCheckTaskExecutor.executor(duplicateCheckTask);
        }
    }

    /**
     * Builds a local upload ("0") document tied to the slice and file, then relies on insert for
     * validation, filling and rollback.
     */
    @Override
    public DuplicateCheckDoc sliceUploadFile(PreparationFileInfo preparationFileInfo)
        throws Exception {
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setProjectId(preparationFileInfo.getProjectId());
        docDto.setFileSliceId(preparationFileInfo.getSliceId());
        docDto.setSource("local");
        docDto.setKyFlag("0");
        docDto.setFileId(preparationFileInfo.getFileId());
        return insert(docDto);
    }

    @Override
    public DuplicateCheckDocDto detail(String id) {
        DuplicateCheckDoc docInfo = getById(id);
        if (docInfo == null) {
            // A missing id yields an empty DTO rather than null.
            return new DuplicateCheckDocDto();
        }
        DuplicateCheckDocDto docInfoDto = DuplicateCheckDocDto.toDto(docInfo);
        Map<String, List<DuplicateCheckResultDto>> idObjMap
            = resultService.listByDocIdsForMap(Collections.singletonList(id));
        // The result list stays null when the document has no results in the map.
        docInfoDto.setResultList(idObjMap.get(docInfoDto.getId()));
        return docInfoDto;
    }

    @Override
    public List<DuplicateCheckDocDto> listByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
        wrapper.eq(DuplicateCheckDoc::getProjectId, projectId);
        List<DuplicateCheckDoc> docInfos = list(wrapper);
        return DuplicateCheckDocDto.toDto(docInfos);
    }

    /**
     * Requires a project id, fills the generated fields from the file service, and saves. On any
     * failure after fillInfo has assigned an id, the document is removed through delete, which
     * also clears its progress and any rows cascadeDelete covers, and the exception is rethrown.
     */
    @Override
    public DuplicateCheckDoc insert(DuplicateCheckDocDto docInfoDto)
        throws Exception {
        try {
            String projectId = docInfoDto.getProjectId();
            if (StringUtils.isEmpty(projectId)) {
                throw new IllegalArgumentException("文档不知道对应的基础信息id，传入的基础信息id为空");
            }
            fillInfo(docInfoDto);
            save(docInfoDto);
            return docInfoDto;
        } catch (Exception e) {
            // 更新失败回数据库中事物
            if (StringUtils.isNotEmpty(docInfoDto.getId())) {
                // delete returns at once if the row was never saved, so this is harmless when save
                // itself failed.
                delete(Collections.singletonList(docInfoDto.getId()));
            }
            throw e;
        }
    }

    /**
     * 完善上传文档的相关信息
     *
     * @param docDto 上传的文档
     */
    private void fillInfo(DuplicateCheckDocDto docDto) throws Exception {
        // The id is assigned first so that a later failure in this method still leaves insert an
        // id for its rollback.
        docDto.setId(IdUtil.simpleUUID());
        docDto.setTaskStatus("0");
        docDto.setStartTime(LocalDateTime.now());

        docDto.setFileId(docDto.getFileId());
        DocInfoVo docInfoVo=iDocService.getDocInfo(docDto.getFileId());
        docDto.setFilePath(docInfoVo.getFilePath());
        docDto.setFileName(docInfoVo.getName());

        docDto.setThirdFileId("mn_" + IdUtil.simpleUUID());
        docDto.setCreator("local");
        // The size string is parsed as a double, so a non-numeric value throws and triggers the
        // rollback in insert. Examples: 500 stays "500" with unit "B"; 2048 becomes 2048 / 1024 =
        // 2.0 "KB"; 3145728 becomes 3145728 / 1048576 = 3.0 "MB".
        if(Double.valueOf(docInfoVo.getFileSize())<1024) {
            docDto.setFileSize(docInfoVo.getFileSize());
            docDto.setFileUnit("B");
        }else if(Double.valueOf(docInfoVo.getFileSize())<KB){
            docDto.setFileSize(String.valueOf(DoubleUtils.towDecimal(Double.valueOf(Double.valueOf(docInfoVo.getFileSize())/B))));
            docDto.setFileUnit("KB");
        }else {
            docDto.setFileSize(String.valueOf(DoubleUtils.towDecimal( Double.valueOf(Double.valueOf(docInfoVo.getFileSize())/KB))));
            docDto.setFileUnit("MB");
        }

    }

    @Override
    public DuplicateCheckDocDto simpleDetail(String id) {
        DuplicateCheckDocQuery docQuery = new DuplicateCheckDocQuery();
        docQuery.setId(id);
        // Passing a null page asks the mapper for an unpaged list, and the first row is used.
        List<DuplicateCheckDocDto> docDtoList = mapper.list(docQuery, null);
        if (CollectionUtils.isEmpty(docDtoList)) {
            return new DuplicateCheckDocDto();
        }
        DuplicateCheckDocDto checkDocDto = docDtoList.get(0);
        String fileId = checkDocDto.getFileId();
        if (StringUtils.isNotEmpty(fileId)) {
            // fileId must parse as a long; the stored bytes are loaded and attached as a multipart
            // file for the check task.
            FileBytesInfo bytesInfo = FileUtils.getBytesInfo(Long.parseLong(fileId));
            // The part name is the bare file name, the original filename adds the format as an
            // extension, and the content type is left null.
            MockMultipartFile file = new MockMultipartFile(
                bytesInfo.getFileName(),
                bytesInfo.getFileName() + "." + bytesInfo.getFileFormat(),
                null,
                bytesInfo.getFileBytes());
            checkDocDto.setFile(file);
        }
        return checkDocDto;
    }

    @Override
    public void deleteByThirdFileId(String thirdFileId) {
        log.info("给定删除的三方的fileId为：{}", thirdFileId);
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
        wrapper.eq(DuplicateCheckDoc::getThirdFileId, thirdFileId);
        List<DuplicateCheckDoc> deleteDocList = list(wrapper);
        if (CollectionUtils.isEmpty(deleteDocList)) {
            return;
        }
        List<String> delIds = deleteDocList.stream()
            .map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        // Going through delete clears progress, cascades, and rescores the project when a history
        // version is among the matches.
        delete(delIds);
    }

    @Override
    public void deleteByFileName(String fileName, String kyFlag, String projectId) {
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
        wrapper
            .eq(DuplicateCheckDoc::getFileName, fileName)
            .eq(DuplicateCheckDoc::getKyFlag, kyFlag)
            .eq(DuplicateCheckDoc::getProjectId, projectId);
        List<DuplicateCheckDoc> list = list(wrapper);
        if (CollectionUtils.isNotEmpty(list)) {
            // Routed through delete for the same progress, cascade and rescoring steps.
            delete(list.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList()));
        }
    }

    @Override
    public Page<? extends DuplicateCheckDoc> listInfo(DuplicateCheckDocQuery docQuery) {
        Page<DuplicateCheckDoc> page = docQuery.getPage(DuplicateCheckDoc.class);
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper();
        // kyFlag and projectId must match exactly, while a non-empty file name adds a fuzzy match.
        wrapper.eq(DuplicateCheckDoc::getKyFlag, docQuery.getKyFlag())
            .eq(DuplicateCheckDoc::getProjectId, docQuery.getProjectId());
        if (StringUtils.isNotEmpty(docQuery.getFileName())) {
            wrapper.like(DuplicateCheckDoc::getFileName, docQuery.getFileName());
        }
        return page(page, wrapper);
    }

    @Override
    public void insertCheckResult(DuplicateCheckDocDto docDto) {
        // Results are saved before sentences, each as its own batch.
        resultService.saveBatch(docDto.getResultList());
        sentenceService.saveBatch(docDto.getSentenceList());
    }
}
