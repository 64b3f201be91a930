/*
 * Declares the service for task result records: two lookups driven by the same task DTO, one
 * returning persistence objects and one returning DTOs, beside the MyBatis-Plus base operations.
 */
package com.garnedor.idp.bidreview.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskResultDto;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;

import java.util.List;

/**
 * <p>
 * 任务执行结果表 服务类
 * </p>
 */
public interface BidProjectTaskResultService extends IService<BidProjectTaskResultPo> {
    List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto bidProjectTaskDto);

    List<BidProjectTaskResultDto> getProjectTaskResultLists(BidProjectTaskDto bidProjectTaskDto);
}
