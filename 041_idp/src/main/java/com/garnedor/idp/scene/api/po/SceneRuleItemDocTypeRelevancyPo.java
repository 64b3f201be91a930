/*
 * Maps one row of IDP_SCENE_RULE_ITEM_DOC_TYPE_RELEVANCY as a MyBatis-Plus entity, tying a review
 * item in a scene and template to a document type. The generated equals and hashCode compare only
 * the fields declared here, not the inherited ones.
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

/**
 *
 * <p>
 * 审查项和单据类型的关联表
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("")
@TableName("IDP_SCENE_RULE_ITEM_DOC_TYPE_RELEVANCY")
public class SceneRuleItemDocTypeRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus fills this key under ASSIGN_ID only when it is null at insert.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * Primitive, so a row built with the no-args constructor holds 0 here, and that 0 is still
     * written because a primitive is never null.
     */
    @ApiModelProperty("")
    @TableField("SCENE_ID")
    private long sceneId;

    @ApiModelProperty("")
    @TableField("DOC_TYPE_ID")
    private long docTypeId;

    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private long ruleItemId;

    @ApiModelProperty("")
    @TableField("TEMPLATE_ID")
    private long templateId;
}
