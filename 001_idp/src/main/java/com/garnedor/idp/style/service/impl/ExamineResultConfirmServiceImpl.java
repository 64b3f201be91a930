/*
 * Reads review-result confirmation records using an optional filter built from a query object, on
 * top of the inherited MyBatis-Plus CRUD.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.api.service.IExamineResultConfirmService;
import com.garnedor.idp.style.entity.dto.ExamineResultConfirmQuery;
import com.garnedor.idp.style.entity.po.ExamineResultConfirm;
import com.garnedor.idp.style.mapper.ExamineResultConfirmMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 审查结果-确认元数据 服务实现类
 * </p>
 *
 */
@Service
public class ExamineResultConfirmServiceImpl extends ServiceImpl<ExamineResultConfirmMapper, ExamineResultConfirm> implements IExamineResultConfirmService {
	
	@Autowired
	private ExamineResultConfirmMapper mapper;
	
	/**
	 * Each of the four query fields adds an equality condition only when it is non-null and
	 * non-empty, and the conditions are joined with AND. A null query, or one with every field
	 * blank, returns all rows. For example, a query with subTaskId set and docId empty filters on
	 * subTaskId alone.
	 */
	@Override
    public List<ExamineResultConfirm> getList(ExamineResultConfirmQuery query) {
        LambdaQueryWrapper<ExamineResultConfirm> lq = new LambdaQueryWrapper<>();
        if (query != null) {
            if (query.getSubTaskId() != null && !query.getSubTaskId().isEmpty()) {
//                eq：等于    =
                lq.eq(ExamineResultConfirm::getSubTaskId, query.getSubTaskId());
            }
            if (query.getDocId() != null && !query.getDocId().isEmpty()) {
                lq.eq(ExamineResultConfirm::getDocId, query.getDocId());
            }
            if (query.getExamineResultId() != null && !query.getExamineResultId().isEmpty()) {
                lq.eq(ExamineResultConfirm::getExamineResultId, query.getExamineResultId());
            }
            if (query.getExaminePointId() != null && !query.getExaminePointId().isEmpty()) {
                lq.eq(ExamineResultConfirm::getExaminePointId, query.getExaminePointId());
            }
        }
        // Ordering by poiIndex ascending applies whether or not any filter was added.
        lq.orderByAsc(ExamineResultConfirm::getPoiIndex);
        return mapper.selectList(lq);
    }
	
}
