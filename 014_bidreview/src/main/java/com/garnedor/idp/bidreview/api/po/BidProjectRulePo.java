/*
 * Maps one row of IDP_BID_PROJECT_RULE, a rule belonging to a bid-review project, through
 * MyBatis-Plus annotations. Lombok generates accessors, equals/hashCode, toString and the empty
 * and all-field constructors, and Swagger annotations describe the fields for API docs.
 */
package com.garnedor.idp.bidreview.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("标书审查项目规则")
@TableName("IDP_BID_PROJECT_RULE")
public class BidProjectRulePo extends AuditInfoDto {


    /**
     * With ASSIGN_ID, MyBatis-Plus generates the id on insert when it is null.
     */
    @ApiModelProperty(value = "规则id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty(value = "项目id")
    @TableField("PROJECT_ID")
    private Long projectId;

    @ApiModelProperty(value = "规则类型 1投标人资格要求  2商务评审 3技术评审 4否决条款 5关键条款")
    @TableField("RULE_TYPE")
    private String ruleType;

    @ApiModelProperty(value = "规则内容(大模型原始值)")
    @TableField("RULE_CONTENT")
    private String ruleContent;

    @ApiModelProperty(value = "规则内容(处理过的值)")
    @TableField("RULE_CONTENT_AFTER")
    private String ruleContentAfter;

    @ApiModelProperty(value = "推理结果")
    @TableField("INFER_PROCESS")
    private String inferProcess;

    /**
     * A primitive int is never null, so an unset count reads as 0.
     */
    @ApiModelProperty(value = "规则数量")
    @TableField("RULE_NUM")
    private int ruleNum;

}
