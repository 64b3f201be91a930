package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

/**
 * <p>
 * 查重项目表 服务类
 * </p>
 */
public interface DuplicateCheckProjectService extends IService<DuplicateCheckProject> {

    /**
     * 构建比对库
     * @param projectDto
     * @return
     */
    DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto projectDto);

    /**
     * 比对文档库列表
     * @param query
     * @return
     */
    List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery query);

    /**
     * 删除比对库
     * @param ids
     * @return
     */
    Boolean delete(List<String> ids);

    /**
     * 查重项目列表
     * @param projectQuery
     * @return
     */
    Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery projectQuery);

    /**
     * 查重项目列表
     * @param projectQuery
     * @return
     */
    List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery projectQuery);

    /**
     * 查询项目详情
     * @param id
     * @return
     */
    DuplicateCheckProjectDto detail(String id);

    /**
     * 根据项目和配置id获取项目详情
     * @param id
     * @param configId
     * @return
     */
    DuplicateCheckProjectDto detailWithConfigInfo(String id, String configId);


    /**
     * 获取临时文档库
     * @return
     */
    List<DuplicateCheckProjectDto> getTmpDocumentLib();


    /**
     * 查看名称是否已存在
     * @param projectDto
     * @return
     */
    List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto projectDto);
}
