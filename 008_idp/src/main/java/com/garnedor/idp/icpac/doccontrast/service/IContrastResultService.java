/*
 * Generic ContrastResult service with two lookups: by query object or by task id.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastResultQuery;

import java.util.List;

/**
 *
 * 文档审核文件表 服务类
 *
 */
public interface IContrastResultService extends IService<ContrastResult> {
    /**
     * Filters by the fields of query.
     */
    List<ContrastResult> getList(ContrastResultQuery query);

    /**
     * Returns every result for one task.
     */
    List<ContrastResult> getList(String taskId);
}
