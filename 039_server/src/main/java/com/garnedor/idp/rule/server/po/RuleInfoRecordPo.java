/*
 * Maps one row of IDP_RULE_INFO_RECORD through MyBatis-Plus: one execution record of a rule info.
 * It links the library, item and info ids with a business key, the rule content as text and an
 * integer result. Lombok generates the accessors, equality and both constructors.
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
 * Constructor parameters run in declaration order: id, ruleLibId, ruleItemId, ruleInfoId,
 * businessKey, ruleContent, result. Four Long ids sit side by side, so swapped arguments compile
 * without error.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_RULE_INFO_RECORD")
@ApiModel("规则信息执行记录")
public class RuleInfoRecordPo extends LogicDeleteAuditInfoDto implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * A null id is filled by MyBatis-Plus's ASSIGN_ID generator at insert time.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    @TableField(value = "RULE_LIB_ID")
    @ApiModelProperty(value = "")
    private Long ruleLibId;

    @TableField(value = "RULE_ITEM_ID")
    @ApiModelProperty(value = "")
    private Long ruleItemId;

    @TableField(value = "RULE_INFO_ID")
    @ApiModelProperty(value = "")
    private Long ruleInfoId;

    /**
     * 业务主键
     */
    @TableField(value="BUSINESS_KEY")
    @ApiModelProperty(value="")
    private String businessKey;

    @TableField(value="RULE_CONTENT")
    @ApiModelProperty(value="")
    private String ruleContent;

    @TableField(value="RESULT")
    @ApiModelProperty(value="")
    private Integer result;


}
