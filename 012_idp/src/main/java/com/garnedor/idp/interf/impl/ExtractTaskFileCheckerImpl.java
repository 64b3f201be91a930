/*
 * Finds extraction tasks whose input parameter text contains the given document id, and reports
 * them. A MyBatis-Plus LIKE query runs through ExtractTaskServiceImpl. When nothing matches the
 * result is null, so callers must check for it. Otherwise it is a map with the task count, a
 * message in which each task name is wrapped in fixed text before and after, and a third entry
 * with fixed text.
 */
package com.garnedor.idp.interf.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.domain.po.ExtractTask;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.impl.ExtractTaskServiceImpl;
import com.garnedor.idp.interf.FileChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 抽取任务文件检查器
 *
 * @description 检查文件在抽取任务中的引用情况
 */
@Service
public class ExtractTaskFileCheckerImpl implements FileChecker {
    @Autowired
    private ExtractTaskServiceImpl taskService;


    /**
     * 检查指定文件ID是否被抽取任务的输入参数引用
     *
     * @param keyword 文件ID
     * @return 如果没有任务引用该文件则返回null，否则返回包含引用信息的Map
     */
    @Override
    public Map<String,Object> isRelated(Long keyword) {
        LambdaQueryWrapper<ExtractTask> query = new LambdaQueryWrapper<>();
        // MyBatis-Plus like wraps the value in % on both sides, so this matches the id's decimal
        // text anywhere in the parameter: id 12 also matches input containing 123 or 512.
        query.like(ExtractTask::getInputParam,keyword);
        List<ExtractTask> taskList = taskService.list(query);
        if(StringUtils.isEmpty(taskList)){
            return null;
        }
        StringBuilder taskName = new StringBuilder();
        for(ExtractTask task:taskList){
            // Every name gets both its prefix and suffix, and nothing trailing is trimmed
            // afterwards.
            taskName.append(ExtractItemPromptBuilder.new_(""))
                    .append(task.getTaskName())
                    .append(ExtractItemPromptBuilder.new_(""));
        }
        Map<String,Object> retMap = new HashMap<>();
        // The count is the number of matching tasks, the same tasks listed in the message.
        retMap.put(ExtractItemPromptBuilder.new_(""),taskList.size());
        retMap.put(ExtractItemPromptBuilder.new_(""),ExtractItemPromptBuilder.new_("")+taskName);
        retMap.put(ExtractItemPromptBuilder.new_(""),ExtractItemPromptBuilder.new_(""));
        return retMap;
    }
}
