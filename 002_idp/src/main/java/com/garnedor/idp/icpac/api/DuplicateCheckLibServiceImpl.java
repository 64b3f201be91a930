/*
 * Spring's primary IDuplicateCheckLibService for project management. Each call is handed to the
 * concrete DuplicateCheckProjectServiceImpl, and the result comes back unchanged. The only
 * exception is delete, which wraps its Boolean outcome in an IDPApiResponseDto.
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

/**
 * 文档比对
 * 项目管理相关
 *
 */
@Service
@Primary
public class DuplicateCheckLibServiceImpl implements IDuplicateCheckLibService {

    @Autowired
    private DuplicateCheckProjectServiceImpl projectService;

    @Override
    public DuplicateCheckProject detail(String id) {
        return projectService.detail(id);
    }

    @Override
    public Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery query) {
        return projectService.list(query);
    }

    @Override
    public IDPApiResponseDto delete(List<String> ids) {
        // The status simply carries the project service's result, so callers read success or
        // failure from it.
        Boolean flag = projectService.delete(ids);
        IDPApiResponseDto responseDto = new IDPApiResponseDto();
        responseDto.setStatus(flag);
        return responseDto;
    }


    @Override
    public DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto projectDto) {
        return projectService.insertOrUpdate(projectDto);
    }

}
