/*
 * Base for component configuration, carrying the flow node id and the flow engine task context;
 * Lombok generates accessors, equality and hashing from both.
 */
package com.garnedor.idp.extract.domain.config;

import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.flow.engine.FlowTaskContext;
import lombok.Data;

/**
 * description : 功能组件配置参数基类
 */
@Data
public class ExtractorConfig {

    /**
     * 节点id
     */
    private Long nodeId;

    /**
     * 流程引擎上下文信息
     */
    private FlowTaskContext flowTaskContext;

    @Override
    public String toString() {
        // Writes the context before the node id, joined by ExtractAttributeRelevancy.for_("") and
        // framed by ExtractTypeInfo.short_("").
        return new StringBuilder().insert(0, ExtractTypeInfo.short_(""))
                .append(getFlowTaskContext()).append(ExtractAttributeRelevancy.for_(""))
                .append(getNodeId()).append(ExtractTypeInfo.short_("")).toString();
    }

}
