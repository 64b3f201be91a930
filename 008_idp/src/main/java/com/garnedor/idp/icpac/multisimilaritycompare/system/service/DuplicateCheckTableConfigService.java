package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckTableConfig;

import java.util.List;

/**
 * <p>
 * 查重表格设置服务类
 * </p>
 *
 */
public interface DuplicateCheckTableConfigService extends IService<DuplicateCheckTableConfig> {

    /**
     * 根据项目id获取所有的表格列
     *
     * @param projectId 项目id
     * @return 结果集合
     */
    List<DuplicateCheckTableConfig> listByProjectId(String projectId);
}
