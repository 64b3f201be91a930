/*
 * Declares the query and delete operations on bid review task records, on top of the generic
 * MyBatis-Plus CRUD methods inherited from IService for BidProjectTaskPo. The same BidProjectDto
 * carries the filter criteria into the paged, unpaged and condition-based list queries.
 */
package com.garnedor.idp.bidreview.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 标书审查任务表 服务类
 * </p>
 *
 */
public interface BidProjectTaskService extends IService<BidProjectTaskPo> {
    Page<BidProjectTaskPo> getProjectTaskList(BidProjectDto dto);

    List<BidProjectTaskPo> getProjectTaskListNoPage(BidProjectDto dto);

    List<BidProjectTaskPo> getProjectTaskListForCondition(BidProjectDto dto);

    int deleteTaskById(BidProjectTaskPo projectTaskPo);

    Long getTaskNum(Long projectId);

    /**
     * Each row comes back as an untyped map, so callers must know which keys hold the project id
     * and its count.
     */
    List<Map<String, Object>> getTaskNumByProjectIds(List<Long> projectIds);

    BidProjectTaskPo getProjectTaskInfo(BidProjectDto dto);
}
