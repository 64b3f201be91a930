/*
 * Serves project task result lookups by passing the query DTO straight to two custom mapper
 * queries, one returning result DTOs and one returning persistent result rows. No filtering,
 * paging or conversion happens in this class; which rows come back is decided entirely by the
 * mapper's queries.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskResultDto;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskResultService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectTaskResultMapper;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 任务结果表(BidProjectTaskResult)表服务实现类
 */
@Service
public class BidProjectTaskResultServiceImpl extends ServiceImpl<BidProjectTaskResultMapper,
    BidProjectTaskResultPo> implements BidProjectTaskResultService {
    private static final Logger log = LoggerFactory.getLogger(BidProjectTaskResultServiceImpl.class);
    @Resource
    private BidProjectTaskResultMapper bidProjectTaskResultMapper;

    /**
     * 获取项目任务执行制定列表
     *
     * @param dto 查询实体
     * @return 任务结果表列表
     */
    @Override
    public List<BidProjectTaskResultDto> getProjectTaskResultLists(BidProjectTaskDto dto) {
        // Returns the mapper's DTO-shaped rows unchanged, taking the same query type as
        // getProjectTaskResultList but yielding BidProjectTaskResultDto.
        return bidProjectTaskResultMapper.getProjectTaskResultLists(dto);
    }

    /**
     * 获取项目任务列表
     *
     * @param dto 查询实体
     * @return 任务结果表
     */
    @Override
    public List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto dto) {
        // Delegates to the separately named mapper query whose rows map onto
        // BidProjectTaskResultPo.
        return bidProjectTaskResultMapper.getProjectTaskResultList(dto);
    }
}
