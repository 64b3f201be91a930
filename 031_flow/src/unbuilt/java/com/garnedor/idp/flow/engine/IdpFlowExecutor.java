/*
 * Runs a stored flow chain by id and records the run as a flow instance. It loads the chain and
 * its tags, then builds a FlowTaskContext holding the tags by id, the component properties parsed
 * from the chain's EL data and the condition list of the registered LiteFlow chain. It saves a new
 * instance, executes the chain with that context plus the caller's bean, then stores state, error
 * and duration and attaches the tasks recorded for the instance. A missing chain, missing tags, a
 * failed EL parse or an unregistered chain each throw BusinessException before any instance is
 * saved.
 */
package com.garnedor.idp.flow.engine;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import cn.hutool.core.collection.CollectionUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.flow.common.FlowStateEnum;
import com.garnedor.idp.flow.config.model.IdpFlowChain;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowChainService;
import com.garnedor.idp.flow.config.service.IdpFlowTagService;
import com.garnedor.idp.flow.convert.bean.CmpProperty;
import com.garnedor.idp.flow.convert.bean.ELInfo;
import com.garnedor.idp.flow.convert.generator.ExpressGenerator;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.flow.engine.service.IdpFlowInstanceService;
import com.garnedor.idp.flow.engine.service.IdpFlowTaskService;
import com.garnedor.idp.flow.rule.FlowChainUtils;
import com.yomahub.liteflow.builder.el.LiteFlowChainELBuilder;
import com.yomahub.liteflow.core.FlowExecutor;
import com.yomahub.liteflow.flow.FlowBus;
import com.yomahub.liteflow.flow.LiteflowResponse;
import com.yomahub.liteflow.flow.element.Chain;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 流程执行器
 *
 */
@Component
public class IdpFlowExecutor {

    @Resource
    private IdpFlowChainService idpFlowChainService;

    @Resource
    private IdpFlowTagService idpFlowTagService;

    @Resource
    private IdpFlowInstanceService idpFlowInstanceService;

    @Resource
    private IdpFlowTaskService idpFlowTaskService;

    @Resource
    private FlowExecutor flowExecutor;

    @Resource
    private ExpressGenerator expressGenerator;

    /**
     * 执行流程
     *
     * @param chainId 流程id
     * @param contextBean 上下文对象
     * @return 流程实例对象
     */
    public IdpFlowInstance execute(Long chainId, Object contextBean) {
        // 查询流程信息
        IdpFlowChain flowChain = idpFlowChainService.getById(chainId);
        if (ObjectUtil.isNull(flowChain)) {
            throw new BusinessException("流程不存在");
        }
        // Filled by the steps below and passed to LiteFlow as a context bean, so nodes can read
        // tags, component properties and conditions.
        FlowTaskContext flowTaskContext = new FlowTaskContext();
        List<IdpFlowTag> flowTags = idpFlowTagService.selectByChainId(chainId);
        if (CollectionUtil.isEmpty(flowTags)) {
            throw new BusinessException("流程标签不存在");
        }
        for (IdpFlowTag flowTag : flowTags) {
            // Keyed by tag id. If two tags share an id, the later one replaces the earlier.
            flowTaskContext.flowTagMap.put(flowTag.getId(), flowTag);
        }
        // The generator receives the chain name and its raw EL text. A null result is treated as a
        // parse failure.
        CmpProperty cmpProperty = expressGenerator.generateJsonEL(new ELInfo(flowChain.getChainName(), flowChain.getElData()));
        if (ObjectUtil.isNull(cmpProperty)) {
            throw new BusinessException("流程EL解析失败");
        }
        flowTaskContext.cmpProperty = cmpProperty;
        // The chain must already be registered in FlowBus under the stored chain name. The error
        // message shows the chain description instead.
        Chain chain = FlowBus.getChain(flowChain.getChainName());
        if (ObjectUtil.isNull(chain)) {
            throw new BusinessException(StrUtil.format("流程[{}]不存在", flowChain.getChainDesc()));
        }
        // 解析表达式
        LiteFlowChainELBuilder.buildUnCompileChain(chain);
        // Read after the build step above, so the list reflects the chain's parsed EL.
        flowTaskContext.conditions = chain.getConditionList();

        // 记录执行信息
        IdpFlowInstance instance = new IdpFlowInstance();
        // This snowflake id is reused below as both the execution parameter and, in string form,
        // the LiteFlow request id.
        instance.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
        instance.setChainId(chainId);
        instance.setElData(flowChain.getElData());
        instance.setStartTime(new Date());
        // Saved before execution, so the instance row exists while the chain's nodes run.
        idpFlowInstanceService.save(instance);
        // 执行流程
        LiteflowResponse response = flowExecutor.execute2RespWithRid(FlowChainUtils.getChainName(chainId), instance.getId(), instance.getId().toString(), flowTaskContext, contextBean);
        // The run uses the chain name FlowChainUtils derives from chainId. A failed run is marked
        // error and keeps the cause's message.
        if (response.isSuccess()) {
            instance.setState(FlowStateEnum.success.getCode());
        } else {
            instance.setState(FlowStateEnum.error.getCode());
            instance.setError(response.getCause().getMessage());
        }
        instance.setEndTime(new Date());
        // Duration in milliseconds. For example, a start of 1000 and an end of 1250 gives 250.
        instance.setDuration(instance.getEndTime().getTime() - instance.getStartTime().getTime());
        // Updates the same row with the state, error, end time and duration.
        idpFlowInstanceService.updateById(instance);
        // 查询并返回流程执行情况
        instance.setTasks(idpFlowTaskService.selectByInstanceId(instance.getId()));
        // The returned instance includes the tasks read back by instance id after the update.
        return instance;
    }
}
