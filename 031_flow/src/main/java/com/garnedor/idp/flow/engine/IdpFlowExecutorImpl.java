/*
 * Runs a stored rule chain once and returns the persisted instance record together with its task
 * rows. It loads the chain, its tags and its links into a fresh FlowTaskContext and saves a new
 * instance stamped with a start time. It then runs the chain through LiteFlow, passing the
 * instance id as request data and both the context and the caller's request as context beans.
 * Afterwards it records state, error, the last recorded results and the duration, and updates the
 * instance. Finally it attaches the tasks that the aspect saved under that instance id.
 */
package com.garnedor.idp.flow.engine;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import cn.hutool.core.collection.CollectionUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.flow.common.FlowStateEnum;
import com.garnedor.idp.flow.config.model.IdpFlowChain;
import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowChainService;
import com.garnedor.idp.flow.config.service.IdpFlowLinkService;
import com.garnedor.idp.flow.config.service.IdpFlowTagService;
import com.garnedor.idp.flow.demo.model.User;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.flow.engine.service.IdpFlowInstanceService;
import com.garnedor.idp.flow.engine.service.IdpFlowTaskService;
import com.garnedor.idp.flow.rule.FlowChainUtils;
import com.yomahub.liteflow.core.FlowExecutor;
import com.yomahub.liteflow.flow.LiteflowResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 规则实例执行 服务实现类
 * </p>
 *
 */
@Component
public class IdpFlowExecutorImpl implements IdpFlowExecutor {

    @Resource
    private IdpFlowChainService idpFlowChainService;
    @Resource
    private IdpFlowTaskService idpFlowTaskService;
    @Resource
    private FlowExecutor flowExecutor;
    @Resource
    private IdpFlowInstanceService idpFlowInstanceService;
    @Resource
    private IdpFlowTagService idpFlowTagService;
    @Resource
    private IdpFlowLinkService idpFlowLinkService;

    /**
     * 執行規則鏈
     *
     * @param chainId 規則鏈id
     * @param request 透傳的数据
     */
    @Override
    public IdpFlowInstance execute(Long chainId, Object request) {
        // 获得规则链
        IdpFlowChain chain = idpFlowChainService.getById(chainId);
        if (ObjectUtil.isNull(chain)) {
            throw new BusinessException(FlowChainUtils.if_(""));
        }
        // 设置执行上下文
        FlowTaskContext context = new FlowTaskContext();
        // 设置规则链的标签
        List<IdpFlowTag> tagList = idpFlowTagService.selectByChainId(chainId);
        // An empty tag list is rejected before any instance is saved, so a chain without tags
        // never produces an instance row.
        if (CollectionUtil.isEmpty(tagList)) {
            throw new BusinessException(User.continue_(""));
        }
        for (IdpFlowTag idpFlowTag : tagList) {
            context.flowTagMap.put(idpFlowTag.getId(), idpFlowTag);
        }
        // 设置规则链的连接
        List<IdpFlowLink> flowLinkList = idpFlowLinkService.selectByChainId(chainId);
        // A single-tag chain may have no links; with two or more tags, at least one link is
        // required.
        if (tagList.size() > 1 && CollectionUtil.isEmpty(flowLinkList)) {
            throw new BusinessException(FlowChainUtils.if_(""));
        }
        context.flowLinkList = flowLinkList;

        // 插入实例表
        IdpFlowInstance instance = new IdpFlowInstance();
        instance.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
        instance.setChainId(chainId);
        instance.setElData(chain.getElData());
        instance.setStartTime(new Date());
        // Saved before execution, so the instance row already exists while the aspect writes task
        // rows carrying its id.
        idpFlowInstanceService.save(instance);
        // 执行规则链
        LiteflowResponse response = flowExecutor.execute2RespWithRid(
                FlowChainUtils.getChainName(chainId), instance.getId(), instance.getId().toString(), context, request);
        if (response.isSuccess()) {
            // 成功
            instance.setState(FlowStateEnum.success.getCode());
        } else {
            // 失败
            instance.setState(FlowStateEnum.error.getCode());
            // On failure, only the cause's message is kept on the instance.
            instance.setError(response.getCause().getMessage());
        }
        // 执行结果
        List<JSONObject> lastList = null;
        // flowTaskResultMap is a LinkedHashMap, so iteration follows first-insertion order and
        // lastList ends as the list of the tag inserted last; for example, results put for tags A
        // then B leave B's list.
        for (Map.Entry<String, List<JSONObject>> entry : context.flowTaskResultMap.entrySet()) {
            lastList = entry.getValue();
        }
        if (lastList != null) {
            // Stored using the list's own toString, whereas the aspect serializes results through
            // fastjson.
            instance.setResult(lastList.toString());
        }
        // 耗时
        instance.setEndTime(new Date());
        instance.setDuration(instance.getEndTime().getTime() - instance.getStartTime().getTime());
        idpFlowInstanceService.updateById(instance);
        // 任务结果
        instance.setTasks(idpFlowTaskService.selectByInstanceId(instance.getId()));
        // The returned object is the same instance that was saved and updated, with the task list
        // loaded after the update.
        return instance;
    }

}
