/*
 * Lists comparison result rows for one task, with optional filters on result type and element
 * type, ordered by paragraph index ascending. The single-argument overload builds a query that
 * holds only the task id and delegates, so both paths build the same wrapper.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastResultQuery;
import com.garnedor.idp.icpac.doccontrast.mapper.ContrastResultMapper;
import com.garnedor.idp.icpac.doccontrast.service.IContrastResultService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContrastResultServiceImpl extends ServiceImpl<ContrastResultMapper, ContrastResult> implements IContrastResultService {


    @Autowired
    private ContrastResultMapper mapper;

    @Override
    public List<ContrastResult> getList(ContrastResultQuery query) {
        LambdaQueryWrapper<ContrastResult> wrapper = new LambdaQueryWrapper<>();
        // The task id condition is added unconditionally, while each type filter is added only for
        // a non-empty value. orderByAsc returns the results in paragraph order.
        wrapper.eq(ContrastResult::getTaskId, query.getTaskId())
                .eq(StringUtils.isNotEmpty(query.getType()), ContrastResult::getType, query.getType())
                .eq(StringUtils.isNotEmpty(query.getElementType()), ContrastResult::getElementType, query.getElementType())
                .orderByAsc(ContrastResult::getParagraphIndex);
        return list(wrapper);
    }


    @Override
    public List<ContrastResult> getList(String taskId) {
        ContrastResultQuery query = new ContrastResultQuery();
        query.setTaskId(taskId);
        return getList(query);
    }

}
