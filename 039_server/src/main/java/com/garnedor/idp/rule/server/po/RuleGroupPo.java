/*
 * Maps one row of IDP_RULE_GROUP through MyBatis-Plus, with Lombok generating the accessors,
 * equality and both constructors from the fields declared here.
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
 * The all-args constructor takes only this class's instance fields in declaration order (id,
 * ruleItemId, nodeId, pid, logicOperator, indexNum), so reordering them changes its signature;
 * equals and hashCode also skip inherited fields.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("IDP_RULE_GROUP")
@ApiModel("")
public class RuleGroupPo extends LogicDeleteAuditInfoDto implements Serializable {
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus fills a null id from its identifier generator at insert, so new
     * rows leave it unset.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    @TableField(value = "RULE_ITEM_ID")
    private Long ruleItemId;

    @TableField(value = "NODE_ID")
    private Long nodeId;

    @TableField(value = "PID")
    private Long pid;

    @TableField(value = "LOGIC_OPERATOR")
    private Integer logicOperator;

    @TableField(value = "INDEX_NUM")
    private Integer indexNum;


}
