/*
 * MyBatis-Plus mapper for task result rows that adds three custom statements to BaseMapper: two
 * queries filtered by a task DTO, returning either persistence objects or DTOs, and a batch
 * insert.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.dto.BidProjectTaskDto;
import com.garnedor.usehub.dto.BidProjectTaskResultDto;
import com.garnedor.usehub.po.BidProjectTaskResultPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 标书AI审查项目审查任务结果 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectTaskResultMapper extends BaseMapper<BidProjectTaskResultPo> {

    List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto bidProjectTaskDto);

    /**
     * The resultList parameter name is how the mapped statement refers to the list, so renaming it
     * requires changing that statement.
     */
    void insertBatch(@Param("resultList") List<BidProjectTaskResultPo> bidProjectTaskResultPoList);

    List<BidProjectTaskResultDto> getProjectTaskResultLists(BidProjectTaskDto bidProjectTaskDto);
}
