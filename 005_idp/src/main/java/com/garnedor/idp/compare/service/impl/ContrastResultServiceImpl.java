/*
 * Reads comparison result rows through MyBatis-Plus. It builds a lambda query from the optional
 * filters and orders the rows by paragraph index. The task-id overload wraps its argument in an
 * otherwise empty query, so every result of that task comes back.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.compare.entity.po.ContrastResult;
import com.garnedor.idp.compare.entity.query.ContrastResultQuery;
import com.garnedor.idp.compare.mapper.ContrastResultMapper;
import com.garnedor.idp.compare.service.IContrastResultService;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContrastResultServiceImpl extends ServiceImpl<ContrastResultMapper, ContrastResult> implements IContrastResultService {


    @Autowired
    private ContrastResultMapper mapper;

    @Override
    public List<ContrastResult> getList(ContrastResultQuery query) {
        // The task id condition is always added. Type and element type join the WHERE clause only
        // when they are neither null nor empty, so an absent filter widens the match rather than
        // requiring an empty column.
        LambdaQueryWrapper<ContrastResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ContrastResult::getTaskId, query.getTaskId());
        wrapper.eq(StringUtils.isNotEmpty(query.getType()), ContrastResult::getType, query.getType());
        wrapper.eq(StringUtils.isNotEmpty(query.getElementType()), ContrastResult::getElementType, query.getElementType());

        // Rows are sorted by ascending paragraph index, and list(...) is the inherited ServiceImpl
        // query that runs the wrapper.
        wrapper.orderByAsc(ContrastResult::getParagraphIndex);
        return list(wrapper);
    }

    @Override
    public List<ContrastResult> getList(String taskId) {
        ContrastResultQuery query = new ContrastResultQuery();
        query.setTaskId(taskId);
        return getList(query);
    }
}
