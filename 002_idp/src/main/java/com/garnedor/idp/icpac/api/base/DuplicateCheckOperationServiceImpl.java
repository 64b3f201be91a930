/*
 * Carries out duplicate-check operations: maintaining template projects and their documents,
 * setting up a project's document library, deleting documents, changing a sentence's ignore state
 * and running check tasks. Each path that starts a check task turns a DuplicateCheckOperationParam
 * (groups of document params) into a DuplicateCheckContext through buildContext and gives it to a
 * new DuplicateCheckTaskDispatcher. Records are changed through the injected services before the
 * matching task is dispatched. Deletions queue an asynchronous DELETE task, and new template
 * documents run a synchronous ADD_TEMPLATE task that loads each file's bytes. Apart from the
 * injected services, the class keeps no state between calls.
 */
package com.garnedor.idp.icpac.api.base;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckChapterService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckProjectService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateProjectService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDeleteOperationParam;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckTemplateDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckOperationParam;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.executor.DuplicateCheckTaskDispatcher;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.storage.builder.DuplicateCheckCandidateDocumentBuilder;
import com.garnedor.idp.icpac.core.storage.builder.DuplicateCheckCandidateGroupBuilder;
import com.garnedor.idp.icpac.core.storage.builder.DuplicateCheckContextBuilder;
import com.garnedor.idp.icpac.core.storage.builder.DuplicateCheckParamConfigurationBuilder;
import com.garnedor.idp.icpac.custom.resulthandler.TemplateDocumentResultHandler;
import com.garnedor.idp.icpac.custom.sentencehandler.DefaultSentenceHandler;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarityUpdaterService;
import com.garnedor.idp.interf.DocInfoIoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 查重服务操作
 * <pre>
 * <b>说明:</b>
 *    用于执行查重相关任务
 * </pre>
 */
@Service
public class DuplicateCheckOperationServiceImpl implements DuplicateCheckOperationService {

    /**
     * 章节服务
     */
    @Resource
    private DuplicateCheckChapterService chapterService;

    /**
     * 项目服务
     */
    @Resource
    private DuplicateCheckProjectService projectService;

    /**
     * 分组服务
     */
    @Resource
    private DuplicateCheckGroupFileRelService groupFileRelService;

    /**
     * 文件服务
     */
    @Resource
    private DocInfoIoService ioService;

    /**
     * 句子服务
     */
    @Resource
    private DuplicateCheckSentenceService sentenceService;

    /**
     * 模板服务
     */
    @Resource
    private DuplicateCheckTemplateProjectService templateProjectService;

    /**
     * 文档服务
     */
    @Resource
    private DuplicateCheckDocService docService;

