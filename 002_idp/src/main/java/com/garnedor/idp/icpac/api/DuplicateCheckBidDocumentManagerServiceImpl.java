/*
 * Manages bid-checking projects: it saves a project with its tender (template) and bid documents,
 * starts duplicate checks on them as a whole or by group, and reports progress, project listings
 * and pairwise similarity records. The write paths share one sequence: save the project through
 * libService, copy its id back onto the incoming object, reconcile tender documents, reconcile bid
 * documents, then hand the project or its groups to operationService. Reconciling compares stored
 * records with the incoming list. Incoming items without an id are inserted, stored items the
 * incoming list no longer names are removed, and the rest are kept. Reads gather projects,
 * documents and results from several services and join them in memory by project id or document
 * id.
 */
package com.garnedor.idp.icpac.api;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckBidRecord;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocument;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentCollection;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroup;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckRequestDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckBidDocumentQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckBidRecordQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateProjectQuery;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckBidDocumentManagerService;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckDocumentService;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckTemplateManagementService;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckLibService;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Spring service whose collaborators are all injected by name, so every method needs a managed
 * instance and holds no state of its own between calls.
 */
@Service
public class DuplicateCheckBidDocumentManagerServiceImpl implements DuplicateCheckBidDocumentManagerService {
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckBidDocumentManagerServiceImpl.class);

    @Resource
    private IDuplicateCheckLibService libService;

    @Resource
    private DuplicateCheckTemplateManagementService templateManagementService;

    @Resource
    private DuplicateCheckDocumentService documentService;

    @Resource
    private DuplicateCheckOperationService operationService;

    @Resource
    private DuplicateCheckResultService resultService;
    @Resource
    private DuplicateCheckGroupFileRelService duplicateCheckGroupFileRelService;

    @Override
    public ApiResponse<DuplicateCheckProcess> getBidProcess(String projectId) {
        // Document progress is kept per document id by DuplicateCheckProgress, and this method
        // averages it over every bid document of the one project.
        ApiResponse<Page<DuplicateCheckDoc>> docResponse = documentService.listDocumentByProjectIdList(Arrays.asList(projectId));
        Page<DuplicateCheckDoc> docPage = docResponse.getData();
        List<DuplicateCheckDoc> documentList = docPage.getRecords();
        DuplicateCheckProcess duplicateCheckProcess = new DuplicateCheckProcess();
        BigDecimal progressSum = BigDecimal.valueOf(0);
        // 没有投标文件
        if (CollectionUtil.isEmpty(documentList)) {
            duplicateCheckProcess.setProcess(100);
            return ApiResponse.data(duplicateCheckProcess);
        }
        int failCount = 0;
        // 计算摘要进度的平均值，失败的按100计
        for (DuplicateCheckDoc checkDoc : documentList) {
            // A progress of -1 marks a failed document; counting it as 100 keeps one failure from
            // holding the average below completion.
            int progress = DuplicateCheckProgress.getProgress(checkDoc.getId());
            if (progress == -1) {
                failCount++;
                progress = 100;
            }
            progressSum = progressSum.add(BigDecimal.valueOf(progress));
        }
        // 全部摘要失败
        if (failCount == documentList.size()) {
            duplicateCheckProcess.setProcess(-1);
            return ApiResponse.data(duplicateCheckProcess);
        }
        // The sum is divided to two decimals rounding up, then the int cast drops the fraction.
        // Progress 50, failed, 33 gives 50+100+33=183, 183/3=61.00, so 61. Progress 10 and 11 give
        // 21/2=10.50, so 10.
        int process = (int) progressSum.divide(BigDecimal.valueOf(documentList.size()), 2, RoundingMode.CEILING).doubleValue();
        duplicateCheckProcess.setProcess(process);
        return ApiResponse.data(duplicateCheckProcess);
    }

    @Override
    public ApiResponse<Void> delete(List<String> projectIdList) {
        // The project is deleted first; the later steps remove records that belong to the given
        // project ids.
        libService.delete(projectIdList);
        // 删除项目文件与分组的关联关系
        try {
            // A failure here is only logged, so the template cleanup below still runs and the
            // caller still gets success.
            duplicateCheckGroupFileRelService.deleteByProjectIds(projectIdList);
        }catch (Exception e){
            log.error("删除项目文件与分组的关联关系失败："+e.getMessage());
        }
        // Template projects are found by the business project ids, and their own ids are what
        // deleteTemplateProject takes.
        ApiResponse<Page<DuplicateCheckTemplateProject>> tempProResponse = templateManagementService.listTemplateProjectByProjectIdList(projectIdList);
        Page<DuplicateCheckTemplateProject> tempProPage = tempProResponse.getData();
        // A null page or an empty record list both mean nothing is tied to these projects, so the
        // method returns success without a second call.
        if (tempProPage == null) {
            return ApiResponse.success();
        }
        List<DuplicateCheckTemplateProject> tempProList = tempProPage.getRecords();
        if (CollectionUtil.isEmpty(tempProList)) {
            return ApiResponse.success();
        }
        templateManagementService.deleteTemplateProject(tempProList.stream().map(DuplicateCheckTemplateProject::getId).collect(Collectors.toList()));
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Page<DuplicateCheckBidDocument>> list(DuplicateCheckBidDocumentQuery bidDocumentQuery) {
        // Paging and filter fields are copied one by one into a project query, so a new filter on
        // DuplicateCheckBidDocumentQuery has no effect until it is copied here too.
        DuplicateCheckProjectQuery projectQuery = new DuplicateCheckProjectQuery();
        projectQuery.setProjectName(bidDocumentQuery.getProjectName());
        projectQuery.setProjectId(bidDocumentQuery.getProjectId());
        projectQuery.setPageFlag(bidDocumentQuery.isPageFlag());
        projectQuery.setCurrent(bidDocumentQuery.getCurrent());
        projectQuery.setSize(bidDocumentQuery.getSize());

        Page<? extends DuplicateCheckProject> projectPage = libService.list(projectQuery);
        Page<DuplicateCheckBidDocument> bidDocumentPage = new Page<>();
        List<? extends DuplicateCheckProject> projectList = projectPage.getRecords();
        // 没有查询到数据
        if (CollectionUtil.isEmpty(projectList)) {
            // The empty result keeps the Page defaults; current, total and size are copied only
            // when projects were found.
            return ApiResponse.data(bidDocumentPage);
        }
        bidDocumentPage.setCurrent(projectPage.getCurrent());
        bidDocumentPage.setTotal(projectPage.getTotal());
        bidDocumentPage.setSize(projectPage.getSize());
        // The map lets the tender and bid documents of all listed projects be fetched in one call
        // each, then attached to their project by projectId; documents whose project is not on
        // this page are skipped.
        Map<String, DuplicateCheckBidDocument> proIdWithBidEntityMap = new HashMap<>();
        List<String> projectIdList = new ArrayList<>();
        List<DuplicateCheckBidDocument> bidDocumentList = new ArrayList<>();
        for (DuplicateCheckProject project : projectList) {
            DuplicateCheckBidDocument bidDocumentEntity = new DuplicateCheckBidDocument();
            bidDocumentEntity.setProjectId(project.getId());
            bidDocumentEntity.setProjectName(project.getProjectName());
            bidDocumentEntity.setSimilarityBounds(project.getSimilarityBounds());
            bidDocumentEntity.setWordLength(project.getWordLength());
            bidDocumentList.add(bidDocumentEntity);
            projectIdList.add(project.getId());
            proIdWithBidEntityMap.put(project.getId(), bidDocumentEntity);
        }
        // 招标文件批量处理
        ApiResponse<Page<DuplicateCheckTemplateDoc>> response = templateManagementService.listTemplateDocByProjectIdList(projectIdList);
        Page<DuplicateCheckTemplateDoc> templateDocPage = response.getData();
        List<DuplicateCheckTemplateDoc> templateDocList = templateDocPage.getRecords();
        if (CollectionUtil.isNotEmpty(templateDocList)) {
            for (DuplicateCheckTemplateDoc templateDoc : templateDocList) {
                DuplicateCheckBidDocument bidDocument = proIdWithBidEntityMap.get(templateDoc.getProjectId());
                if (bidDocument != null) {
                    // 更新招标文件数
                    bidDocument.setInviteTendersCount(bidDocument.getInviteTendersCount() + 1);
                    bidDocument.addTemplateDoc(templateDoc);
                }
            }
        }
        // 投标文件批量处理
        ApiResponse<Page<DuplicateCheckDoc>> docResponse = documentService.listDocumentByProjectIdList(projectIdList);
        Page<DuplicateCheckDoc> docPage = docResponse.getData();
        List<DuplicateCheckDoc> documentList = docPage.getRecords();
        if (CollectionUtil.isNotEmpty(documentList)) {
            for (DuplicateCheckDoc checkDoc : documentList) {
                DuplicateCheckBidDocument bidDocument = proIdWithBidEntityMap.get(checkDoc.getProjectId());
                if (bidDocument != null) {
                    // 更新投标文件数
                    bidDocument.setBidCount(bidDocument.getBidCount() + 1);
                    bidDocument.addDocument(checkDoc);
                    //每个项目的所有投标文件的任务状态取最小的那个
                    String taskStatus = bidDocument.getTaskStatus();
                   // The project task status becomes the smallest numeric status among its bid
                   // documents. Statuses "3", "1", "2" give "1". Each status is parsed with
                   // Integer.parseInt, so a non-numeric status throws NumberFormatException.
                   if (StringUtils.isEmpty(taskStatus)) {
                        bidDocument.setTaskStatus(checkDoc.getTaskStatus());
                    } else {
                        int oldTaskStatusInt = Integer.parseInt(taskStatus);
                        int currentTaskStatusInt = Integer.parseInt(checkDoc.getTaskStatus());
                        if (oldTaskStatusInt > currentTaskStatusInt) {
                            bidDocument.setTaskStatus(checkDoc.getTaskStatus());
                        }
                    }
                }
            }
        }
        // Records keep the order of projectList, because bidDocumentList was filled in that loop
        // and the maps only updated the same objects.
        bidDocumentPage.setRecords(bidDocumentList);
        return ApiResponse.data(bidDocumentPage);
    }

    @Override
    public ApiResponse<DuplicateCheckBidDocument> checkDuplicate(DuplicateCheckBidDocument bidDocument) throws Exception {
        //新建或更新库，再存入投标文件
        DuplicateCheckProjectDto libProject = createLibInfo(bidDocument);
        // The returned DTO is used because it carries the project id, which the next steps need
        // when the project is new.
        libProject = libService.insertOrUpdate(libProject);
        // 赋值项目id
        bidDocument.setProjectId(libProject.getId());
        //处理招标文件
        handleTemplateDocument(bidDocument);
        //处理投标文件数据
        handleDocument(bidDocument);

        // The check starts only after tender and bid documents are saved, so it sees the
        // reconciled document set of this project.
        operationService.checkDuplicate(bidDocument.getProjectId());
        return ApiResponse.data(bidDocument);
    }

    @Override
    public ApiResponse<DuplicateCheckBidDocument> checkDuplicateByGroup(DuplicateCheckBidDocument bidDocument) throws Exception {
        //新建或更新库，再存入投标文件
        DuplicateCheckProjectDto libProject = createLibInfo(bidDocument);
        libProject = libService.insertOrUpdate(libProject);
        //分组明细
        List<DuplicateCheckDoc> documentList = bidDocument.getDocumentList();
        // Group relations are rebuilt only when documents were sent; with an empty list the stored
        // relations stay, and handleDocument below then throws.
        if(documentList!=null&&documentList.size()>0){
            //删除分组明细原有数据
            duplicateCheckGroupFileRelService.deleteByProjectId(libProject.getId());
            //重新添加分组明细
            for (DuplicateCheckDoc doc : documentList){
                String groupId = doc.getGroupId();
                Long fileId = doc.getFileId();
                DuplicateCheckGroupFileRel rel = new DuplicateCheckGroupFileRel();
                rel.setGroupId(groupId);
                rel.setFileId(fileId);
                rel.setProjectId(libProject.getId());
                // Each relation gets a fresh UUID with hyphens removed; the old relations of the
                // project were deleted just before, so saving again cannot repeat a row.
                rel.setId(IdUtils.simpleUUID().replaceAll("-",""));
                duplicateCheckGroupFileRelService.saveData(rel);
            }
        }

        // 赋值项目id
        bidDocument.setProjectId(libProject.getId());
        //处理招标文件
        handleTemplateDocument(bidDocument);
        //处理投标文件数据
        handleDocument(bidDocument);
        DuplicateCheckDocQuery docQuery = new DuplicateCheckDocQuery();
        docQuery.setProjectId(bidDocument.getProjectId());
        // Documents are read back after handleDocument so newly added documents and their group
        // ids are part of the grouping.
        List<DuplicateCheckDoc> documenGroupList = documentService.getGroupFileList(docQuery);
        //分组
        Map<String, DuplicateCheckDocumentGroup> groupMap = new HashMap<>();
        if(documenGroupList!=null&&documenGroupList.size()>0){
            for (DuplicateCheckDoc doc : documenGroupList){
                //分组id
                String groupId = doc.getGroupId();
                //文档id
                String fileId = doc.getId();
                // Each distinct group id makes one group on first sight; later documents of the
                // same group are appended to it.
                DuplicateCheckDocumentGroup group = groupMap.computeIfAbsent(groupId, k -> {
                    DuplicateCheckDocumentGroup newGroup = new DuplicateCheckDocumentGroup();
                    newGroup.setGroupId(groupId);
                    newGroup.setDocumentIdList(new ArrayList<>());
                    newGroup.setExcludeDocumentIdList(new ArrayList<>());
                    newGroup.setSegmentation(false);
                    return newGroup;});
                group.getDocumentIdList().add(fileId);
                // A group's exclusion list starts equal to its own document list, so with several
                // groups each group is checked with its own members listed as excluded.
                group.getExcludeDocumentIdList().add(fileId);
            }
        }
        List<DuplicateCheckDocumentGroup> taskGroupList = new ArrayList<>(groupMap.values());
        if(taskGroupList.size()>0){
            // 只有一个分组时不排除组内文档
            if(taskGroupList.size()==1){
                // With a single group the exclusion list is cleared, since excluding all of its
                // members would leave that group nothing to compare.
                taskGroupList.get(0).setExcludeDocumentIdList(new ArrayList<>());
            }
            DuplicateCheckRequestDto duplicateCheckRequestDto = new DuplicateCheckRequestDto();
            // The request is sent with immediate set to false; when no documents have a group, no
            // check is started at all.
            duplicateCheckRequestDto.setImmediate(false);
            operationService.checkDuplicate(taskGroupList,duplicateCheckRequestDto);
        }

        return ApiResponse.data(bidDocument);
    }

    @Override
    public ApiResponse<Page<DuplicateCheckBidRecord>> listCheckRecord(DuplicateCheckBidRecordQuery bidRecordQuery) {
        // Records are built for one project only; every document pair is looked up in the stored
        // results of that project's documents.
        String projectId = bidRecordQuery.getProjectId();
        List<DuplicateCheckBidRecord> bidRecordList = new ArrayList<>();
        ApiResponse<Page<DuplicateCheckDoc>> documentResponse = documentService.listDocumentByProjectIdList(Arrays.asList(projectId));
        Page<DuplicateCheckDoc> pageDocument = documentResponse.getData();
        List<DuplicateCheckDoc> documentList = pageDocument.getRecords();
        // No documents gives an empty page instead of an empty record list.
        if (CollectionUtils.isEmpty(documentList)) {
            return ApiResponse.data(new Page<>());
        }
        // 本次查重项目涉及到的投标文件id
        List<String> documentIdList = documentList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        resultQuery.setUploadDocIds(documentIdList);
        List<DuplicateCheckResultDto> resultList = resultService.list(resultQuery);
        // Results are keyed by "uploadDocId_similarDocId", so the lookup is directional: a result
        // stored as B_A is not found for the pair A,B. Collectors.toMap throws
        // IllegalStateException if two results share a key.
        Map<String, Double> resultMap = resultList.stream().collect(Collectors.toMap(k -> k.getUploadDocId() + "_" + k.getSimilarDocId(), DuplicateCheckResult::getSimilarity));
        int size = documentList.size();
        for (int i = 0; i < size; i++) {
            DuplicateCheckDoc document1 = documentList.get(i);
            // 状态为2
            if (document1.getTaskStatus().equals("2")) {
                // A document with status "2" gets a single record with no second document and is
                // not paired as document1; it can still be document2 for earlier documents. With
                // A, B, C and B at "2", records come out as A-B, A-C and B alone, but not B-C.
                DuplicateCheckBidRecord bidRecord = new DuplicateCheckBidRecord();
                bidRecord.setDocument1Id(document1.getId());
                bidRecord.setDocument1(document1.getFileName());
                bidRecord.setTaskStatus(document1.getTaskStatus());
                bidRecordList.add(bidRecord);
            } else {
                // Starting j at i+1 visits each unordered pair once, in list order, and a pair is
                // kept only when a similarity result exists for it.
                for (int j = i + 1; j < size; j++) {
                    DuplicateCheckDoc document2 = documentList.get(j);
                    DuplicateCheckBidRecord bidRecord = new DuplicateCheckBidRecord();
                    bidRecord.setDocument1Id(document1.getId());
                    bidRecord.setDocument1(document1.getFileName());
                    bidRecord.setTaskStatus(document1.getTaskStatus());
                    bidRecord.setDocument2Id(document2.getId());
                    bidRecord.setDocument2(document2.getFileName());
                    Double orDefault = resultMap.get(document1.getId() + "_" + document2.getId());
                    if (orDefault != null) {
                        bidRecord.setSimilarity(orDefault);
                        bidRecordList.add(bidRecord);
                    }
                }
            }
        }
        // Every record goes into one page; no current, size or total is set.
        Page<DuplicateCheckBidRecord> page = new Page<>();
        page.setRecords(bidRecordList);
        return ApiResponse.data(page);
    }

    /**
     * Builds the project DTO sent to insertOrUpdate; libResource is always "0" here, and the id is
     * copied as is, so a null id is passed through unchanged.
     */
    private DuplicateCheckProjectDto createLibInfo(DuplicateCheckBidDocument bidDocument) {
        DuplicateCheckProjectDto libProject = new DuplicateCheckProjectDto();
        libProject.setProjectName(bidDocument.getProjectName());
        libProject.setSimilarityBounds(bidDocument.getSimilarityBounds());
        libProject.setWordLength(bidDocument.getWordLength());
        libProject.setLibResource("0");
        // 有id直接填充，没有就忽略
        libProject.setId(bidDocument.getProjectId());
        return libProject;
    }

    /**
     * Brings the stored bid documents of the project in line with the incoming list: new files are
     * queued for loading into the library, and stored documents the list no longer names are
     * deleted.
     */
    private void handleDocument(DuplicateCheckBidDocument bidDocument) {
        List<DuplicateCheckDoc> documentList = bidDocument.getDocumentList();
        // An empty incoming list is refused before any stored document is read, so a check can
        // never run with zero bid documents.
        if (CollectionUtil.isEmpty(documentList)) {
            throw new RuntimeException("传入的待查重标书数量为0,无法进行标书查重");
        }
        // 项目id为空时不处理
        if (StringUtils.isEmpty(bidDocument.getProjectId())) {
            // Without a project id nothing is reconciled, and no documents are added or removed.
            return;
        }
        // 查询原有的投标文件和传入进来的投标文件对比，原有的投标文件里面没有的，新加;原有投标文件中有的，传入进来的投标文件没有的，删除
        DuplicateCheckDocQuery docQuery = new DuplicateCheckDocQuery();
        // Paging is turned off so every stored document of the project is compared, not just the
        // first page.
        docQuery.setPageFlag(false);
        docQuery.setProjectId(bidDocument.getProjectId());
        Page<DuplicateCheckDocDto> docPage = documentService.list(docQuery);
        List<DuplicateCheckDocDto> oldDocumentList = docPage.getRecords();
        DuplicateCheckDocumentCollection collectionCollection = new DuplicateCheckDocumentCollection();
        collectionCollection.setProjectId(bidDocument.getProjectId());
        List<DuplicateCheckDocument> insertedDocumentList = new ArrayList<>();
        // 原投标文件列表为空，传入的投标文件全部新增
        if (CollectionUtil.isEmpty(oldDocumentList)) {
            // With nothing stored yet, every incoming document is queued by file id only, with the
            // CHECK_UPDATE flag.
            for (DuplicateCheckDoc checkDocument : documentList) {
                DuplicateCheckDocument cd = new DuplicateCheckDocument();
                cd.setFileId(checkDocument.getFileId());
                cd.setUpdateLib(DuplicateCheckUpdateModelEnum.CHECK_UPDATE.getFlag());
                insertedDocumentList.add(cd);
            }
            collectionCollection.setPendingInfoList(insertedDocumentList);
            operationService.initLibDocument(collectionCollection);
            return;
        }
        // Stored documents are keyed by id; any id left in this map after the loop is one the
        // caller no longer sent.
        Map<String, DuplicateCheckDocDto> oldDocumentMap = oldDocumentList.stream().collect(Collectors.toMap(DuplicateCheckDoc::getId, d -> d));
        for (DuplicateCheckDoc checkDoc : documentList) {
            // id为空的是新增的投标文件
            if (StringUtils.isBlank(checkDoc.getId())) {
                // A blank id marks a new upload; only its file id is passed on.
                DuplicateCheckDocument cd = new DuplicateCheckDocument();
                cd.setFileId(checkDoc.getFileId());
                cd.setUpdateLib(DuplicateCheckUpdateModelEnum.CHECK_UPDATE.getFlag());
                insertedDocumentList.add(cd);
            } else {
                // A known id keeps the stored document by taking it out of the delete set. Stored
                // a, b, c with incoming [a, new] queues the new file and deletes b and c.
                oldDocumentMap.remove(checkDoc.getId());
            }
        }
        collectionCollection.setPendingInfoList(insertedDocumentList);
        // New documents are loaded before the leftovers are deleted; the insert call runs even
        // when the queue is empty.
        operationService.initLibDocument(collectionCollection);
        // 删除投标文件
        documentService.delete(new ArrayList<>(oldDocumentMap.keySet()));
    }

    /**
     * Reconciles the tender documents under the project's single template project, creating that
     * template project only when documents must be saved and none exists.
     */
    private void handleTemplateDocument(DuplicateCheckBidDocument bidDocument) {
        // 对招标文件进行处理
        List<DuplicateCheckTemplateDoc> templateDocList = bidDocument.getTemplateDocList();
        List<DuplicateCheckTemplateDoc> oldTemplateDocList = new ArrayList<>();
        DuplicateCheckTemplateProject templateProject = null;

        String projectId = bidDocument.getProjectId();
        // The query is built unpaged, so the size check below sees every template project of this
        // id.
        DuplicateCheckTemplateProjectQuery projectQuery = new DuplicateCheckTemplateProjectQuery(projectId, false);
        Page<DuplicateCheckTemplateProject> templateProjectPage = templateManagementService.listTemplateProject(projectQuery);
        List<DuplicateCheckTemplateProject> templateProjectList = templateProjectPage.getRecords();
        // More than one template project for a project id stops the whole save with an exception.
        if (CollectionUtil.isNotEmpty(templateProjectList) && templateProjectList.size() > 1) {
            throw new RuntimeException("查重模板库，关联的projectId:{} 不唯一");
        }
        // 如果不为空，说明招标文件原来保存过
        if (CollectionUtil.isNotEmpty(templateProjectList)) {
            templateProject = templateProjectList.get(0);
            // The stored tender documents are read by the template project's own id, not the
            // business project id.
            Page<DuplicateCheckTemplateDoc> templateDocPage = templateManagementService.listTemplateDoc(new DuplicateCheckTemplateDocQuery(templateProject.getId(), null, false));
            oldTemplateDocList = templateDocPage.getRecords();
        }
        // 待保存的为空 或者 原模板为空。 直接删除、或者直接保存。
        if (CollectionUtil.isEmpty(templateDocList)) {
            // 待保存的为空
            if (CollectionUtil.isNotEmpty(oldTemplateDocList)) {
                // An empty incoming tender list removes all stored tender documents but keeps the
                // template project itself.
                List<String> templateDocumentIdList = oldTemplateDocList.stream().map(DuplicateCheckTemplateDoc::getId).collect(Collectors.toList());
                templateManagementService.removeTemplateDoc(templateDocumentIdList);
            }
            return;
        }
        // A template project is created only here, after an empty incoming list has already
        // returned, so a project without tender documents gets none.
        if (CollectionUtil.isEmpty(templateProjectList)) {
            // 原模板为空
            templateProject = new DuplicateCheckTemplateProject();
            templateProject.setProjectId(bidDocument.getProjectId());
            templateProject.setIsUse("1");
            templateProject.setCreateTime(LocalDateTime.now());
            // The new template project takes a snowflake id as a string and is marked in use with
            // "1".
            templateProject.setId(String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId()));
            templateManagementService.createTemplateProject(templateProject);
        }
        // 给templateDocId设值
        for (DuplicateCheckTemplateDoc templateDoc : templateDocList) {
            // Every incoming tender document, new or kept, is stamped with the template project id
            // and the current time.
            templateDoc.setTemplateProjectId(templateProject.getId());
            templateDoc.setCreateTime(LocalDateTime.now());
        }
        // With nothing stored, all incoming documents are inserted, including any that carry an
        // id.
        if (CollectionUtil.isEmpty(oldTemplateDocList)) {
            // 原招标文件列表为空，直接存入招标文件即可
            templateManagementService.batchAddTemplateDoc(templateDocList);
            return;
        }
        // 待保存招标文件中需要新增的
        List<DuplicateCheckTemplateDoc> insertTemplateDocList = new ArrayList<>();
        // Stored tender documents are keyed by id so incoming ids can strike them off; what
        // remains is removed.
        Map<String, DuplicateCheckTemplateDoc> oldTemplateDocMap = oldTemplateDocList.stream().collect(Collectors.toMap(DuplicateCheckTemplateDoc::getId, k -> k));
        for (DuplicateCheckTemplateDoc templateDoc : templateDocList) {
            // An empty id marks a new tender document to insert; an incoming id that matches
            // nothing stored is neither inserted nor removed.
            if (StringUtils.isEmpty(templateDoc.getId())) {
                insertTemplateDocList.add(templateDoc);
            } else {
                // 在原招标文件中有的，继续保留，未在待保存招标文件中有的，删掉
                oldTemplateDocMap.remove(templateDoc.getId());
            }
        }
        Set<String> deletedTemplateDocIdList = oldTemplateDocMap.keySet();
        // Inserts run before removals, and both calls run even when their list is empty.
        templateManagementService.batchAddTemplateDoc(insertTemplateDocList);
        templateManagementService.removeTemplateDoc(new ArrayList<>(deletedTemplateDocIdList));
    }

    @Override
    public ApiResponse<List<DuplicateCheckResultListDto>> getCheckResultFiles(@RequestBody DuplicateCheckResultListQuery query) {
        // Result files are read by resultService straight from the query, and the list is wrapped
        // without any change.
        List<DuplicateCheckResultListDto> list = resultService.getCheckResultDocList(query);
        return ApiResponse.data(list);
    }
}
