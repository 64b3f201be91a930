/*
 * Maps one row of IDP_SCENE_RULE_REVIEW_ITEM_RELEVANCY as a MyBatis-Plus entity, placing a review
 * item under a rule library within a scene and template, with an enabled flag and a source code.
 * Lombok builds the all-args constructor from the declared fields in their order, so reordering
 * the fields changes its parameter order.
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
 * <p>
 * 场景的规则库与审查项的关联关系
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("场景的规则库与审查项的关联关系")
@TableName("IDP_SCENE_RULE_REVIEW_ITEM_RELEVANCY")
public class SceneRuleReviewItemRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("SCENE_ID")
    private long sceneId;

    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private long ruleItemId;

    @ApiModelProperty("")
    @TableField("RULE_LIB_ID")
    private long ruleLibId;

    /**
     * Any int is accepted; the code sets no range on it.
     */
    @ApiModelProperty("")
    @TableField("ENABLED")
    private int enabled;

    /**
     * A primitive boolean, so Lombok names its getter isSourceCode rather than getSourceCode.
     */
    @ApiModelProperty("")
    @TableField("SOURCE_CODE")
    private boolean sourceCode;

    @ApiModelProperty("")
    @TableField("TEMPLATE_ID")
    private long templateId;

}
