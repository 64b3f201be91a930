/*
 * Removes the stored HTML rows of comparison tasks in bulk, matching them by task ID with a
 * MyBatis-Plus lambda wrapper.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.compare.entity.po.CompareTaskHtml;
import com.garnedor.idp.compare.mapper.CompareTaskHtmlMapper;
import com.garnedor.idp.compare.service.CompareTaskHtmlService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 比对任务返回结果的html信息表 服务实现类
 * </p>
 *
 */
@Service
public class CompareTaskHtmlServiceImpl extends ServiceImpl<CompareTaskHtmlMapper, CompareTaskHtml> implements CompareTaskHtmlService {

    /**
     * 根据任务ID集合删除转换的文档HTML
     * @param taskIds
     */
    @Override
    public void delByTaskIds(List<Long> taskIds) {
        // Every listed task ID goes into one IN condition, so one remove call clears the HTML rows
        // of all given tasks at once.
        LambdaQueryWrapper<CompareTaskHtml> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(CompareTaskHtml::getTaskId,taskIds);
        remove(wrapper);
    }
}
