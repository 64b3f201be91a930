package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.common.entity.TreeNode;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 提取分组/字段树节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExtractNode extends TreeNode<ExtractNode> {

    /**
     * 节点类型：0 分组，1 字段
     */
    private int type;

    /**
     * 上级分组id
     */
    private Long parentId;

    /**
     * 提取方式（字段）
     */
    private Integer method;

    /**
     * 字段编码
     */
    private String key;

    /**
     * 返回值类型（字段）
     */
    private String returnType;

    /**
     * 描述
     */
    private String description;

    /**
     * 排序
     */
    private Integer sortedBy;

    /**
     * 分组标记
     */
    private Integer flag;
}
