/*
 * Maps one row of IDP_SCENE_TEMPLATE_GROUP, a named template group with a description and creator,
 * to a MyBatis-Plus entity. Its equals and hashCode compare only the fields declared here, not
 * those inherited from LogicDeleteAuditInfoDto. Two groups with the same id, name, description and
 * creator are therefore equal even if their inherited values differ.
 */
package com.garnedor.idp.scene.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_SCENE_TEMPLATE_GROUP")
@ApiModel("")
public class SceneTemplateGroupPo extends LogicDeleteAuditInfoDto implements Serializable {


    /**
     * Static, so MyBatis-Plus maps no column for it.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 52574124512554L;
    /**
     * 主键ID
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @TableField("NAME")
    @ApiModelProperty("")
    private String name;//组名称

    @TableField("DESCRIPTION")
    @ApiModelProperty("")
    private String description;//组描述

    @TableField("CREATOR")
    @ApiModelProperty("")
    private String creator;

}
