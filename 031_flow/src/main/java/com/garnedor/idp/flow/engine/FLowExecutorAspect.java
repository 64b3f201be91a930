/*
 * Records one persisted task row per node execution of a LiteFlow chain by hooking each
 * component's lifecycle. beforeProcess builds and saves a task for the node's tag and stores it in
 * the shared FlowTaskContext under that tag. onSuccess and onError later fetch that same task
 * through completeTask. It fills in config, inputs, outputs, results, timing and the cache flag
 * from the context maps keyed by the tag, then sets the state and updates the row. Tag definitions
 * come from the context first and fall back to the tag service, and a tag found in neither aborts
 * with a BusinessException.
 */
package com.garnedor.idp.flow.engine;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import cn.hutool.crypto.SecureUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.flow.common.FlowStateEnum;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowTagService;
import com.garnedor.idp.flow.demo.model.User;
import com.garnedor.idp.flow.engine.model.IdpFlowTask;
import com.garnedor.idp.flow.engine.service.IdpFlowTaskService;
import com.garnedor.idp.flow.rule.FlowChainUtils;
import com.yomahub.liteflow.aop.ICmpAroundAspect;
import com.yomahub.liteflow.core.NodeComponent;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class FLowExecutorAspect implements ICmpAroundAspect {
    @Resource
    private IdpFlowTagService idpFlowTagService;
    @Resource
    private IdpFlowTaskService idpFlowTaskService;

    private final LFLog logger = LFLoggerManager.getLogger(FLowExecutorAspect.class);

    /**
     * 异常处理
     *
     * @param nodeComponent
     * @param e
     */
    @Override
    public void onError(NodeComponent nodeComponent, Exception e) {
        // 完善任务信息
        IdpFlowTask flowTask = completeTask(nodeComponent);
        // 設置error狀態
        flowTask.setState(FlowStateEnum.error.getCode());
        // Only the exception message is stored on the task; the full stack trace goes to the log
        // two lines below.
        flowTask.setError(e.getMessage());
        logger.error(StrUtil.format(User.continue_(""), nodeComponent.getName(), flowTask.getTagId()));
        logger.error(e.getMessage(), e);
        idpFlowTaskService.updateByUnique(flowTask);
    }

    /**
     * 完成当前的任务
     *
     * @param nodeComponent
     */
    private IdpFlowTask completeTask(NodeComponent nodeComponent) {
        // Every lookup below is keyed by the node's tag, so each node must carry a tag equal to an
        // IdpFlowTag id that is in the context or known to the tag service.
        String tagId = nodeComponent.getTag();
        FlowTaskContext chainContext = nodeComponent.getContextBean(FlowTaskContext.class);
        // Relies on beforeProcess having already stored a task for this tag; that same object is
        // mutated and returned, so the in-context task carries every update made here.
        IdpFlowTask flowTask = chainContext.flowTaskMap.get(tagId);
        IdpFlowTag flowTag = getFlowTag(tagId, chainContext);
        // 获取配置信息
        flowTask.setConfigParams(flowTag.getConfigParams());
        // The MD5 is taken over the config string exactly as stored, so identical config text
        // always gives the same digest.
        flowTask.setConfigParamsMd5(SecureUtil.md5(flowTask.getConfigParams()));
        // 获取输入参数信息
        List<Object> inputParams = chainContext.flowTaskInputParamsMap.get(tagId);
        if (inputParams != null) {
            // The list is serialized and reparsed as a JSON array before toString, so the stored
            // text and its MD5 come from the JSON form rather than the list's own toString.
            flowTask.setIntputParams(JSONArray.parseArray(JSON.toJSONString(inputParams)).toString());
            flowTask.setIntputParamsMd5(SecureUtil.md5(flowTask.getIntputParams()));
        }
        // 设置输出参数信息
        Object outputParams = chainContext.flowTaskOutputParamsMap.get(tagId);
        if (outputParams != null) {
            flowTask.setOutputParams(JSON.toJSONString(outputParams));
        } else {
            flowTask.setOutputParams(FlowChainUtils.if_(""));
        }
        // 设置结果
        List<JSONObject> results = chainContext.flowTaskResultMap.get(tagId);
        if (results != null) {
            flowTask.setResult(JSONArray.parseArray(JSON.toJSONString(results)).toString());
        } else {
            flowTask.setResult(User.continue_(""));
        }
        flowTask.setResultCategoryId(flowTag.getCategoryId());
        // 设置耗时
        flowTask.setEndTime(new Date());
        // Duration is the milliseconds between the start stamped in beforeProcess and the end set
        // just above; for example, a start at 1000 ms and an end at 1250 ms give 250.
        flowTask.setDuration(flowTask.getEndTime().getTime() - flowTask.getStartTime().getTime());
        // 是否使用了缓存
        Boolean fromCache = chainContext.flowTaskFromCache.get(tagId);
        // The cache field is only written when the context reports true; a missing or false entry
        // leaves it as it was.
        if (fromCache != null && fromCache) {
            flowTask.setCache(FlowStateEnum.success.getCode());
        }
        return flowTask;
    }

    /**
     * 初始化
     *
     * @param nodeComponent
     */
    @Override
    public void beforeProcess(NodeComponent nodeComponent) {
        String tagId = nodeComponent.getTag();
        FlowTaskContext chainContext = nodeComponent.getContextBean(FlowTaskContext.class);
        // Resolved before anything is saved, so an unknown tag throws and no task row is created
        // for this node.
        IdpFlowTag flowTag = getFlowTag(tagId, chainContext);

        // 初始化任务信息
        IdpFlowTask flowTask = new IdpFlowTask();
        flowTask.setTagId(tagId);
        flowTask.setChainId(FlowChainUtils.getChainId(nodeComponent.getChainId()));
        // The chain's request data must be a Long; IdpFlowExecutorImpl passes the instance id as
        // that data.
        flowTask.setInstanceId((Long) nodeComponent.getRequestData());
        flowTask.setConfigParams(flowTag.getConfigParams());
        flowTask.setConfigParamsMd5(SecureUtil.md5(flowTask.getConfigParams()));
        flowTask.setStartTime(new Date());
        // Saved before the node runs and then cached under the tag, so completeTask can later pick
        // up this object and update the same row.
        idpFlowTaskService.save(flowTask);
        chainContext.flowTaskMap.put(tagId, flowTask);
    }

    /**
     * 成功处理
     *
     * @param nodeComponent
     */
    @Override
    public void onSuccess(NodeComponent nodeComponent) {
        // 完善任务信息
        IdpFlowTask flowTask = completeTask(nodeComponent);
        // 設置success狀態
        flowTask.setState(FlowStateEnum.success.getCode());
        idpFlowTaskService.updateByUnique(flowTask);
    }

    @Override
    public void afterProcess(NodeComponent nodeComponent) {
    }

    /**
     * Looks in the chain context first, then asks the tag service; a hit from the service is not
     * written back into the context map.
     */
    private IdpFlowTag getFlowTag(String tagId, FlowTaskContext chainContext) {
        IdpFlowTag flowTag = chainContext.flowTagMap.get(tagId);
        if (flowTag == null) {
            flowTag = idpFlowTagService.getById(tagId);
        }
        if (flowTag == null) {
            throw new BusinessException(FlowChainUtils.if_("") + tagId + User.continue_(""));
        }
        return flowTag;
    }
}
