/*
 * Runs one flow node as a LiteFlow component. process looks up the node's tag record by the node's
 * tag id. It stores that record, its config JSON and the subclass's object inputs in the shared
 * FlowTaskContext maps, keyed by the same id. It then gets a result either from a stored
 * successful task with matching config and input hashes or from the subclass's executeProcess.
 * Subclasses supply the inputs and the execution, and getParents finds upstream nodes through the
 * context's link list.
 */
package com.garnedor.idp.flow.engine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowTagService;
import com.garnedor.idp.flow.engine.service.IdpFlowTaskService;
import com.yomahub.liteflow.core.NodeComponent;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 简单的node节点
 */


public abstract class SimpleNodeComponent extends NodeComponent {

    private final LFLog logger = LFLoggerManager.getLogger(SimpleNodeComponent.class);


    /**
     * Loads node definitions by id for process and getParents.
     */
    @Resource
    private IdpFlowTagService idpFlowTagService;
    /**
     * Used only to look up an earlier successful result by config and input hashes.
     */
    @Resource
    private IdpFlowTaskService idpFlowTaskService;


    /**
     * 执行挂节点process方法
     */
    @Override
    public void process() throws Exception {
        //获取节点id
        String tagId = this.getTagId();
        //获取数据上下文
        FlowTaskContext flowTaskContext = this.getContextBean(FlowTaskContext.class);
        // Every later step writes into this context, so a missing one stops the node before any
        // lookup is made.
        if (flowTaskContext == null) {
            throw new BusinessException("流程数据上下文为空");
        }
        //获取节点
        IdpFlowTag idpFlowTag = idpFlowTagService.getById(tagId);
        // An unknown id fails here, before anything for this node is written to the context.
        if (idpFlowTag == null) {
            throw new BusinessException("流程节点不存在");
        }
        //节点信息存入上下文
        flowTaskContext.flowTagMap.put(tagId , idpFlowTag);

        //获取节点信息并且存入上下文
        JSONObject configParams = idpFlowTag.getConfigParamsJSON();
        // Config must exist because executeOrCache hashes its string form. It is put in the
        // context before the inputs and before executeOrCache, which reads both back from the
        // context by tag id.
        if (configParams == null) {
            throw new BusinessException("配置参数为空");
        }
        //将配置参数存入上下文中
        flowTaskContext.flowTaskConfigMap.put(tagId , configParams);


        //获取对象类的入参对象，并且存入上下文
        List<Object> inputObjectParams = getObjectInput();
        // An empty list passes and only null stops the node. The result that follows always goes
        // into the output map, but into the result map only if this tag has no entry yet, so an
        // earlier result for the same tag is kept.
        if (inputObjectParams == null) {
            throw new BusinessException("入参为空");
        }
        //将对象入参存入上下文中
        flowTaskContext.flowTaskInputParamsMap.put(tagId , inputObjectParams);

        //统一获取执行的结果
        List docTemplateDataList = executeOrCache();

        //将结果存入上下文中
        flowTaskContext.flowTaskOutputParamsMap.put(tagId , docTemplateDataList);


        //结果集中尚无该节点时存入结果
        flowTaskContext.flowTaskResultMap.putIfAbsent(tagId , docTemplateDataList);

    }

    /**
     * 拿到对象入参
     * @return
     */
    public abstract List<Object> getObjectInput();


    /**
     * 拿到字符串等为连接装配成map入参
     * @return
     */
    public abstract Map<String , List<JSONObject>> getJsonInput();


    /**
     * 执行具体方法的过程，需要子类去实现这个逻辑
     * @return
     */
    public abstract List<Object> executeProcess();


    /**
     * 获取父节点
     */
    protected List<IdpFlowTag> getParents() {
        // The id is needed to match link targets below.
        if (this.getTagId() == null) {
            throw new BusinessException("流程节点id为空");
        }
        // Starts empty, so a node with no links or no incoming links gets an empty list rather
        // than null.
        List<IdpFlowTag> tags = new ArrayList<>();
        FlowTaskContext flowTaskContext = this.getContextBean(FlowTaskContext.class);
        if (flowTaskContext == null) {
            throw new BusinessException("流程数据上下文为空");
        }
        if (CollectionUtils.isNotEmpty(flowTaskContext.flowLinkList)) {
            // 当前流程任务节点入度的线表
            List<IdpFlowLink> parentLinks = flowTaskContext.flowLinkList.stream()
                .filter(f -> Objects.equals(this.getTagId(), f.getTargetId())).collect(Collectors.toList());
            // Incoming links are those whose target is this node, and their sources are the
            // parents; for example, links A→C and B→C give parents A and B for C.
            if (CollectionUtils.isNotEmpty(parentLinks)) {

                // 获取父节点的id
                List<String> parentIds = parentLinks.stream().map(IdpFlowLink::getSourceId).collect(Collectors.toList());

                tags = idpFlowTagService.listByIds(parentIds);
            }
        }
        return tags;
    }


    /**
     * 查询已存在的结果后执行节点逻辑
     * @return
     */
    private List<Object> executeOrCache() {
        // Relies on process having stored config and input for this tag first. The input list is
        // turned into JSON array text before it is hashed.
        String tagId = this.getTagId();
        FlowTaskContext contextData = this.getContextBean(FlowTaskContext.class);

        // 查询已经存在的值
        String cached = idpFlowTaskService.getResultByMd5(
                contextData.flowTaskConfigMap.get(tagId).toString(),
                JSONArray.parseArray(JSON.toJSONString(contextData.flowTaskInputParamsMap.get(tagId))).toString()
        );
        // A hit marks the tag as served from cache and returns the stored result parsed back into
        // a JSON array, skipping executeProcess. On a miss the flag is left unset.
        if (cached != null) {
            contextData.flowTaskFromCache.put(tagId, true);
            return JSONArray.parseArray(cached);
        }
        List<Object> result = executeProcess();
        return result;
    }


    /**
     * The node's LiteFlow tag serves as the flow tag id used for all context keys and lookups.
     */
    public String getTagId() {
        return this.getTag();
    }


    /**
     * String.valueOf turns a missing request value into "null", which Long.parseLong rejects with
     * NumberFormatException, as it does any non-numeric value.
     */
    public Long getInstanceId() {
        // 执行链时把instanceId当requestData传入了
        return Long.parseLong(String.valueOf(this.getRequestData()));
    }


    /**
     * Returns null until process has stored the tag for this id.
     */
    public IdpFlowTag getIdpFlowTag() {
        String tagId = this.getTagId();
        FlowTaskContext contextData = this.getContextBean(FlowTaskContext.class);

        return contextData.flowTagMap.get(tagId);
    }


    /**
     * 获取配置的参数内容
     * @return
     */
    public JSONObject getConfigParams() {
        // As with getIdpFlowTag, this is null before process stores the config for this tag.
        String tagId = this.getTagId();
        FlowTaskContext contextData = this.getContextBean(FlowTaskContext.class);
        return contextData.flowTaskConfigMap.get(tagId);
    }
}
