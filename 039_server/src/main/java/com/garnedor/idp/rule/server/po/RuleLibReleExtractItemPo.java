/*
 * Maps one row of table IDP_RULE_LIB_RELE_EXTRACT_ITEM through MyBatis-Plus annotations, linking
 * an extract item's key, name, data type and extra info to a rule library id. Lombok generates the
 * accessors and constructors, and the hand-written toString reads each value through those
 * getters.
 */
package com.garnedor.idp.rule.server.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rule.server.dto.RuleInfoRecordDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * The all-args constructor takes only the six instance fields declared here, in declaration order,
 * so reordering the fields changes its parameter order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("")
@TableName("IDP_RULE_LIB_RELE_EXTRACT_ITEM")
public class RuleLibReleExtractItemPo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus fill in a generated Long id on insert when the field is still
     * null.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("RULE_LIB_ID")
    private Long ruleLibId;

    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_KEY")
    private String extractItemKey;

    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_NAME")
    private String extractItemName;

    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_DATATYPE")
    private String extractItemDatatype;

    @ApiModelProperty("")
    @TableField("EXTEND_INFO")
    private String extendInfo;

    @Override
    public String toString() {
        // Values come out in declaration order, with separators alternating between
        // RuleItemRecordDto.continue_ and RuleInfoRecordDto.void_. A null field prints as null,
        // and the inherited audit fields are left out.
        return new StringBuilder().insert(0, RuleItemRecordDto.continue_(""))
                .append(getId()).append(RuleInfoRecordDto.void_(""))
                .append(getRuleLibId()).append(RuleItemRecordDto.continue_(""))
                .append(getExtractItemKey()).append(RuleInfoRecordDto.void_(""))
                .append(getExtractItemName()).append(RuleItemRecordDto.continue_(""))
                .append(getExtractItemDatatype()).append(RuleInfoRecordDto.void_(""))
                .append(getExtendInfo()).append(RuleItemRecordDto.continue_("")).toString();
    }
}
