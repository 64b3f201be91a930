/*
 * Serializable view of a flow chain combining its id, name, EL expression, canvas data and
 * category with the IdpFlowTag nodes and IdpFlowLink links drawn on the canvas; Lombok supplies
 * accessors, equals and hashCode.
 */
package com.garnedor.idp.flow.domain.view;

import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.model.IdpFlowTag;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 流程视图：链的基本信息、EL、画布数据、节点（标签）与连线
 */
@Data
public class FlowChainView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 流程ID
     */
    private Long id;

    /**
     * 流程名称（存为链描述）
     */
    private String name;

    /**
     * EL表达式
     */
    private String el;

    /**
     * 画布视图数据
     */
    private String view;

    /**
     * 分类ID
     */
    private Long categoryId;

    /**
     * 节点
     */
    private List<IdpFlowTag> tags;

    /**
     * 连线
     */
    private List<IdpFlowLink> links;
}
