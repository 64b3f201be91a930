/*
 * Maps one row of IDP_SCENE_TEMPLATE to a MyBatis-Plus entity that ties a template name and
 * description to a scene, a document type and a template group by their ids. Its equals and
 * hashCode ignore the fields inherited from LogicDeleteAuditInfoDto.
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

@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_SCENE_TEMPLATE")
@ApiModel("")
public class SceneTemplatePo extends LogicDeleteAuditInfoDto{

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    /**
     * sceneId, docTypeId and groupId are primitives, so none is ever null and each reads 0 when
     * not set.
     */
    @TableField("SCENE_ID")
    @ApiModelProperty("")
    private long sceneId;

    @TableField("DOC_TYPE_ID")
    @ApiModelProperty("")
    private long docTypeId;


    @TableField("GROUP_ID")
    @ApiModelProperty("")
    private long groupId;

    @TableField("TEMPLATE_NAME")
    @ApiModelProperty("")
    private String templateName;

    @TableField("DESCRIPTION")
    @ApiModelProperty("")
    private String description;

}
