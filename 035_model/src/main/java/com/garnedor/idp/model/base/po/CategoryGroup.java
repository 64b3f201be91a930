/*
 * MyBatis-Plus entity for IDP_CATEGORY_GROUP, the group that models are filed under. Its audit
 * fields come from AuditInfoDto and take part in equals/hashCode through callSuper.
 */
package com.garnedor.idp.model.base.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 类别分组（模型分组）
 * </p>
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("IDP_CATEGORY_GROUP")
public class CategoryGroup extends AuditInfoDto implements Serializable {

    /**
     * Kept out of the column mapping, like the serialization constants of the other entities.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 分组名称
     */
    @TableField("NAME")
    private String name;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * createTime lives in AuditInfoDto, so it is set through the inherited setter. The other audit
     * fields are not set here.
     */
    public CategoryGroup(Long id, String name, String description, LocalDateTime createTime) {
        this.id = id;
        this.name = name;
        this.description = description;
        setCreateTime(createTime);
    }
}
