/*
 * Serializable holder of the two filters for listing models: a name and the id of the models'
 * group.
 */
package com.garnedor.idp.model.base.query;

import java.io.Serializable;

import lombok.Data;

/**
 * 模型列表查询条件
 */
@Data
public class CategoryQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 模型名称（模糊）
     */
    private String name;

    /**
     * 所属分组ID
     */
    private Long categoryGroupId;
}
