/*
 * Provides MyBatis-Plus CRUD for QA records through ServiceImpl, plus a save that returns its
 * argument and a delete that always stays within one task.
 */
package com.garnedor.idp.robot.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.robot.entity.IntelReviewQa;
import com.garnedor.idp.robot.mapper.IntelReviewQaMapper;
import com.garnedor.idp.robot.service.IntelReviewQaService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 智能问答问答记录 服务类
 *
 */
@Service
public class IntelReviewQaServiceImpl extends ServiceImpl<IntelReviewQaMapper, IntelReviewQa> implements
        IntelReviewQaService {

    private static final Logger log = LoggerFactory.getLogger(IntelReviewQaServiceImpl.class);

    /**
     * 插入问答对数据
     *
     * @param qa qa对象
     * @return IntelReviewQa
     */
    @Override
    public IntelReviewQa saveChatResp(IntelReviewQa qa){
        // MyBatis-Plus writes the generated id back onto qa after the insert, so the returned
        // object carries it.
        save(qa);
        return qa;
    }

    /**
     * 删除问答记录
     * @param qaId qaId
     * @param taskId taskId
     */
    @Override
    public void delQaBatch(String qaId, String taskId) {
        // An empty taskId returns without deleting anything, so this method never runs a delete
        // that is not limited to one task.
        if (StringUtils.isEmpty(taskId)){
            log.error("文答taskId：{}为空",taskId);
            return;
        }
        LambdaQueryWrapper<IntelReviewQa> qaQuery = new LambdaQueryWrapper<>();
        // qaId is optional. ("", "t1") deletes every QA row of task t1, while ("q9", "t1") deletes
        // q9 only if it belongs to t1.
        qaQuery.eq(IntelReviewQa::getTaskId,taskId)
                .eq(StringUtils.isNotEmpty(qaId),IntelReviewQa::getId,qaId);
        remove(qaQuery);
    }
}
