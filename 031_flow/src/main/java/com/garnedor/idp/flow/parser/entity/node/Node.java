/*
 * One canvas node: its id is what edges refer to, while data supplies the component id and the
 * tag.
 */
package com.garnedor.idp.flow.parser.entity.node;

import lombok.Data;

/**
 * 流程图节点
 */
@Data
public class Node {

    /**
     * 画布上的节点ID（连线的source/target）
     */
    private String id;

    /**
     * 节点类型（IvyEnums.PATH_ENUM）
     */
    private String type;

    private NodeData data;
}
