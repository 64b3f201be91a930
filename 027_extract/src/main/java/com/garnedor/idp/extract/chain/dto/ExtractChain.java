/*
 * Serializable holder, with Lombok accessors, for an extraction chain: its id, name, method,
 * canvas view string, and the node and link lists that form its graph.
 */
package com.garnedor.idp.extract.chain.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 抽取链路
 */
@Data
public class ExtractChain implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 链路id（即提取字段id）
     */
    private Long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 提取方式
     */
    private Integer method;

    /**
     * 画布视图数据
     */
    private String view;

    /**
     * 节点
     */
    private List<ExtractNode> nodes;

    /**
     * 连线
     */
    private List<ExtractLink> links;
}
