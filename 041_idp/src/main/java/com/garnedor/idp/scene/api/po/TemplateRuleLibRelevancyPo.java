/*
 * Maps one row of IDP_TEMPLATE_RULE_LIB_RELEVANCY, pairing a template ID with a rule library ID.
 * The inherited class supplies audit and logical-delete fields, and Lombok generates accessors and
 * both constructors.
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

/**
 * <p>
 * 模板规则库关联表
 * </p>
 *
 */
@Data
@TableName("IDP_TEMPLATE_RULE_LIB_RELEVANCY")
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("")
public class TemplateRuleLibRelevancyPo extends LogicDeleteAuditInfoDto {

    /**
     * MyBatis-Plus fills this key on insert when it is null; the two link IDs below are primitives
     * and read 0 if never set.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    /**
     * 模板ID
     */
    @TableField("TEMPLATE_ID")
    @ApiModelProperty("")
    private long templateId;

    /**
     * 规则库ID
     */
    @TableField("RULE_LIB_ID")
    @ApiModelProperty("")
    private long ruleLibId;

}