    /**
     * 模板服务
     */
    @Resource
    private DuplicateCheckTemplateDocService templateDocService;

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckOperationServiceImpl.class);

    /**
     * Used by both ignore-sentence methods to recompute a document's similarity after one of its
     * sentences changes.
     */
    @Resource
    private DuplicateCheckSimilarityUpdaterService similarityUpdaterService;

    /**
     * Brings a template project's documents into line with the submitted list. Documents without
     * an id are inserted and indexed. Stored documents whose ids are missing from the list are
     * removed and queued for deletion. Submitted documents with ids are left as they are.
     */
    @Override
    public ApiResponse<DuplicateCheckTemplateProject> executeUpdateDuplicateTemplateDocument(DuplicateCheckTemplateProject templateProject) {
        List<DuplicateCheckTemplateDoc> templateDocList = templateProject.getTemplateDocList();
        // An existing project submitted with no documents is removed as a whole, and every
        // template document still linked to it is queued for deletion.
        if(CollectionUtils.isEmpty(templateDocList) && StringUtils.isNotEmpty(templateProject.getId())){

            templateProjectService.removeById(templateProject.getId());
            // The documents are read after the project row is removed, so only the stored document
            // rows are used to find what to delete.
            List<DuplicateCheckTemplateDoc> docList1 = templateDocService.listByTemplateProjectId(Arrays.asList(templateProject.getId()));
            if(CollectionUtils.isNotEmpty(docList1)){
                List<String> docIdList = docList1.stream().map(DuplicateCheckTemplateDoc::getId).collect(Collectors.toList());
                dispatchDelete(templateProject.getId(), docIdList);
            }
            return ApiResponse.data(templateProject);
        }

        // A new project is saved first so that its generated id can be stamped on each document
        // and used in the queries below.
        if(StringUtils.isEmpty(templateProject.getId())){
            templateProjectService.save(templateProject);
        }


        templateDocList.forEach(doc -> doc.setTemplateProjectId(templateProject.getId()));
        DuplicateCheckTemplateDocQuery templateDocQuery = new DuplicateCheckTemplateDocQuery();
        templateDocQuery.setTemplateProjectId(templateProject.getId());
        templateDocQuery.setPageFlag(false);
        // With page flag false the query loads every document of the project rather than a single
        // page.
        Page<DuplicateCheckTemplateDoc> docPage = templateDocService.list(templateDocQuery);
        List<DuplicateCheckTemplateDoc> docList = null;
        if(docPage != null){
            docList = docPage.getRecords();
        }
        Set<String> removeSet = new HashSet<>(); // 删除的项目
        List<DuplicateCheckTemplateDoc> insertList = new ArrayList<>();
        Collection<DuplicateCheckTemplateDoc> execList;
        // If the project has no stored documents, every submitted document is new, so execList,
        // insertList and the submitted list all point to the same list.
        if(CollectionUtils.isEmpty(docList)){
            execList = insertList = templateDocList;
            templateDocService.batchInset(templateDocList);
        } else {
            // Starts from every stored id and drops each one that is submitted again. Example:
            // stored {A,B,C}, submitted [A, new, C] gives insertList [new] and removeSet {B}.
            removeSet = docList.stream().map(DuplicateCheckTemplateDoc::getId).collect(Collectors.toSet());
            for (DuplicateCheckTemplateDoc templateDoc : templateDocList) {
                String docId = templateDoc.getId();
                if(StringUtils.isEmpty(docId)){
                    insertList.add(templateDoc);
                } else {
                    // Submitted ids that match no stored document are simply ignored here. They
                    // are neither inserted nor removed.
                    removeSet.remove(docId);
                }
            }
            if(CollectionUtils.isNotEmpty(insertList)){
                templateDocService.saveBatch(insertList);
            }
            if(CollectionUtils.isNotEmpty(removeSet)){
                templateDocService.removeByIds(removeSet);
            }
            execList = insertList;
        }

        // Only the newly inserted documents are indexed. Documents that were already stored are
        // not sent to the template task again.
        if(CollectionUtils.isNotEmpty(execList)){
            dispatchTemplateAdd(templateProject, insertList);
        }

        // The rows are already removed above, and this queues the asynchronous DELETE task for the
        // same ids.
        if(CollectionUtils.isNotEmpty(removeSet)){
            dispatchDelete(templateProject.getId(), removeSet);
        }
        return ApiResponse.data(templateProject);
    }

    /**
     * Copies the parameter tree into builder-made objects. Each document param becomes a candidate
     * document, and each group param becomes a candidate group carrying its documents and its
     * chosen and excluded ids. Operation-level settings go on the context.
     */
    private DuplicateCheckContext buildContext(DuplicateCheckOperationParam operationParam) {

        // Raw lists are used because they only pass the builders' created objects on to the group
        // and context builders.
        List candidateGroupList = new ArrayList<>();
        for (DuplicateCheckGroupParam groupParam : operationParam.getGroupParamList()) {

            List candidateDocumentList = new ArrayList<>();
            for (DuplicateCheckDocumentParam documentParam : groupParam.getDocumentInfoList()) {
                DuplicateCheckCandidateDocumentBuilder documentBuilder = DuplicateCheckCandidateDocumentBuilder.build();
                documentBuilder.documentId(documentParam.getDocumentId());
                documentBuilder.file(documentParam.getFile());
                documentBuilder.paramConfiguration(documentParam.getParamConfiguration());
                candidateDocumentList.add(documentBuilder.create());
            }

            DuplicateCheckCandidateGroupBuilder groupBuilder = DuplicateCheckCandidateGroupBuilder.build();
            groupBuilder.groupId(groupParam.getGroupId());
            groupBuilder.groupName(groupParam.getGroupName());
            groupBuilder.paramConfiguration(groupParam.getParamConfiguration());
            groupBuilder.addAllCandidateDocument(candidateDocumentList);
            groupBuilder.addAllChooseDocumentId(groupParam.getChooseDocumentIdList());
            groupBuilder.addAllExcludeDocumentId(groupParam.getExcludeDocumentIdList());

            candidateGroupList.add(groupBuilder.create());
        }

        // The project id becomes the context's library id, so the check runs against that
        // project's library.
        DuplicateCheckContextBuilder contextBuilder = DuplicateCheckContextBuilder.build();

        contextBuilder.operationModel(operationParam.getOperationModel());
        contextBuilder.libId(operationParam.getProjectId());
        contextBuilder.resultPersistence(operationParam.getResultPersistence());
        contextBuilder.paramConfiguration(operationParam.getParamConfiguration());
        contextBuilder.checkModel(operationParam.getCheckModel());
        contextBuilder.executorModelEnum(operationParam.getExecutorModelEnum());
        contextBuilder.addAllCensorOver(operationParam.getCensorOverInterfaces());
        contextBuilder.addAllCandidateGroup(candidateGroupList);
        contextBuilder.groupResultHandler(operationParam.getGroupResultHandler());

        DuplicateCheckContext context = contextBuilder.create();
        // The ids of all documents already stored for the project are attached to the context. If
        // there are none, the context's document id list is left unset.
        List<? extends DuplicateCheckDoc> docList = docService.listByProjectId(operationParam.getProjectId());
        if(CollectionUtils.isNotEmpty(docList)){
            context.setDocumentIdList(docList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList()));
        }
        return context;
    }

    /**
     * Swaps each document's external group id for the id of a group-file relation row saved for
     * this project. Only the first document seen in each external group creates a relation, using
     * that document's file id.
     */
    private void assignGroupIds(List<DuplicateCheckDocDto> infos, String projectId) {
        if(CollectionUtils.isEmpty(infos)){
            return;
        }

        Map<String, String> groupIdMap = new HashMap<>();
        // Example: documents in groups g1, g1 and g2 save two relations, r1 and r2, and the
        // documents end up with r1, r1 and r2.
        for (DuplicateCheckDoc docInfo : infos) {
            String ext_GroupId = docInfo.getGroupId();
            String groupId = groupIdMap.get(ext_GroupId);
            // A group not yet in the map has no relation row in this call yet. HashMap accepts a
            // null key, so documents with no group id share a single relation.
            if(StringUtils.isEmpty(groupId)){
                DuplicateCheckGroupFileRel fileRel = new DuplicateCheckGroupFileRel();
                fileRel.setGroupId(ext_GroupId);
                fileRel.setProjectId(projectId);
                fileRel.setFileId(docInfo.getFileId());
                groupFileRelService.save(fileRel);
                groupId = fileRel.getId();
                groupIdMap.put(ext_GroupId, groupId);
            }
            // The document's group id is overwritten in place, and saveDocuments later stores this
            // relation id.
            docInfo.setGroupId(groupId);
        }
    }
    /**
     * Loads the stored bytes of a file by id and wraps them as a MultipartFile so they can be
     * passed as a document param's file.
     */
    public MultipartFile getFile(Long fileId){
        FileBytesInfo fileBytesInfo = ioService.getFileBytesInfo(fileId);
        String fileName = fileBytesInfo.getFileName();
        // The stored file name is used as both the form field name and the original file name, and
        // no content type is set.
        return new MockMultipartFile(fileName, fileName, null, fileBytesInfo.getFileBytes());
    }

    /**
     * Deletes the document records first and then queues the asynchronous DELETE task for the same
     * ids in the same project.
     */
    @Override
    public ApiResponse<Void> executeDeleteOperation(DuplicateCheckDeleteOperationParam deleteParam) {
        docService.delete(deleteParam.getDocumentIdList());
        dispatchDelete(deleteParam.getProjectId(), deleteParam.getDocumentIdList());
        return ApiResponse.success();
    }

    /**
     * Changes the sentence's ignore state through the sentence service, then recomputes the
     * similarity of the document that contains it and writes the new values back.
     */
    @Override
    public IDPApiResponseDto addIgnoreSentence(String sentenceId, String ignoreMethod) {
        // The returned sentence supplies the document id. Both document reads below use that same
        // id.
        DuplicateCheckSentence sentence = sentenceService.updateIgnoreSentence(sentenceId, "");
        DuplicateCheckDocDto targetDoc = docService.simpleDetail(sentence.getDocId());
        DuplicateCheckDocDto infoDoc = docService.simpleDetail(sentence.getDocId());
        // The similarity is recalculated from the document's current state, so it reflects the
        // ignore change just stored.
        List<DuplicateCheckSentenceDto> changedDoc = similarityUpdaterService.calcSimilarityAfterChange(Collections.singletonList(infoDoc));
        similarityUpdaterService.updateSimilarity(changedDoc, targetDoc);
        return new IDPApiResponseDto();
    }

    /**
     * Saves or updates the project, assigns relation-based group ids to its documents,
     * synchronises its document rows, and replaces its chapters when chapters are supplied.
     */
    @Override
    public ApiResponse<DuplicateCheckProjectDto> executeInitDuplicateLibrary(DuplicateCheckProjectDto projectDto) {
        // The returned dto is used from here on, because it carries the project id that the steps
        // below need.
        projectDto = projectService.insertOrUpdate(projectDto);
        String projectId = projectDto.getId();
        List<DuplicateCheckDocDto> documentInfoList = projectDto.getDocumentInfoList();
        // An empty document list ends in a RuntimeException. At that point the project row has
        // already been written, but no documents or chapters have been touched.
        if (CollectionUtils.isEmpty(documentInfoList)) {
            String defaultGroupId = DuplicateCheckGroupController.transient_("");
            documentInfoList.forEach(x -> {
                if (StringUtils.isEmpty(defaultGroupId))  x.setGroupId(defaultGroupId);
            });
            throw new RuntimeException(ProjectDeleteSchedule.abstract_(""));
        }
        // Group ids must be swapped for relation ids before the documents are saved, since
        // saveDocuments stores whatever group id each document holds.
        assignGroupIds(projectDto.getDocumentInfoList(), projectId);
        saveDocuments(projectDto.getDocumentInfoList(), projectId);

        List chapterList = projectDto.getChapterList();
        // Chapters are replaced as a whole: all existing chapters of the project are deleted and
        // the submitted list is inserted. Submitting no chapters keeps the existing ones.
        if(CollectionUtils.isNotEmpty(chapterList)){
            chapterService.deleteByProjectIds(Arrays.asList(projectId));
            chapterService.insert(chapterList, projectId);
        }
        return ApiResponse.data(projectDto);
    }

    /**
     * Runs a check exactly as described by the caller's parameters. Whether it runs synchronously
     * or asynchronously follows the executor model in operationParam.
     */
    @Override
    public ApiResponse<Void> executeDuplicateOperation(DuplicateCheckOperationParam operationParam) {
        DuplicateCheckContext context = buildContext(operationParam);
        DuplicateCheckTaskDispatcher dispatcher = new DuplicateCheckTaskDispatcher(context);
        dispatcher.dispatch();
        return ApiResponse.success();
    }

    /**
     * Makes the project's stored documents match the submitted list. Documents with a blank id are
     * saved as new. Documents whose id matches a stored one are updated. Stored documents left
     * unmatched are deleted.
     */
    private void saveDocuments(List<DuplicateCheckDocDto> infos, String finalProjectId) {

        if (CollectionUtil.isEmpty(infos)) {
            throw new RuntimeException(DuplicateCheckGroupController.transient_(""));
        }

        if(StringUtils.isEmpty(finalProjectId)){
            throw new RuntimeException(ProjectDeleteSchedule.abstract_(""));
        }

        // Each submitted document is stamped with the project id before it is saved, so new rows
        // belong to this project.
        infos.forEach(x -> x.setProjectId(finalProjectId));
        DuplicateCheckDocQuery checkDocQuery = new DuplicateCheckDocQuery();
        checkDocQuery.setPageFlag(false);
        checkDocQuery.setProjectId(finalProjectId);
        // Loads all of the project's documents without paging, to compare them with the submitted
        // list.
        Page<DuplicateCheckDocDto> page = docService.list(checkDocQuery);
        List<DuplicateCheckDocDto> docList = page.getRecords();
        List<DuplicateCheckDoc> saveList = new ArrayList<>();
        if(CollectionUtil.isEmpty(docList)){
            docService.batchSaveDocInfo(infos);
        }

        // The map is keyed by document id. Each match found below is removed from it, so whatever
        // remains afterwards is what was not resubmitted.
        Map<String, DuplicateCheckDocDto> docMap = docList.stream().collect(Collectors.toMap(DuplicateCheckDoc::getId, x -> x));
        List<DuplicateCheckDoc> execList = new ArrayList<>();
        // Example: stored {d1,d2,d3}, submitted [d1, blank, d9] gives saveList [blank], execList
        // [d1] and delIdList [d2,d3]. d9 matches nothing and is skipped.
        for (DuplicateCheckDoc info : infos) {
            if(StringUtils.isBlank(info.getId())){
                saveList.add(info);
            } else if(docMap.remove(info.getId()) != null) {
                info.setTaskStatus("");
                execList.add(info);
            }
        }

        // Copied into a list because the delete parameter takes a list of ids.
        List<String> delIdList = new ArrayList<>(docMap.keySet());

        // 删除已不在提交列表中的原有文档
        if(CollectionUtils.isNotEmpty(delIdList)){
            // Goes through executeDeleteOperation, so the asynchronous DELETE task is also queued
            // for these documents.
            executeDeleteOperation(new DuplicateCheckDeleteOperationParam(finalProjectId, delIdList));
            docService.delete(delIdList);
        }
        // New documents are saved even when saveList is empty. Matched documents, whose task
        // status was overwritten above, are then updated by id.
        docService.batchSaveDocInfo(saveList);
        if(CollectionUtils.isNotEmpty(execList)){
            docService.updateBatchById(execList);
        }
    }

    /**
     * Mirrors addIgnoreSentence: it changes the sentence's ignore state, then recomputes and
     * stores the similarity of the containing document.
     */
    @Override
    public IDPApiResponseDto cancelIgnoreSentence(String sentenceId) {

        // The sentence service is called with the same arguments as in addIgnoreSentence.
        DuplicateCheckSentence sentence = sentenceService.updateIgnoreSentence(sentenceId, "");

        DuplicateCheckDocDto targetDoc = docService.simpleDetail(sentence.getDocId());
        DuplicateCheckDocDto infoDoc = docService.simpleDetail(sentence.getDocId());
        List<DuplicateCheckSentenceDto> changedDoc = similarityUpdaterService.calcSimilarityAfterChange(Collections.singletonList(infoDoc));
        similarityUpdaterService.updateSimilarity(changedDoc, targetDoc);

        return new IDPApiResponseDto();
    }

    /**
     * Queues a DELETE task for the given document ids in the project with the given id. It returns
     * at once when no ids are given.
     */
    private void dispatchDelete(final String id, Collection<String> removeSet) {
        if(CollectionUtils.isEmpty(removeSet)){
            return;
        }

        DuplicateCheckOperationParam operationParam = new DuplicateCheckOperationParam();
        // The delete runs asynchronously, so the caller's database changes do not wait for the
        // task to finish.
        operationParam.setExecutorModelEnum(DuplicateCheckExecuteModelEnum.ASYNC);
        operationParam.setOperationModel(DuplicateCheckOperationEnum.DELETE);
        operationParam.setParamConfiguration(DuplicateCheckParamConfigurationBuilder.build().simiThresh(80D).create());
        operationParam.setProjectId(id);

        DuplicateCheckGroupParam groupParam = new DuplicateCheckGroupParam();
        // The group gets a fresh random id because it exists only to carry the documents for this
        // one task.
        groupParam.setGroupId(IdUtil.simpleUUID());
        groupParam.setGroupName(DuplicateCheckGroupController.transient_(""));
        operationParam.setGroupParamList(Arrays.asList(groupParam));

        // Each document param carries only the document id and no file, since deleting needs no
        // file contents.
        for (String docId : removeSet) {
            DuplicateCheckDocumentParam documentParam = new DuplicateCheckDocumentParam();
            documentParam.setDocumentId(docId);
            groupParam.addDocumentParam(documentParam);
        }

        DuplicateCheckContext duplicateCheckContext = buildContext(operationParam);
        DuplicateCheckTaskDispatcher dispatcher = new DuplicateCheckTaskDispatcher(duplicateCheckContext);
        dispatcher.dispatch();
    }

    /**
     * Indexes newly added template documents for a template project. It loads each document's file
     * and runs an ADD_TEMPLATE task using the template document service to store the results. An
     * empty list is only logged.
     */
    private void dispatchTemplateAdd(DuplicateCheckTemplateProject templateProject, List<DuplicateCheckTemplateDoc> execList) {
        if(CollectionUtils.isEmpty(execList)){
            log.error(ProjectDeleteSchedule.abstract_(""), execList);
            return;
        }

        DuplicateCheckOperationParam operationParam = new DuplicateCheckOperationParam();
        operationParam.setExecutorModelEnum(DuplicateCheckExecuteModelEnum.ASYNC);
        operationParam.setOperationModel(DuplicateCheckOperationEnum.ADD_TEMPLATE);
        // Sentences are extracted with DefaultSentenceHandler and results handled by
        // TemplateDocumentResultHandler. The update model NO_CHECK is set for template storage.
        operationParam.setParamConfiguration(DuplicateCheckParamConfigurationBuilder.build()
                .candidateElementExtractor(new DefaultSentenceHandler())
                .resultHandler(new TemplateDocumentResultHandler())
                .simiThresh(80.0)
                .updateModel(DuplicateCheckUpdateModelEnum.NO_CHECK)
                .create());
        operationParam.setProjectId(templateProject.getId());
        // Results are persisted through the template document service instead of the default
        // persistence.
        operationParam.setResultPersistence(templateDocService);

        DuplicateCheckGroupParam groupParam = new DuplicateCheckGroupParam();
        groupParam.setGroupId(IdUtil.simpleUUID());
        groupParam.setGroupName(DuplicateCheckGroupController.transient_(""));
        operationParam.setGroupParamList(Arrays.asList(groupParam));

        // Every file is read into memory before dispatch, one getFile call per template document,
        // in list order.
        for (DuplicateCheckTemplateDoc templateDoc : execList) {
            MultipartFile multipartFile = getFile(templateDoc.getFileId());
            DuplicateCheckDocumentParam documentParam = new DuplicateCheckDocumentParam();
            documentParam.setDocumentId(templateDoc.getId());
            documentParam.setFile(multipartFile);
            groupParam.addDocumentParam(documentParam);
        }

        // 模板文档入库按同步方式执行
        operationParam.setExecutorModelEnum(DuplicateCheckExecuteModelEnum.SYNC);
        DuplicateCheckContext duplicateCheckContext = buildContext(operationParam);
        DuplicateCheckTaskDispatcher dispatcher = new DuplicateCheckTaskDispatcher(duplicateCheckContext);
        dispatcher.dispatch();
    }
}
