package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.entity.vo.ExamineStatistics;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档样式、格式审查结果表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExamineResultMapper extends BaseMapper<ExamineResult> {

    /**
     * 获取结果的条数
     * @param examineResultQuery 查询条件
     * @return 审查结果信息
     */
    List<Map<String, Object>> getResultNum(@Param("query") ExamineResultQuery examineResultQuery);

    /**
     * 文件结果查询
     * @param examineResultQuery 查询条件
     * @return 符合查询条件的信息
     */
    List<ExamineResultDto> getListByQuery(@Param("query") ExamineResultQuery examineResultQuery);

    /**
     * 获取列表
     * @param page 分页信息
     * @param query 查询条件
     * @return 审查结果信息
     */
    Page<ExamineResultDto> getList(@Param("page") Page<ExamineResultDto> page, @Param("query") ExamineResultQuery query);

    /**
     * 获取审核结果
     * @param docId 文档Id
     * @return 符合查询条件的信息
     */
    List<ExamineStatistics> examineStatistics(String docId);
}
