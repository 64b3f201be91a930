/*
 * Base configuration for extractors: it holds a flow task context and a node id, and every config
 * class shown here extends it to add its own settings.
 */
package com.garnedor.idp.extract.domain.configOld;

import com.garnedor.idp.flow.engine.FlowTaskContext;
import lombok.Data;

/**
 * 抽取器的配置信息
 */
@Data
public class ExtractorConfig {
    private FlowTaskContext flowTaskContext;
    private Long nodeId;

    public FlowTaskContext getFlowTaskContext() {
        return flowTaskContext;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setFlowTaskContext(FlowTaskContext flowTaskContext) {
        this.flowTaskContext = flowTaskContext;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }
}
