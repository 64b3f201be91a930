/*
 * Maps one row of IDP_RULE_NODE, a node of a rule item that refers to another node through pid and
 * carries a type, an effect condition, rectify comments and a name. MyBatis-Plus annotations bind
 * the fields to columns, Lombok generates the accessors and constructors, and toString joins the
 * values by hand.
 */
package com.garnedor.idp.rule.server.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("")
@TableName("IDP_RULE_NODE")
public class RuleNodePo extends LogicDeleteAuditInfoDto implements Serializable {
    /**
     * 版本号.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


    /**
     * ASSIGN_ID makes MyBatis-Plus assign a generated id on insert if none has been set.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private Long ruleItemId;

    @ApiModelProperty("")
    @TableField("PID")
    private Long pid;

    /**
     * Declared as Integer rather than int, so a row with no stored value reads back as null
     * instead of 0.
     */
    @ApiModelProperty("节点生效条件，1，0")
    @TableField("PNODE_RESULT")
    private Integer pnodeResult;

    /**
     * Also an Integer, so callers comparing it against the listed type codes must allow for null
     * before unboxing.
     */
    @ApiModelProperty("节点类型 1-5,1开始，2条件节点，3审核通过，4审核不通过，5无法预审，6 循环节点")
    @TableField("NODE_TYPE")
    private Integer nodeType;


    @ApiModelProperty("")
    @TableField("RECTIFY_COMMENTS")
    private String rectifyComments;

    @ApiModelProperty("")
    @TableField("NODE_NAME")
    private String nodeName;

    @Override
    public String toString() {
        // Every value, including the first and the last, is wrapped by the same RuleInfoDto.do_
        // separator, so the seven fields produce eight separators. Null values print as null.
        return new StringBuilder().insert(0, RuleInfoDto.do_("")).append(getId())
                .append(RuleInfoDto.do_("")).append(getRuleItemId())
                .append(RuleInfoDto.do_("")).append(getPid())
                .append(RuleInfoDto.do_("")).append(getPnodeResult())
                .append(RuleInfoDto.do_("")).append(getNodeType())
                .append(RuleInfoDto.do_("")).append(getRectifyComments())
                .append(RuleInfoDto.do_("")).append(getNodeName()).append(RuleInfoDto.do_(""))
                .toString();
    }
}
