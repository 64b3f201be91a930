/*
 * Serializable holder of the list filter for model groups, which is a single field, the group
 * name.
 */
package com.garnedor.idp.model.base.query;

import java.io.Serializable;

import lombok.Data;

/**
 * 模型分组列表查询条件
 */
@Data
public class CategoryGroupQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 分组名称（模糊）
     */
    private String name;
}
