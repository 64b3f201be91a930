/*
 * Maps one row of IDP_SCENE_RULE_LIB_RELEVANCY as a MyBatis-Plus entity, linking a rule library to
 * a scene and template, with a source code kept as text.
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
 * 场景中规则库关联关系
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("IDP_SCENE_RULE_LIB_RELEVANCY")
@ApiModel("")
public class SceneRuleLibRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * Excluded from column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * This is the only nullable key; the other ids are primitive and default to 0.
     */
    @ApiModelProperty("id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * Stored as text here, while the review item link keeps SOURCE_CODE as a boolean.
     */
    @ApiModelProperty("")
    @TableField("SOURCE_CODE")
    private String sourceCode;

    @ApiModelProperty("")
    @TableField("RULE_LIB_ID")
    private long ruleLibId;

    @ApiModelProperty("")
    @TableField("SCENE_ID")
    private long sceneId;

    @ApiModelProperty("")
    @TableField("TEMPLATE_ID")
    private long templateId;
}
