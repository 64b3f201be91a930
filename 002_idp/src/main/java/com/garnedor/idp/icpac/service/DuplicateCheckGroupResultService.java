package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.icpac.core.handler.GroupResultHandler;

import java.util.List;

/**
 * <p>
 * 重复组结果表 服务类
 * </p>
 *
 */
public interface DuplicateCheckGroupResultService extends IService<DuplicateCheckGroupResult>, GroupResultHandler {

    /**
     * 查询项目重复组列表
     *
     * @param projectId 项目id
     * @return 项目重复组列表
     */
    List<DuplicateCheckGroupResult> listByProjectId(String projectId);
}
