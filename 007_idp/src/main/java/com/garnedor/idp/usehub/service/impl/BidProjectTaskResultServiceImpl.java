/*
 * Serves project task results by passing a task query object straight to two mapper queries. One
 * query returns result entities and the other returns result DTOs. No filtering, mapping or
 * caching is added here, and the only fields are the injected mapper and the logger.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.usehub.dao.mapper.BidProjectTaskResultMapper;
import com.garnedor.usehub.dto.BidProjectTaskDto;
import com.garnedor.usehub.dto.BidProjectTaskResultDto;
import com.garnedor.usehub.po.BidProjectTaskResultPo;
import com.garnedor.usehub.service.BidProjectTaskResultService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @ClassName BidProjectTaskResultServiceImpl
 * @Description 项目任务结果服务层
 */
@Service
public class BidProjectTaskResultServiceImpl extends ServiceImpl<BidProjectTaskResultMapper, BidProjectTaskResultPo> implements BidProjectTaskResultService {

    @Resource
    private BidProjectTaskResultMapper bidProjectTaskResultMapper;

    private static final Logger log = LoggerFactory.getLogger(BidProjectTaskResultServiceImpl.class);

    /**
     * Delegates the query object to the mapper unchanged, so the selection rules live in the
     * mapper query.
     */
    @Override
    public List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto dto) {
        return bidProjectTaskResultMapper.getProjectTaskResultList(dto);
    }

    /**
     * Takes the same query object as the method above, but the mapper returns
     * BidProjectTaskResultDto rows instead of entities.
     */
    @Override
    public List<BidProjectTaskResultDto> getProjectTaskResultLists(BidProjectTaskDto dto) {
        return bidProjectTaskResultMapper.getProjectTaskResultLists(dto);
    }
}
