package com.garnedor.idp.flow.engine;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.engine.model.IdpFlowTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.Data;

/**
 * 规则链内上下文
 */
@Data
public class FlowTaskContext {
    /**
     * 规则链的标签
     */
    Map<String, IdpFlowTag> flowTagMap = new HashMap<>();
    /**
     * 规则链的连接
     */
    List<IdpFlowLink> flowLinkList = new ArrayList<>();
    /**
     * map key：nodeTag
     * 每个节点任务
     */
    ConcurrentMap<String, IdpFlowTask> flowTaskMap = new ConcurrentHashMap<>();
    /**
     * 每个节点的配置
     */
    ConcurrentHashMap<String, JSONObject> flowTaskConfigMap = new ConcurrentHashMap<>();

    /**
     * 每个节点的输入参数列表
     */
    ConcurrentMap<String, List<Object>> flowTaskInputParamsMap = new ConcurrentHashMap<>();
    /**
     * 每个节点的输出参数列表
     */
    ConcurrentMap<String, List<Object>> flowTaskOutputParamsMap = new ConcurrentHashMap<>();
    /**
     * 每个节点的结果列表
     */
    LinkedHashMap<String, List<JSONObject>> flowTaskResultMap = new LinkedHashMap<>();
    /**
     * 每个节点是否来自缓存
     */
    ConcurrentMap<String, Boolean> flowTaskFromCache = new ConcurrentHashMap<>();
}
