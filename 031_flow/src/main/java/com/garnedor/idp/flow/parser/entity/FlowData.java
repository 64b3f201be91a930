/*
 * Whole flow chart as read from the canvas: the node list and the edge list that Graph consumes.
 */
package com.garnedor.idp.flow.parser.entity;

import com.garnedor.idp.flow.parser.entity.edge.Edge;
import com.garnedor.idp.flow.parser.entity.node.Node;

import java.util.List;

import lombok.Data;

/**
 * 流程图数据：节点与连线
 */
@Data
public class FlowData {

    private List<Node> nodes;

    private List<Edge> edges;
}
