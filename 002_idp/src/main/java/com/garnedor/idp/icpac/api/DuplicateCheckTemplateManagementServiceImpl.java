/*
 * Spring's primary DuplicateCheckTemplateManagementService. It keeps the template database tables
 * and the monitor's template store in step. Adding writes rows through the template doc service,
 * then registers the documents with DuplicateCheckMonitorService. Removing fetches the rows first,
 * deletes them, and then asks the monitor to drop the same documents. Deleting a template project
 * routes its documents through that same removal path, while listing and project creation go
 * straight to the doc and project services.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateProjectQuery;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckTemplateManagementService;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.service.DuplicateCheckMonitorService;
import com.garnedor.idp.icpac.service.DuplicateCheckTemplateDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckTemplateProjectService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class DuplicateCheckTemplateManagementServiceImpl implements DuplicateCheckTemplateManagementService {

    @Resource
    private DuplicateCheckMonitorService monitorService;
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTemplateManagementServiceImpl.class);

    @Resource
    private DuplicateCheckTemplateDocService tempDocService;

    @Resource
    private DuplicateCheckTemplateProjectService tempProjectService;

    @Override
    public boolean deleteTemplateProject(List<String> templateIdList) {
        // An empty or null id list only logs a warning and still reports true.
        if (CollectionUtils.isEmpty(templateIdList)) {
            log.warn(DuplicateCheckResult.instanceof_(""));
            return true;
        }
        tempProjectService.removeByIds(templateIdList);

        // Documents are looked up by the deleted project ids and removed through
        // removeTemplateDoc, so the monitor's copies go too, not just the rows.
        List<DuplicateCheckTemplateDoc> docList = tempDocService.listByTemplateProjectId(templateIdList);
        if (CollectionUtils.isNotEmpty(docList)) {
            List<String> collect = docList.stream().map(DuplicateCheckTemplateDoc::getId).collect(Collectors.toList());
            removeTemplateDoc(collect);
        }
        return true;
    }

    @Override
    public DuplicateCheckTemplateDoc addTemplateDoc(DuplicateCheckTemplateDoc duplicateCheckTemplateDoc) {
        DuplicateCheckTemplateDoc result = tempDocService.insert(duplicateCheckTemplateDoc);
        // The monitor receives the argument object rather than the value returned by insert.
        monitorService.batchAddTemplateDoc(Arrays.asList(duplicateCheckTemplateDoc));
        return result;
    }

    @Override
    public ApiResponse<List<DuplicateCheckTemplateDoc>> batchAddTemplateDoc(List<DuplicateCheckTemplateDoc> docList) {
        // The list is replaced by what batchInset returns, so the monitor and the caller both see
        // the inserted records.
        docList = tempDocService.batchInset(docList);
        monitorService.batchAddTemplateDoc(docList);
        return ApiResponse.data(docList);
    }

    @Override
    public ApiResponse<Page<DuplicateCheckTemplateDoc>> listTemplateDocByProjectIdList(List<String> projectId) {
        Page<DuplicateCheckTemplateDoc> result = tempDocService.listTemplateDocByProjectIdList(projectId);
        return ApiResponse.data(result);
    }

    @Override
    public ApiResponse<Page<DuplicateCheckTemplateProject>> listTemplateProjectByProjectIdList(List<String> projectIdList) {
        Page<DuplicateCheckTemplateProject> page = tempProjectService.listTemplateProjectByProjectIdList(projectIdList);
        return ApiResponse.data(page);
    }

    @Override
    public boolean removeTemplateDoc(List<String> idList) {
        if (CollectionUtils.isEmpty(idList)) {
            log.warn(DuplicateCheckProgress.volatile_(""));
            return true;
        }
        // 先查要删除的文档，后续删除模板库比对引擎中的数据使用
        List<DuplicateCheckTemplateDoc> removals = tempDocService.listByIds(idList);
        // Rows are deleted only after they were read, because the monitor call needs the removed
        // documents; reading after the delete would hand it nothing.
        tempDocService.removeByIds(idList);
        monitorService.deleteTemplateDocument(removals);
        // Always true; neither the row delete nor the monitor call feeds into the return value.
        return true;
    }

    @Override
    public Page<DuplicateCheckTemplateDoc> listTemplateDoc(DuplicateCheckTemplateDocQuery query) {
        return tempDocService.list(query);
    }

    @Override
    public Page<DuplicateCheckTemplateProject> listTemplateProject(DuplicateCheckTemplateProjectQuery query) {
        return tempProjectService.list(query);
    }

    @Override
    public DuplicateCheckTemplateProject createTemplateProject(DuplicateCheckTemplateProject project) {
        return tempProjectService.insert(project);
    }
}
