package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;

/**
 * 查重功能所需参数配置项service
 *
 */
public interface DuplicateCheckConfigService extends IService<DuplicateCheckConfig> {

    /**
     * 通过code值查询配置
     * */
    DuplicateCheckConfig getConfigByCode(String code);
}
