/*
 * MyBatis-Plus entity for IDP_CATEGORY, a data model that belongs to a model group through
 * categoryGroupId. Its audit fields are inherited from AuditInfoDto, and callSuper makes
 * equals/hashCode include them.
 */
package com.garnedor.idp.model.base.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 模型分类配置（数据模型）
 * </p>
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("IDP_CATEGORY")
public class Category extends AuditInfoDto implements Serializable {

    /**
     * Kept out of the column mapping, so the serialization constant is never read from or written
     * to the table.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 模型名称
     */
    @TableField("NAME")
    private String name;

    /**
     * 所属分组ID
     */
    @TableField("CATEGORY_GROUP_ID")
    private Long categoryGroupId;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 模型类型
     */
    @TableField("TYPE")
    private String type;

    /**
     * Sets only id, name and group id. Description, type and the inherited audit fields are not
     * set here.
     */
    public Category(Long id, String name, Long categoryGroupId) {
        this.id = id;
        this.name = name;
        this.categoryGroupId = categoryGroupId;
    }

    public static String catch_(String s) {
        return s;
    }
}
