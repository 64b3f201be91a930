/*
 * Stores and queries documents submitted for duplicate checking, and keeps their dependent rows
 * (sentences, match results, risk descriptions, image similarity results) in step with them.
 * Documents enter in processing state through insert or batchSaveDocInfo. persist later overwrites
 * a document, wipes its earlier dependent rows through clearHistory and writes new ones through
 * insertCheckResult. Deletion goes through delete, which clears in-memory progress, removes rows,
 * trims related data via synchronizeRelated and publishes a DELETE event. The constructor
 * registers the instance as a project listener, so deleting a project cascades into delete for
 * that project's documents.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocumentRiskDescriptionService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckImgSimiResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckBidDocumentManagerController;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckStatusEnum;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckDocumentListenerManger;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListenerManger;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.mapper.DuplicateCheckDocMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 查重入的文章的基本信息表 服务实现类
 * </p>
 *
 */
@Service
public class DuplicateCheckDocServiceImpl extends ServiceImpl<DuplicateCheckDocMapper, DuplicateCheckDoc> implements DuplicateCheckDocService, DuplicateCheckProjectListener {

    /**
     * Used for the custom list queries; plain CRUD goes through the inherited ServiceImpl methods.
     */
    @Resource
    private DuplicateCheckDocMapper mapper;

    @Resource
    private DuplicateCheckSentenceService sentenceService;

    @Resource
    private DuplicateCheckResultService resultService;

    @Resource
    private DuplicateCheckDocumentRiskDescriptionService riskDescriptionService;

    @Resource
    private DuplicateCheckImgSimiResultService imgSimiResultService;

    private final static Logger log = LoggerFactory.getLogger(DuplicateCheckDocServiceImpl.class);

    /**
     * 将文档信息置为处理中
     * @param doc 文档
     */
    private void startProcessing(DuplicateCheckDoc doc) {
        // Only mutates the object passed in; callers must save it afterwards for the status and
        // start time to reach the database.
        doc.setTaskStatus(DuplicateCheckStatusEnum.PROCESSING.getStatus());
        doc.setStartTime(LocalDateTime.now());
    }

    @Override
    public List<DuplicateCheckDoc> getGroupFileList(DuplicateCheckDocQuery query) {
        return mapper.getGroupFileList(query);
    }

    @Override
    public Page<DuplicateCheckDocDto> list(DuplicateCheckDocQuery query) {
        // With pageFlag off, a null page makes the mapper return every matching row, yet the Page
        // from the query is still returned as the carrier of that full list.
        boolean flag = query.isPageFlag();
        Page<DuplicateCheckDocDto> page = query.getPage(DuplicateCheckDocDto.class);
        if (flag) {
            List<DuplicateCheckDocDto> list = mapper.list(query, page);
            page.setRecords(list);
            return page;
        }
        List<DuplicateCheckDocDto> list = mapper.list(query, null);
        page.setRecords(list);
        return page;
    }

    @Override
    public Page<DuplicateCheckDoc> listDocumentByProjectIdList(List<String> projectIdList) {
        // No paging is applied: every matching document is loaded and the total is simply the list
        // size.
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckDoc::getProjectId, projectIdList);
        List<DuplicateCheckDoc> docList = list(wrapper);

