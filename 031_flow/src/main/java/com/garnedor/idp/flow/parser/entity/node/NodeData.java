/*
 * Node payload: the component id plus the base attributes that hold the tag.
 */
package com.garnedor.idp.flow.parser.entity.node;

import lombok.Data;

/**
 * 节点数据
 */
@Data
public class NodeData {

    /**
     * 组件ID（LiteFlow组件）
     */
    private String id;

    private NodeDataBase nodeDataBase;
}
