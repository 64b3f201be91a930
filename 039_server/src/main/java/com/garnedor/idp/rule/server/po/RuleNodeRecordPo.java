/*
 * Maps one row of IDP_RULE_NODE_RECORD, which records the execution of a rule node by its library,
 * item and node ids and a batch number. MyBatis-Plus annotations bind the columns, Lombok provides
 * the accessors and constructors, and toString formats the five values by hand.
 */
package com.garnedor.idp.rule.server.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * <p>
 * 规则节点执行记录
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("规则节点执行记录")
@TableName("IDP_RULE_NODE_RECORD")
public class RuleNodeRecordPo extends LogicDeleteAuditInfoDto implements Serializable {
    /**
     * 版本号.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID means MyBatis-Plus generates the Long id at insert time when it is null.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("RULE_LIB_ID")
    private Long ruleLibId;

    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private Long ruleItemId;

    @ApiModelProperty("")
    @TableField("RULE_NODE_ID")
    private Long ruleNodeId;

    @ApiModelProperty("")
    @TableField("BATCH_NO")
    private Long batchNo;

    @Override
    public String toString() {
        // Separators alternate between ExtractItemDto.continue_ and RuleController.this_ across
        // the five values in declaration order. The output starts with the first separator and
        // ends with the second, and null ids print as null.
        return new StringBuilder()
                .insert(0, ExtractItemDto.continue_(""))
                .append(getId()).append(RuleController.this_("")).append(getRuleLibId())
                .append(ExtractItemDto.continue_(""))
                .append(getRuleItemId()).append(RuleController.this_(""))
                .append(getRuleNodeId()).append(ExtractItemDto.continue_(""))
                .append(getBatchNo()).append(RuleController.this_("")).toString();
    }
}
