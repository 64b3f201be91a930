package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;

/**
 * <p>
 * 查重配置表 服务类
 * </p>
 */
public interface DuplicateCheckConfigService extends IService<DuplicateCheckConfig> {

    /**
     * 根据项目id获取配置控制
     * @param projectId
     * @return
     */
    DuplicateCheckConfig getCtl(String projectId);
}
