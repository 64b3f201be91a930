/*
 * Maps one row of IDP_SCENE to a MyBatis-Plus entity: a scene belongs to a group through groupId
 * and carries a name, remark, configuration type and logo, plus fields inherited from
 * LogicDeleteAuditInfoDto. Lombok's all-args constructor takes only the fields declared here, in
 * declaration order.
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
@TableName("IDP_SCENE")
@ApiModel("")
@AllArgsConstructor
@NoArgsConstructor
public class ScenePo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 125525745154L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    /**
     * A primitive long, so it is never null and an unset group id is stored as 0.
     */
    @TableField("GROUP_ID")
    @ApiModelProperty("")
    private long groupId;

    @TableField("NAME")
    @ApiModelProperty("")
    private String name;

    @TableField("REMARK")
    @ApiModelProperty("")
    private String remark;

    /**
     * 配置类型 0：模板方式 1：自定义方式
     */
    @TableField("TYPE")
    @ApiModelProperty("配置类型 0：模板方式 1：自定义方式")
    private int type;

    @TableField("LOGO")
    @ApiModelProperty("")
    private String logo;
}
