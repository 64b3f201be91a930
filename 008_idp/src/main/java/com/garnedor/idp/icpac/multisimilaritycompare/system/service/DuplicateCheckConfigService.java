/*
 * Service over DuplicateCheckConfig that adds a lookup by project id returning one config entity.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckConfig;

public interface DuplicateCheckConfigService extends IService<DuplicateCheckConfig> {
    DuplicateCheckConfig getCtl(String projectId);
}
