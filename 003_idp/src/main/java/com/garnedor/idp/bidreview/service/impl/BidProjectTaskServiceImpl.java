/*
 * Spring service that reads and deletes bid-project task rows through MyBatis-Plus, inheriting
 * generic CRUD from ServiceImpl. Some queries go to custom mapper methods (getTaskList,
 * getPageList, getTaskNumByProjectIds), which receive the request DTO or id list unchanged. Others
 * are built here as lambda query wrappers whose filters are added only when the matching DTO field
 * is set.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectTaskMapper;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.util.StringUtils;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BidProjectTaskServiceImpl extends ServiceImpl<BidProjectTaskMapper, BidProjectTaskPo> implements BidProjectTaskService {
    @Resource
    private BidProjectTaskMapper bidProjectTaskMapper;

    private static final Logger log = LoggerFactory.getLogger(BidProjectTaskServiceImpl.class);

    @Override
    public List<BidProjectTaskPo> getProjectTaskListForCondition(BidProjectDto bidProjectDto) {
        return bidProjectTaskMapper.getTaskList(bidProjectDto);
    }

    @Override
    public BidProjectTaskPo getProjectTaskInfo(BidProjectDto bidProjectDto) {
        // Looks the task up by primary key using the DTO's task id, not its project id; a missing
        // row yields null.
        return bidProjectTaskMapper.selectById(bidProjectDto.getTaskId());
    }

    @Override
    public List<BidProjectTaskPo> getProjectTaskListNoPage(BidProjectDto bidProjectDto) {
        LambdaQueryWrapper<BidProjectTaskPo> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The project filter is always applied, so results never span projects.
        lambdaQueryWrapper.eq(BidProjectTaskPo::getProjectId, bidProjectDto.getProjectId());
        // Task name is a substring (LIKE) match, skipped for a null or empty name.
        if (StringUtils.isNotEmpty(bidProjectDto.getTaskName())) {
            lambdaQueryWrapper.like(BidProjectTaskPo::getTaskName, bidProjectDto.getTaskName());
        }
        if (bidProjectDto.getDocId() != null) {
            lambdaQueryWrapper.eq(BidProjectTaskPo::getDocId, bidProjectDto.getDocId());
        }
        // Newest tasks come first, ordered by the creation time inherited from the audit fields.
        lambdaQueryWrapper.orderByDesc(AuditInfoDto::getCreateTime);
        return list(lambdaQueryWrapper);
    }

    /**
     * Counts every task row of one project, with no other filter.
     */
    public Long getTaskNum(Long projectId) {
        LambdaQueryWrapper<BidProjectTaskPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BidProjectTaskPo::getProjectId, projectId);
        return bidProjectTaskMapper.selectCount(queryWrapper);
    }

    @Override
    public List<Map<String, Object>> getTaskNumByProjectIds(List<Long> projectIds) {
        return bidProjectTaskMapper.getTaskNumByProjectIds(projectIds);
    }

    @Override
    public Page<BidProjectTaskPo> getProjectTaskList(BidProjectDto bidProjectDto) {
        // The page size and number come from the DTO; the mapper fills the records and total into
        // this page object.
        Page<BidProjectTaskPo> paging = bidProjectDto.getPage(BidProjectTaskPo.class);
        return bidProjectTaskMapper.getPageList(paging, bidProjectDto);
    }

    @Override
    public int deleteTaskById(BidProjectTaskPo bidProjectTaskPo) {
        LambdaQueryWrapper<BidProjectTaskPo> queryWrapper = new LambdaQueryWrapper<>();
        // With a null id this condition is dropped, so the delete matches every task of the
        // project.
        queryWrapper.eq(bidProjectTaskPo.getId() != null, BidProjectTaskPo::getId, bidProjectTaskPo.getId());
        queryWrapper.eq(BidProjectTaskPo::getProjectId, bidProjectTaskPo.getProjectId());
        return bidProjectTaskMapper.delete(queryWrapper);
    }
}
