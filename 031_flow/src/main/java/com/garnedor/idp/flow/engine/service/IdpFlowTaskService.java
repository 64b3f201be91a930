/*
 * Declares task-record queries: all tasks of one instance, an update keyed by tag and instance,
 * and a lookup of a stored result by config and input hashes.
 */
package com.garnedor.idp.flow.engine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.flow.engine.model.IdpFlowTask;

import java.util.List;

/**
 * 服务类
 */
public interface IdpFlowTaskService extends IService<IdpFlowTask> {

    List<IdpFlowTask> selectByInstanceId(Long instanceId);

    boolean updateByUnique(IdpFlowTask idpFlowTask);


    /**
     * 获取已经存在的值，通过md5
     * @param config
     * @param input
     * @return
     */
    String getResultByMd5(String config, String input);
}
