/*
 * Service for main comparison task records: generic MyBatis-Plus CRUD plus one query-driven paged
 * listing.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.entity.query.CompareTaskQuery;

/**
 * <p>
 * 文档比较主记录表 服务类
 * </p>
 *
 */
public interface CompareTaskService extends IService<CompareTask> {

    /**
     * Filters and paging both come from the query object.
     */
    Page<CompareTask> pageList(CompareTaskQuery compareRecordQuery);
}
