package com.garnedor.idp.flow.parser.entity.node;

import lombok.Data;

/**
 * 节点在EL中的基础属性
 */
@Data
public class NodeDataBase {

    /**
     * 节点标签（EL中的 .tag(...)）
     */
    private String tag;
}
