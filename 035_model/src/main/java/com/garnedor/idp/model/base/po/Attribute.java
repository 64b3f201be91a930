/*
 * MyBatis-Plus entity for one row of IDP_ATTRIBUTE, a field of a model, tied to that model by
 * categoryId. It carries its grouping and type as plain strings and its sort order as an integer.
 * Lombok generates the accessors, equals/hashCode and the no-argument constructor, which sits
 * beside the six-value constructor below.
 */
package com.garnedor.idp.model.base.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 属性表（模型字段）
 * </p>
 */
@Data
@NoArgsConstructor
@TableName("IDP_ATTRIBUTE")
public class Attribute implements Serializable {

    /**
     * Marked as no column, so MyBatis-Plus never maps the serialization constant to table data.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 所属模型ID
     */
    @TableField("CATEGORY_ID")
    private Long categoryId;

    /**
     * 字段名称
     */
    @TableField("NAME")
    private String name;

    /**
     * 字段编码
     */
    @TableField("CODE")
    private String code;

    /**
     * 分组方式（CategoryGroupEnum：对象或列表）
     */
    @TableField("GROUPING")
    private String grouping;

    /**
     * 字段类型（CategoryTypeEnum）
     */
    @TableField("TYPE")
    private String type;

    /**
     * 排序
     */
    @TableField("SEQ")
    private Integer seq;

    /**
     * Leaves seq null. With IdType.ASSIGN_ID, MyBatis-Plus assigns an id on insert when id is
     * null.
     */
    public Attribute(Long id, Long categoryId, String name, String code, String grouping, String type) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.code = code;
        this.grouping = grouping;
        this.type = type;
    }
}
