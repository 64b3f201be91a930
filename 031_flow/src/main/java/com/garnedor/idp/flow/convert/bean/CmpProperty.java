/*
 * Tree node for an EL expression: THEN and WHEN nodes hold ordered children, while a NODE leaf
 * holds a component id and an optional tag; code compares the type string against the three
 * constants.
 */
package com.garnedor.idp.flow.convert.bean;

import java.util.List;

import lombok.Data;

/**
 * EL表达式的JSON结构：串行（THEN）、并行（WHEN）或一个组件节点（NODE）
 */
@Data
public class CmpProperty {

    public static final String THEN = "THEN";

    public static final String WHEN = "WHEN";

    public static final String NODE = "NODE";

    /**
     * THEN、WHEN 或 NODE
     */
    private String type;

    /**
     * 组件ID（NODE）
     */
    private String id;

    /**
     * 标签（NODE）
     */
    private String tag;

    /**
     * 成员（THEN、WHEN）
     */
    private List<CmpProperty> children;
}
