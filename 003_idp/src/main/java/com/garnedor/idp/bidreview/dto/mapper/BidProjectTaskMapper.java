package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 项目审查任务表 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectTaskMapper extends BaseMapper<BidProjectTaskPo> {

    /**
     * 获取项目id获取项目任务数目
     *
     * @param projectIds id列表
     * @return 结果
     */
    public List<Map<String,Object>> getTaskNumByProjectIds(@Param("projectIds") List<Long> projectIds);

    /**
     * 获取任务列表
     *
     * @param bidProjectDto 参数
     * @return 任务列表
     */
    public List<BidProjectTaskPo> getTaskList(@Param("query") BidProjectDto bidProjectDto);

    /**
     * 获取分页任务列表
     * @param page
     * @param bidProjectDto
     * @return
     */
    public Page<BidProjectTaskPo> getPageList(@Param("page") Page<BidProjectTaskPo> page, @Param("query") BidProjectDto bidProjectDto);

}
