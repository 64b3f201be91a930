/*
 * Maps one row of IDP_RULE_ITEM_RECORD for MyBatis-Plus: a business key with its integer result,
 * walked node path, end node, rectification comments and result reason. It points back through
 * ruleLibId and ruleItemId to the library and item, and inherits audit and logical-delete columns
 * from LogicDeleteAuditInfoDto. Lombok supplies the accessors and a no-argument constructor, and
 * the explicit constructor fills all own fields in one call.
 */
package com.garnedor.idp.rule.server.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 审查项执行记录
 *
 */
@ApiModel("审查项执行记录")
@Data
@NoArgsConstructor
@TableName("IDP_RULE_ITEM_RECORD")
public class RuleItemRecordPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * Being static and marked exist = false, it is never read or written as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 主键。
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 所属规则库Id
     */
    @ApiModelProperty("")
    @TableField("RULE_LIB_ID")
    private Long ruleLibId;

    /**
     * 所属审查项Id
     */
    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private Long ruleItemId;

    /**
     * 业务主键。
     */
    @ApiModelProperty("")
    @TableField("BUSINESS_KEY")
    private String businessKey;

    /**
     * 审查结果。
     */
    @ApiModelProperty("")
    @TableField("RESULT")
    private Integer result;

    /**
     * 节点走过的路径。
     */
    @ApiModelProperty("节点走过的路径")
    @TableField("NODE_PATH")
    private String nodePath;

    /**
     * 审查终点节点Id。
     */
    @ApiModelProperty("")
    @TableField("END_NODE_ID")
    private Long endNodeId;

    /**
     * 整改意见。
     */
    @ApiModelProperty("")
    @TableField("RECTIFY_COMMENTS")
    private String rectifyComments;

    /**
     * 审查结果原因。
     */
    @ApiModelProperty("")
    @TableField("RESULT_REASON")
    private String resultReason;

    /**
     * Takes the nine own fields in declaration order, and the inherited audit fields stay unset.
     * ruleLibId, ruleItemId and endNodeId are all Long, so swapped arguments still compile.
     */
    public RuleItemRecordPo(Long id, Long ruleLibId, Long ruleItemId, String businessKey, Integer result, String nodePath, Long endNodeId, String rectifyComments, String resultReason) {
        // A null id lets ASSIGN_ID generate one when the record is inserted.
        this.id = id;
        this.ruleLibId = ruleLibId;
        this.ruleItemId = ruleItemId;
        this.businessKey = businessKey;
        this.result = result;
        this.nodePath = nodePath;
        this.endNodeId = endNodeId;
        this.rectifyComments = rectifyComments;
        this.resultReason = resultReason;
    }

}
