/*
 * Maps one row of the IDP_RULE_ITEM table for MyBatis-Plus: its rule library id, name,
 * description, level, enabled flag, review logic and sort order, plus audit and logical-delete
 * fields inherited from LogicDeleteAuditInfoDto. Lombok generates the accessors and a constructor
 * over this class's own fields, and a narrower constructor sets only the key and review logic.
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
 * 审查项内容表
 *
 */
@ApiModel("")
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("IDP_RULE_ITEM")
public class RuleItemPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * Static fields are not columns, and exist = false also keeps MyBatis-Plus from mapping this
     * one.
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
     * 所属规则库Id。
     */
    @ApiModelProperty("")
    @TableField("RULE_LIB_ID")
    private Long ruleLibId;

    /**
     * 规则名称。
     */
    @ApiModelProperty("")
    @TableField("RULE_ITEM_NAME")
    private String ruleItemName;

    /**
     * 描述。
     */
    @ApiModelProperty("")
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 违规级别。
     */
    @ApiModelProperty("")
    @TableField("RULE_ITEM_LEVEL")
    private String ruleItemLevel;

    /**
     * 是否开启。
     */
    @ApiModelProperty("")
    @TableField("ENABLED")
    private Integer enabled;

    /**
     * 审查逻辑。
     */
    @ApiModelProperty("")
    @TableField("REVIEW_LOGIC")
    private String reviewLogic;

    /**
     * 排序字段。
     */
    @ApiModelProperty("")
    @TableField("SORTED_BY")
    private Integer sortedBy;

    /**
     * Sets only the key and review logic and leaves every other field null. Under MyBatis-Plus's
     * default not-null strategy, an update by id would then write only REVIEW_LOGIC.
     */
    public RuleItemPo(Long id, String reviewLogic) {
        this.id = id;
        this.reviewLogic = reviewLogic;
    }

}
