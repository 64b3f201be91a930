/*
 * Base class for chain components. It supplies a node's input either from the files placed in
 * SimpleExtraceContext, for nodes without parents, or from upstream results held in
 * FlowTaskContext. As a Spring CommandLineRunner, each subclass registers itself at startup in
 * ChainComponentContainer under its @LiteflowComponent id and name, together with the fields from
 * getConfigFields. It relies on inherited calls such as getParents, getContextBean and getTagId
 * for the current node's parents, context beans and tag.
 */
package com.garnedor.idp.extract.chain.component;

import com.alibaba.fastjson.JSONObject;
import cn.hutool.core.annotation.AnnotationUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.chain.container.ChainComponentContainer;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.chain.entity.ComponentEntity;
import com.garnedor.idp.extract.domain.dto.ExtractChainNodeDto;
import com.garnedor.idp.extract.extractorNew.config.ExtractConfig;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import com.garnedor.idp.extract.thirdpartapi.OcrServer;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.engine.FlowTaskContext;
import com.garnedor.idp.flow.engine.SimpleNodeComponent;
import com.yomahub.liteflow.annotation.LiteflowComponent;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.boot.CommandLineRunner;

/**
 * 提供获取输入数据的基本方法
 */
public abstract class AbstractComponent extends SimpleNodeComponent implements CommandLineRunner {

    private final LFLog logger = LFLoggerManager.getLogger(AbstractComponent.class);

    /**
     * A node with no parents is a start node. It takes the file byte list stored for its tag id in
     * the context's node map. A missing context, missing map, missing entry or empty list each
     * throws BusinessException.
     */
    public List<Object> getObjectInput() {
        List<Object> result = new ArrayList<>();
        List<IdpFlowTag> parentList = getParents();
        if (CollectionUtils.isEmpty(parentList)) {
            //获取初始化文件
            SimpleExtraceContext simpleExtraceContext = getContextBean(SimpleExtraceContext.class);
            if (simpleExtraceContext == null) {
                throw new BusinessException(ExtractConfig.short_(""));
            }
            if (simpleExtraceContext.getNodeMap() == null) {
                throw new BusinessException(OcrServer.try_(""));
            }
            ExtractChainNodeDto extractChainNodeDto = simpleExtraceContext.getNodeMap().get(getTagId());
            if(extractChainNodeDto==null){
                throw new BusinessException(ExtractConfig.short_(""));
            }
            if (CollectionUtils.isEmpty(extractChainNodeDto.getFileBytesInfoList())) {
                throw new BusinessException(OcrServer.try_(""));
            }
            result.addAll(extractChainNodeDto.getFileBytesInfoList());
        } else {
            // With parents, the output list of the first parent whose id is non-null is returned
            // as is, and later parents are not read. If the output map has no entry for that id,
            // the result is null.
            for (IdpFlowTag parent : parentList) {
                if (parent.getId() != null) {
                    FlowTaskContext flowTaskContext = getContextBean(FlowTaskContext.class);
                    // This replaces the result instead of adding to it, through an unchecked
                    // raw-list cast.
                    result = (List) flowTaskContext.getFlowTaskOutputParamsMap().get(parent.getId());
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Unlike getObjectInput, this collects every parent whose id is non-null, keyed by parent id.
     * A parent with no stored result maps to null, and a node without parents gets an empty map.
     */
    public Map<String, List<JSONObject>> getJsonInput() {
        Map<String, List<JSONObject>> result = new HashMap<>();
        List<IdpFlowTag> parentList = getParents();
        if (CollectionUtils.isNotEmpty(parentList)) {
            for (IdpFlowTag parent : parentList) {
                if (parent.getId() != null) {
                    FlowTaskContext flowTaskContext = getContextBean(FlowTaskContext.class);
                    Map<String, List<JSONObject>> flowTaskResultMap = flowTaskContext.getFlowTaskResultMap();
                    List<JSONObject> jsonList = flowTaskResultMap.get(parent.getId());
                    result.put(parent.getId(), jsonList);
                }
            }
        }
        return result;
    }

    /**
     * 获取当前节点的配置信息
     */
    public List<ExtractConfigField> getConfigFields() {
        // The default registers no fields. Subclasses override it to publish their configuration
        // fields into the container.
        return new ArrayList<>();
    }

    @Override
    public void run(String... args) {
        // Runs once at application start. The concrete class must carry @LiteflowComponent, or the
        // annotation is null and registration fails with NullPointerException.
        LiteflowComponent annotation = AnnotationUtil.getAnnotation(this.getClass(), LiteflowComponent.class);
        ChainComponentContainer.put(annotation.id(), new ComponentEntity(annotation.id(), annotation.name(), getConfigFields()));
        logger.info(OcrServer.try_(""), annotation.name(), annotation.id());
    }
}
