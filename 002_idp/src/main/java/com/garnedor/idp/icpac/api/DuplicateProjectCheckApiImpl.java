/*
 * Exposes the duplicate-check project operations under the library service interface by forwarding
 * each call unchanged to DuplicateCheckProjectServiceImpl. @Primary makes Spring pick this bean
 * wherever more than one IDuplicateCheckLibService implementation is available. Only delete
 * reshapes the result, turning the service's Boolean into the status of a response object.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckLibService;
import com.garnedor.idp.icpac.service.impl.DuplicateCheckProjectServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class DuplicateProjectCheckApiImpl implements IDuplicateCheckLibService {

    /**
     * Injected by concrete type; every method here relies on it and does no checking of its own.
     */
    @Autowired
    private DuplicateCheckProjectServiceImpl projectService;

    /*
        保存转发
     */
    @Override
    public DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto baseInfoDto) {
        DuplicateCheckProjectDto result = projectService.insertOrUpdate(baseInfoDto);
        return result;
    }

    @Override
    public Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery query) {
        Page<? extends DuplicateCheckProject> result = projectService.list(query);
        return result;
    }

    /*
        删除项目，并以删除结果作为响应状态
     */
    @Override
    public IDPApiResponseDto delete(List<String> projectIdList) {
        // The service's outcome is passed straight through, so a false result still yields a
        // response object with status false rather than an exception.
        Boolean result = projectService.delete(projectIdList);
        IDPApiResponseDto return_data = new IDPApiResponseDto();
        return_data.setStatus(result);
        return return_data;
    }

    /*
        查询项目详情
     */
    public DuplicateCheckProject detail(String projectId) {
        // Returned as is; what happens for an unknown id is decided by the service.
        DuplicateCheckProject result = projectService.detail(projectId);
        return result;
    }
}
