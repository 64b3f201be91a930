/*
 * Implements the task queries with MyBatis-Plus wrappers over the task mapper. Tasks are read per
 * instance and updated by their tag-and-instance pair. getResultByMd5 reuses past work by matching
 * MD5 hashes of the given config and input strings against stored successful tasks.
 */
package com.garnedor.idp.flow.engine.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import cn.hutool.crypto.SecureUtil;
import com.garnedor.idp.flow.common.FlowStateEnum;
import com.garnedor.idp.flow.engine.mapper.IdpFlowTaskMapper;
import com.garnedor.idp.flow.engine.model.IdpFlowTask;
import com.garnedor.idp.flow.engine.service.IdpFlowTaskService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 服务实现类
 */
@Service
public class IdpFlowTaskServiceImpl extends ServiceImpl<IdpFlowTaskMapper, IdpFlowTask> implements IdpFlowTaskService {

    @Override
    public List<IdpFlowTask> selectByInstanceId(Long instanceId) {
        LambdaQueryWrapper<IdpFlowTask> wrapper = new QueryWrapper<IdpFlowTask>().lambda()
                .eq(IdpFlowTask::getInstanceId, instanceId);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public boolean updateByUnique(IdpFlowTask idpFlowTask) {
        // Matches on tag id and instance id together, so every row with that pair is updated;
        // retBool gives true when at least one row changed.
        LambdaUpdateWrapper<IdpFlowTask> wrapper = new UpdateWrapper<IdpFlowTask>().lambda()
                .eq(IdpFlowTask::getTagId, idpFlowTask.getTagId())
                .eq(IdpFlowTask::getInstanceId, idpFlowTask.getInstanceId());
        return SqlHelper.retBool(baseMapper.update(idpFlowTask, wrapper));
    }


    /**
     * 获取已经存在的值，通过md5
     *
     * @param config
     * @param input
     * @return
     */
    @Override
    public String getResultByMd5(String config, String input) {
        // SecureUtil.md5 yields hex digests of the raw strings, so any difference in text, such as
        // key order or spacing, gives a different hash and a miss. Only tasks in the success state
        // count.
        LambdaQueryWrapper<IdpFlowTask> query = new QueryWrapper<IdpFlowTask>().lambda()
          .eq(IdpFlowTask::getConfigParamsMd5, SecureUtil.md5(config))
          .eq(IdpFlowTask::getIntputParamsMd5, SecureUtil.md5(input)).eq(IdpFlowTask::getState, FlowStateEnum.success.getCode());

        List<IdpFlowTask> idpFlowTasks = baseMapper.selectList(query);
        // With several matches the first row returned wins, and since no ordering is set, which
        // row that is depends on the database. No match returns null, which the caller treats as a
        // cache miss.
        if (CollectionUtils.isNotEmpty(idpFlowTasks)) {
            return idpFlowTasks.get(0).getResult();
        } else {
            return null;
        }
    }
}
