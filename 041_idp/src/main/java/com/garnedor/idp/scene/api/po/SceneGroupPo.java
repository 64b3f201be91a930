/*
 * Maps one row of IDP_SCENE_GROUP, a scene group with a name and description, to a MyBatis-Plus
 * entity. It inherits further fields from LogicDeleteAuditInfoDto, and Lombok generates accessors
 * and both constructors.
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
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@TableName("IDP_SCENE_GROUP")
@ApiModel("")
@AllArgsConstructor
@NoArgsConstructor
public class SceneGroupPo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 525741245154L;

    /**
     * When the id is null on insert, MyBatis-Plus assigns a generated numeric id, so callers need
     * not set it.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @TableField("NAME")
    @ApiModelProperty("")
    private String name;

    @TableField("DESCRIPTION")
    @ApiModelProperty("")
    private String description;

}
