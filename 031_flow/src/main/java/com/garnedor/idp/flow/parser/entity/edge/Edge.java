/*
 * One directed edge; source and target hold canvas node ids, and Graph rejects an edge whose ends
 * are not among the nodes.
 */
package com.garnedor.idp.flow.parser.entity.edge;

import lombok.Data;

/**
 * 流程图连线：从源节点到目标节点
 */
@Data
public class Edge {

    private String id;

    private String source;

    private String target;

    private EdgeData data;
}
