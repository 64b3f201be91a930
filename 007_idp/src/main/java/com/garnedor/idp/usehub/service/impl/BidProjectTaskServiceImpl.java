/*
 * Reads, counts and deletes procurement project task rows through MyBatis-Plus. Each method builds
 * a fresh query wrapper from its argument and passes it to the injected mapper or to the inherited
 * list method. Optional filters are added only when their DTO fields are set, and the paged query
 * takes its page number and size from the same DTO.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.usehub.dao.mapper.BidProjectTaskMapper;
import com.garnedor.idp.usehub.entity.dto.ReviewExecuteDto;
import com.garnedor.usehub.dto.BidProjectDto;
import com.garnedor.usehub.po.BidProjectTaskPo;
import com.garnedor.usehub.service.BidProjectTaskService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description 采购项目任务管理表(BidProjectTask)表服务实现类
 **/
@Service
public class BidProjectTaskServiceImpl extends ServiceImpl<BidProjectTaskMapper, BidProjectTaskPo> implements BidProjectTaskService {

    private static final Logger log = LoggerFactory.getLogger(BidProjectTaskServiceImpl.class);

    @Resource
    private BidProjectTaskMapper bidProjectTaskMapper;

    /**
     * 采购管理项目的任务分页列表
     * @param bidProjectDto
     * @return
     */
    @Override
    public Page<BidProjectTaskPo> getProjectTaskList(BidProjectDto bidProjectDto) {
        // The page carries the DTO's current and size values, and selectPage fills this object
        // with the matching records and total.
        Page<BidProjectTaskPo> iPage = new Page<>(bidProjectDto.getCurrent(), bidProjectDto.getSize());
        QueryWrapper<BidProjectTaskPo> wrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(bidProjectDto.getTaskName())) {
            // Column names in this method come from ReviewExecuteDto.enum_, not from entity
            // lambdas; an empty task name adds no filter.
            wrapper.like(ReviewExecuteDto.enum_(""), bidProjectDto.getTaskName());
        }
        // A null project id leaves the project unfiltered, so tasks of every project are paged.
        if (bidProjectDto.getProjectId() != null) {
            wrapper.eq(ReviewExecuteDto.enum_(""), bidProjectDto.getProjectId());
        }
        wrapper.orderByDesc(ReviewExecuteDto.enum_(""));
        Page<BidProjectTaskPo> bidPage = bidProjectTaskMapper.selectPage(iPage, wrapper);
        return bidPage;
    }

    /**
     * 获取当前项目任务详情信息
     * @return
     */
    @Override
    public BidProjectTaskPo getProjectTaskInfo(BidProjectDto bidProjectDto) {
        // Looks up by the DTO's task id; selectById yields null when no row matches.
        BidProjectTaskPo bidProject = bidProjectTaskMapper.selectById(bidProjectDto.getTaskId());
        return bidProject;
    }

    /**
     * 获取当前项目任务总数
     * @param id 项目id
     * @return
     */
    @Override
    public Long getTaskNum(Long id) {
        LambdaQueryWrapper<BidProjectTaskPo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(BidProjectTaskPo::getProjectId,id);
        // A project with no tasks gives a count of 0.
        Long num = bidProjectTaskMapper.selectCount(wrapper);
        return num;
    }

    /**
     * 根据项目ID删除项目任务信息
     * @param bidProject
     * @return
     */
    @Override
    public int deleteTaskById(BidProjectTaskPo bidProject) {
        LambdaQueryWrapper<BidProjectTaskPo> wrapper = new LambdaQueryWrapper<>();
        // With a null id this condition is skipped, so every task of the project is deleted; with
        // an id, only that task goes, and only if it also matches the project id.
        wrapper.eq(bidProject.getId() != null, BidProjectTaskPo::getId, bidProject.getId());
        wrapper.eq(BidProjectTaskPo::getProjectId, bidProject.getProjectId());
        return bidProjectTaskMapper.delete(wrapper);
    }

    /**
     * 根据项目ID查询
     * @param bidProjectDto
     * @return
     */
    @Override
    public List<BidProjectTaskPo> getProjectTaskListNoPage(BidProjectDto bidProjectDto) {
        LambdaQueryWrapper<BidProjectTaskPo> wrapper = new LambdaQueryWrapper<>();
        // The project id filter is always applied here, even when it is null.
        wrapper.eq(BidProjectTaskPo::getProjectId, bidProjectDto.getProjectId());
        if(StringUtils.isNotEmpty(bidProjectDto.getTaskName())) {
            wrapper.like(BidProjectTaskPo::getTaskName, bidProjectDto.getTaskName());
        }
        if (bidProjectDto.getDocId() != null){
            // The document id is matched with like, so it is a partial match rather than an exact
            // one.
            wrapper.like(BidProjectTaskPo::getDocId, bidProjectDto.getDocId());
        }
        wrapper.orderByDesc(BidProjectTaskPo::getCreateTime);
        List<BidProjectTaskPo> list = this.list(wrapper);
        return list;
    }
}
