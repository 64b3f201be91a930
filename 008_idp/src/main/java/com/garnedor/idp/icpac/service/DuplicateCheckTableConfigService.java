package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTableConfig;

import java.util.List;

/**
 * <p>
 * 表格配置表 服务类
 * </p>
 */
public interface DuplicateCheckTableConfigService extends IService<DuplicateCheckTableConfig> {

    /**
     * 根据项目id获取表格配置信息
     * @param projectId
     * @return
     */
    List<DuplicateCheckTableConfig> listByProjectId(String projectId);
}
