package com.garnedor.idp.rule.server.service;

/**
 * 场景提取项文档类型规则联动删除服务接口
 *
 */
public interface RemoveSceneExtractItemDocTypeService {

    /**
     * 删除提取项联动删除关联
     *
     * @param id 提取项id
     */
    void removeItem(Long id);
}
