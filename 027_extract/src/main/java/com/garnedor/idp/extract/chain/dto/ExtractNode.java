/*
 * Serializable node of an extraction chain: id, name, component type, JSON config, input type and
 * data, and the ResultDataCategory describing its output; Lombok generates accessors, equals and
 * hashCode.
 */
package com.garnedor.idp.extract.chain.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 抽取链路的节点
 */
@Data
public class ExtractNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 节点id（流程标签id）
     */
    private String id;

    /**
     * 节点名称
     */
    private String name;

    /**
     * 组件类型（LiteFlow组件id）
     */
    private String type;

    /**
     * 节点配置（JSON）
     */
    private String config;

    /**
     * 输入类型
     */
    private String inputType;

    /**
     * 输入数据
     */
    private String inputData;

    /**
     * 输出结果的数据模型
     */
    private ResultDataCategory category;
}
