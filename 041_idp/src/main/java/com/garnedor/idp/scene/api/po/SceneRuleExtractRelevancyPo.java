/*
 * Maps one row of IDP_SCENE_RULE_EXTRACT_RELEVANCY as a MyBatis-Plus entity, linking a review item
 * in a scene and template to an extract item. Lombok supplies the accessors, equals, hashCode,
 * toString and both constructors.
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
 * 场景中审查项和提取项关联关系
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("IDP_SCENE_RULE_EXTRACT_RELEVANCY")
@ApiModel("场景中审查项和提取项关联关系")
public class SceneRuleExtractRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * Marked as not a column, so MyBatis-Plus never maps the serialization version into SQL.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Under ASSIGN_ID, MyBatis-Plus generates this key on insert only when it is still null.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("SCENE_ID")
    private long sceneId;

    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private long ruleItemId;

    /**
     * The extract item is keyed by text, unlike the long ids beside it.
     */
    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_ID")
    private String extractItemId;

    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_NAME")
    private String extractItemName;

    @ApiModelProperty("")
    @TableField("TEMPLATE_ID")
    private long templateId;


}
