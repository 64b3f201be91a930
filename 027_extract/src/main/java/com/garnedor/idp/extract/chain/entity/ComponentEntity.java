/*
 * Serializable description of a component a chain can use: id, name and its ExtractConfigField
 * configuration items; Lombok adds accessors plus a no-argument and an all-field constructor in
 * declared order.
 */
package com.garnedor.idp.extract.chain.entity;

import com.garnedor.idp.extract.params.entity.ExtractConfigField;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 抽取链路可用的组件
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ComponentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 组件id
     */
    private String id;

    /**
     * 组件名称
     */
    private String name;

    /**
     * 组件的配置项
     */
    private List<ExtractConfigField> configFields;
}
