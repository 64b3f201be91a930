/*
 * Maps one row of IDP_TEMPLATE_RULE_LIB_ITEM_RELEVANCY, linking a template ID, a rule item ID and
 * a rule library ID, with an enabled flag. MyBatis-Plus annotations name the columns, and the
 * inherited class adds audit and logical-delete fields.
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
 * 规则库模板条目关联表
 * </p>
 *
 */
@Data
@TableName("IDP_TEMPLATE_RULE_LIB_ITEM_RELEVANCY")
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("")
public class TemplateRuleLibItemRelevancyPo extends LogicDeleteAuditInfoDto {

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this key on insert when it is null; the boxed type
     * lets "not yet set" be told apart from a real value.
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
     * Like the other ID columns, this is a primitive, so a value that is never set reads 0 rather
     * than null.
     */
    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private long ruleItemId;

    /**
     * 规则库ID
     */
    @TableField("RULE_LIB_ID")
    @ApiModelProperty("")
    private long ruleLibId;

    /**
     * Stored as a plain int; nothing here limits which values it may take.
     */
    @TableField("ENABLED")
    @ApiModelProperty("")
    private int enabled;
}
