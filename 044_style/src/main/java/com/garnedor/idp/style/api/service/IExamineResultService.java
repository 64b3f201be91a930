package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.dto.ExamineResultNumDto;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.entity.vo.ExamineStatistics;

/**
 * <p>
 * 检测结果 服务类
 * </p>
 *
 */
public interface IExamineResultService extends IService<ExamineResult> {

    /**
     * 统计
     *
     * @param id
     * @return
     */
    ExamineStatistics examineStatistics(String id);

    /**
     * 审核结果列表查询
     *
     * @param query
     * @return
     */
    Page<ExamineResultDto> getList(Page<ExamineResultDto> page, ExamineResultQuery query);

    /**
     * 审核结果展示用列表查询
     *
     * @param examineResultQuery
     * @return
     */
    ExamineResultNumDto getExamineResultsNum(ExamineResultQuery examineResultQuery);
}