        Page<DuplicateCheckDoc> page = new Page<>();
        page.setTotal(docList.size());
        page.setRecords(docList);
        return page;
    }

    /**
     * Deletes sentences, results and risk descriptions of the given documents. When exactly one
     * project is involved, it also drops sentences of that project's other documents unless a
     * result row names them as uploadDocId. Example: remaining docs A, B, C, with results only for
     * A, lose the sentences of B and C; with no results at all, all three lose theirs. Zero or
     * several projects skip this step.
     */
    private void synchronizeRelated(List<String> docIds, Set<String> projectIds) {
        // 删除原有句子
        sentenceService.deleteByDocIds(docIds);
        // 删除原有结果
        resultService.deleteByDocIds(docIds);
        // 删除风险描述
        riskDescriptionService.deleteByDocIds(docIds);

        // 如果删除的作用于多个项目，直接返回
        if (projectIds.size() != 1) {
            return;
        }
        // 如果单项目，检查是不是还有有相似记录的文档，如果有，则保留，如果没有则删除
        String projectId = null;
        // The set holds exactly one element here, so the loop just extracts it.
        for (String s : projectIds) {
            projectId = s;
        }
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckDoc::getProjectId, projectId);
        List<DuplicateCheckDoc> docList = list(wrapper);
        List<String> ids = docList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(ids);
        List<DuplicateCheckResultDto> list = resultService.list(query);
        if (CollectionUtils.isEmpty(list)) {
            sentenceService.deleteByDocIds(ids);
            return;
        }
        for (DuplicateCheckResultDto dto : list) {
            // remove(Object) drops the first match and ignores ids not in the list, so repeated or
            // foreign uploadDocIds do no harm.
            ids.remove(dto.getUploadDocId());
        }
        // ids 中剩余的id则全部需要删除
        sentenceService.deleteByDocIds(ids);
    }

    /**
     * Non-null input must be a DuplicateCheckDocDto or the cast throws. The old history is cleared
     * before the new rows are inserted; reversing the two would delete the freshly written
     * results.
     */
    public void persist(Object duplicateCheckDocDto) {
        if (duplicateCheckDocDto == null) {
            return;
        }
        DuplicateCheckDocDto dto = (DuplicateCheckDocDto) duplicateCheckDocDto;
        this.updateById(dto);
        // 清楚上次结果
        clearHistory(Arrays.asList(dto.getId()));
        // 插入新的查重结果
        insertCheckResult(dto);
    }

    /**
     * Unlike synchronizeRelated, this also removes image similarity results and touches no other
     * documents.
     */
    public void clearHistory(List<String> docIds) {
        // 移除查重结果
        resultService.deleteByDocumentIds(docIds);
        // 清理句子
        sentenceService.deleteByDocIds(docIds);
        // 删除风险描述
        riskDescriptionService.deleteByDocIds(docIds);
        // 删除图片相似度查重结果
        imgSimiResultService.deleteByDocIds(docIds);
    }

    /**
     * Saves copies rather than the originals, then copies the generated ids back by index, which
     * relies on saveBatch keeping the list order. Example: originals [x, y] become copies [x',
     * y']; after saving, x.id = x'.id and y.id = y'.id. The copies are what is returned.
     */
    @Override
    public List<DuplicateCheckDoc> batchSaveDocInfo(List<? extends DuplicateCheckDoc> originDocumentList) {
        List<DuplicateCheckDoc> results = new ArrayList<>();
        for (DuplicateCheckDoc doc : originDocumentList) {
            startProcessing(doc);
            results.add(new DuplicateCheckDoc(doc));
        }
        saveBatch(results);

        for (int index = 0; index < results.size(); index++) {
            DuplicateCheckDoc doc = originDocumentList.get(index);
            doc.setId(results.get(index).getId());
        }
        return results;
    }


    /**
     * A missing document yields an empty dto instead of null; if the query matches several rows,
     * the first wins.
     */
    @Override
    public DuplicateCheckDocDto simpleDetail(String documentId) {
        DuplicateCheckDocQuery query = new DuplicateCheckDocQuery();
        query.setDocumentId(documentId);
        List<DuplicateCheckDocDto> list = mapper.list(query, null);
        if (CollectionUtils.isEmpty(list)) {
            return new DuplicateCheckDocDto();
        }
        return list.get(0);
    }

    /**
     * Each of the four lists is saved only when non-empty, and each batch is logged with the
     * document id and its size. The batches are independent calls, so an earlier batch stays
     * written if a later one fails.
     */
    public void insertCheckResult(DuplicateCheckDocDto dto) {
        if (CollectionUtils.isNotEmpty(dto.getResultList())) {
            resultService.saveBatch(dto.getResultList());
            log.info(DuplicateCheckBidDocumentManagerController.continue_(""), dto.getId(), dto.getResultList().size());
        }
        if (CollectionUtils.isNotEmpty(dto.getSentenceList())) {
            sentenceService.saveBatch(dto.getSentenceList());
            log.info(DuplicateCheckGroupController.transient_(""), dto.getId(), dto.getSentenceList().size());
        }
        if (CollectionUtils.isNotEmpty(dto.getRiskDescriptionList())) {
            riskDescriptionService.saveBatch(dto.getRiskDescriptionList());
            log.info(DuplicateCheckBidDocumentManagerController.continue_(""), dto.getId(), dto.getRiskDescriptionList().size());
        }
        if (CollectionUtils.isNotEmpty(dto.getSimiImgList())) {
            imgSimiResultService.saveBatch(dto.getSimiImgList());
            log.info(DuplicateCheckGroupController.transient_(""), dto.getId(), dto.getSimiImgList().size());
        }
    }

    @Override
    public List<DuplicateCheckDocDto> listByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckDoc::getProjectId, projectId);
        return DuplicateCheckDocDto.toDto(this.list(wrapper));
    }

    /**
     * 插入文档
     * @param dto 文档dto
     * @throws Exception 当参数错误时
     */
    public DuplicateCheckDoc insert(DuplicateCheckDocDto dto) throws Exception {
        // A null or empty projectId is rejected before anything is written.
        if (StringUtils.isEmpty(dto.getProjectId())) {
            throw new IllegalArgumentException(DuplicateCheckGroupController.transient_(""));
        }
        startProcessing(dto);
        // The same dto object that was marked and saved is returned to the caller.
        save(dto);
        return dto;
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {
        // Only DELETE events are acted on, and their data is assumed to be a list of project ids;
        // the cast is unchecked.
        if (event.getEventType() == MultiSimilarityEventType.DELETE) {
            List<String> projectIds = (List<String>) event.getData();
            LambdaQueryWrapper<DuplicateCheckDoc> wrapper = new LambdaQueryWrapper<DuplicateCheckDoc>().in(DuplicateCheckDoc::getProjectId, projectIds);
            List<DuplicateCheckDoc> docList = this.list(wrapper);
            List<String> docIds = docList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
            this.delete(docIds);
        }
    }

    /**
     * Registration happens in the constructor, so every instance that is created is added to the
     * project listener manager.
     */
    public DuplicateCheckDocServiceImpl() {
        DuplicateCheckProjectListenerManger.register(this);
    }

    /**
     * A null or empty list is a no-op.
     */
    @Override
    public void delete(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        // Progress is cleared before the existence check, so even ids with no stored row lose
        // their progress entries.
        DuplicateCheckProgress.clear(ids);

        // Only the first id is checked; if it has no row, the whole call stops and the other ids
        // are not deleted.
        if (getById(ids.get(0)) == null) {
            return;
        }
        // 查询删除的文档所在的项目
        List<DuplicateCheckDoc> deleteDocList = listByIds(ids);
        Set<String> projectIds = deleteDocList.stream()
                .map(DuplicateCheckDoc::getProjectId)
                .collect(Collectors.toSet());

        // 移除文档id
        this.removeByIds(ids);
        // 移除其他子信息
        this.synchronizeRelated(ids, projectIds);
        // 通知
        DuplicateCheckDocumentListenerManger.publish(new DuplicateCheckEvent(deleteDocList, MultiSimilarityEventType.DELETE));
    }

    @Override
    public DuplicateCheckResultPersistence cloneObject() {
        // Returns this shared instance, not a copy.
        return this;
    }

    @Override
    public DuplicateCheckDocDto detail(String id) {
        DuplicateCheckDoc doc = this.getById(id);
        if (doc == null) {
            return new DuplicateCheckDocDto();
        }
        DuplicateCheckDocDto dto = DuplicateCheckDocDto.toDto(doc);
        // The result list is taken from a map keyed by document id and is null when the map has no
        // entry for this id.
        dto.setResultList(resultService.listByDocIdsForMap(Collections.singletonList(id)).get(dto.getId()));
        return dto;
    }
}
