/*
 * Spring's primary DuplicateCheckOperationService for running comparisons. Every checkDuplicate
 * overload ends in one call to DuplicateCheckMonitorService. The project-id form builds one group
 * per stored document and passes through the group-list form, which adds a default request.
 * Progress is read from DuplicateCheckProgress by project id. Status, ignore-sentence,
 * confirmation and library initialisation calls go straight to the doc or monitor service.
 */
package com.garnedor.idp.icpac.api;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentCollection;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroup;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckRequestDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckOperationService;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckMonitorService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * 文档比对比对操作
 *
 */
@Component
@Primary
public class DuplicateCheckOperationServiceImpl implements DuplicateCheckOperationService {

    @Resource
    private DuplicateCheckDocService docService;

    @Resource
    private DuplicateCheckMonitorService duplicateCheckMonitorService;


    @Override
    public void checkDuplicate(List<DuplicateCheckDocumentGroup> taskGroupList, DuplicateCheckRequestDto duplicateCheckRequestDto) throws Exception {
        duplicateCheckMonitorService.checkDuplicate(taskGroupList, duplicateCheckRequestDto);
    }

    @Override
    public IDPApiResponseDto<DuplicateCheckProcess> getProcess(String projectId) {
        // Progress is looked up by project id alone, so it reflects whatever run last reported
        // under that id.
        Integer progress = DuplicateCheckProgress.getProgress(projectId);
        DuplicateCheckProcess process = new DuplicateCheckProcess();
        process.setProcess(progress);
        // The process object is returned as the response through a raw cast, so it must be an
        // IDPApiResponseDto at run time.
        return (IDPApiResponseDto) process;
    }

    @Override
    public void checkDuplicate(List<DuplicateCheckDocumentGroup> taskGroupList) throws Exception {
        // Runs with a default request built from null and false, letting callers without request
        // settings reach the same path.
        DuplicateCheckRequestDto duplicateCheckRequestDto = new DuplicateCheckRequestDto(null, false);
        checkDuplicate(taskGroupList, duplicateCheckRequestDto);
    }

    @Override
    public List<DuplicateCheckDocDto> getStatus(String projectId, String docId) {
        DuplicateCheckDocQuery query = new DuplicateCheckDocQuery();
        query.setProjectId(projectId);
        query.setDocumentId(docId);
        // The paging flag is switched off so one call returns every matching record instead of one
        // page.
        query.setPageFlag(false);

        Page<DuplicateCheckDocDto> page = docService.list(query);
        return page.getRecords();
    }

    @Override
    public IDPApiResponseDto cancelIgnoreSentence(String id) {
        duplicateCheckMonitorService.cancelIgnoreSentence(id);
        IDPApiResponseDto responseDto = new IDPApiResponseDto();
        // The response is returned with no status set; the result of the monitor call is not
        // reflected in it.
        return responseDto;
    }

    @Override
    public IDPApiResponseDto addIgnoreSentence(String documentId, String ignoreSentence) {
        duplicateCheckMonitorService.addIgnoreSentence(documentId, ignoreSentence);
        IDPApiResponseDto responseDto = new IDPApiResponseDto();
        return responseDto;
    }

    @Override
    public ApiResponse<Void> updateConfirmSentence(List<DuplicateCheckSentenceConfirmDto> confirmDto) {
        duplicateCheckMonitorService.updateConfirmSentence(confirmDto);
        return ApiResponse.success();
    }

    /**
     * Unpacks the group list and request carried by Test01 and runs the full-argument check with
     * them.
     */
    @Override
    public void test01(Test01 test01) throws Exception {
        List<DuplicateCheckDocumentGroup> taskGroupList = test01.getTaskGroupList();
        DuplicateCheckRequestDto duplicateCheckRequestDto = test01.getDuplicateCheckRequestDto();
        checkDuplicate(taskGroupList, duplicateCheckRequestDto);
    }

    @Override
    public List<? extends DuplicateCheckDoc> initLibDocument(DuplicateCheckDocumentCollection documentCollection) {
        return duplicateCheckMonitorService.initLibDocument(documentCollection);
    }

    @Override
    public void checkDuplicate(String projectId) throws Exception {
        List<DuplicateCheckDocDto> docDtoList = docService.listByProjectId(projectId);
        List<DuplicateCheckDocumentGroup> taskGroupList = new ArrayList<>();
        for (DuplicateCheckDocDto doc : docDtoList) {
            DuplicateCheckDocumentGroup group = new DuplicateCheckDocumentGroup();
            // Each document becomes its own group under a fresh hyphen-free UUID, with
            // segmentation on. Three documents give three single-document groups, and a project
            // with no documents sends an empty list on.
            group.setGroupId(IdUtil.simpleUUID());
            group.setSegmentation(true);
            group.setDocumentIdList(Collections.singletonList(doc.getId()));
            taskGroupList.add(group);
        }
        checkDuplicate(taskGroupList);
    }
}
