/*
 * Data access for project task result rows: it inherits MyBatis-Plus CRUD for
 * BidProjectTaskResultPo and adds statements to batch insert, to query results by a
 * BidProjectTaskDto either as DTOs or as POs, and to delete every result of one project task.
 */
package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskResultDto;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 项目审查任务结果表  Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectTaskResultMapper extends BaseMapper<BidProjectTaskResultPo> {


    /**
     * The list is bound to the mapped statement under the name resultList, so the statement must
     * refer to it by that name; callers get no row count back.
     */
    public void insertBatch(@Param("resultList") List<BidProjectTaskResultPo> resultList);

    /**
     * 获取任务结果列表
     * @param query
     * @return
     */
    public List<BidProjectTaskResultDto> getProjectTaskResultLists(BidProjectTaskDto query);

    /**
     * 查询结果
     * @param query
     * @return
     */
    public List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto query);

    /**
     * 根据项目任务id，删除结果
     * @param projectTaskId
     * @return
     */
    public int deleteByProjectTaskId(Long projectTaskId);

}
