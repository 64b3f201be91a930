/*
 * Maps one row of IDP_RULE_INFO through MyBatis-Plus. It holds a rule's type, its function code
 * and its parameters as one string, the item, node and group ids it belongs to, and its logic
 * operator and ordering index. Lombok builds the accessors and constructors from these fields.
 */
package com.garnedor.idp.rule.server.po;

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
 * The all-args constructor follows field declaration order from id to indexNum and includes no
 * inherited fields, so adding or moving a field changes every call to it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_RULE_INFO")
@ApiModel("")
public class RuleInfoPo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the id on insert when it is null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    @TableField(value = "RULE_ITEM_ID")
    @ApiModelProperty(value = "")
    private Long ruleItemId;

    @TableField(value = "NODE_ID")
    @ApiModelProperty(value = "")
    private Long nodeId;

    @TableField(value = "GROUP_ID")
    @ApiModelProperty(value = "")
    private Long groupId;

    /**
     * 原子规则类型:1 原子规则；2 公式
     */
    @TableField(value = "FORMULA_TYPE")
    @ApiModelProperty(value = "原子规则类型:1 原子规则；2 公式")
    private Integer formulaType;

    /**
     * 函数名：等于、不等于、大于、小于、包含、不包含
     */
    @TableField(value = "FORMULA_CODE")
    @ApiModelProperty(value = "函数名：等于、不等于、大于、小于、包含、不包含")
    private String formulaCode;

    /**
     * Unlike the other columns, this name has no underscore, so the value must stay exactly
     * FORMULAPARAMS for the mapping to reach its column.
     */
    @TableField(value = "FORMULAPARAMS")
    @ApiModelProperty(value = "")
    private String formulaParams;

    @TableField(value = "LOGIC_OPERATOR")
    @ApiModelProperty(value = "")
    private Integer logicOperator;

    @TableField(value = "INDEX_NUM")
    @ApiModelProperty(value = "")
    private Integer indexNum;

}
