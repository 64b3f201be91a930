/*
 * Service over the duplicate-check config table. It adds lookup by code and an insert-or-update by
 * code to the generic MyBatis-Plus IService operations.
 */
package com.garnedor.idp.icpac.core.paramconfig;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;

public interface DuplicateCheckConfigService extends IService<DuplicateCheckConfig> {


    DuplicateCheckConfig getConfigByCode(String code);

    void setConfig(String code, String content);
}
