/*
 * Maps one row of IDP_RULE_LIB through MyBatis-Plus, adding name, description, status, level type,
 * sort order and logo to the audit and logical-delete fields it inherits. defaultGroup supplies a
 * fixed built-in record, and toString renders the mapped fields as text.
 */
package com.garnedor.idp.rule.server.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;
import com.garnedor.idp.rule.server.dto.RuleExportDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 规则库
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_RULE_LIB")
@ApiModel("")
public class RuleLibPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * 主键id
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    /**
     * 名称
     */
    @TableField("LIB_NAME")
    private String libName;

    /**
     * 备注
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 有效状态
     */
    @TableField("STATUS")
    private Integer status;

    /**
     * 层级类型
     */
    @TableField("LEVEL_TYPE")
    private Integer levelType;

    /**
     * 排序
     */
    @TableField("SORTED_BY")
    private Integer sortedBy;

    /**
     * LOGO
     */
    @ApiModelProperty(value = "LOGO")
    @TableField("LOGO")
    private String logo;

    /**
     * The exist=false flag keeps this constant out of the column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Builds an unsaved record with the fixed id 100000000000000000L, level type 1 and status 1.
     * RuleLibRelevancyPo.defaultGroupRel uses the same id as its child, so the two values must
     * change together.
     */
    public static RuleLibPo defaultGroup() {
        RuleLibPo po = new RuleLibPo();
        po.setId(100000000000000000L);
        po.setLibName(ExtractItemDto.continue_(""));
        po.setLevelType(1);
        po.setStatus(1);
        // LocalDateTime.parse needs ISO local date-time text and throws DateTimeParseException for
        // anything else, so this text must keep that form or every call fails.
        po.setCreateTime(LocalDateTime.parse(RuleExportDto.false_("")));
        return po;
    }

    @Override
    public String toString() {
        // Interleaves the six mapped fields with separator text from the two helpers. Inserting at
        // offset 0 on an empty builder acts as an append, and null fields print as "null".
        return new StringBuilder().insert(0, ExtractItemDto.continue_(""))
                .append(getId()).append(RuleExportDto.false_("")).append(getLibName())
                .append(ExtractItemDto.continue_(""))
                .append(getDescription()).append(RuleExportDto.false_(""))
                .append(getStatus()).append(ExtractItemDto.continue_(""))
                .append(getLevelType()).append(RuleExportDto.false_(""))
                .append(getSortedBy()).append(ExtractItemDto.continue_("")).append(getLogo())
                .append(RuleExportDto.false_("")).toString();
    }
}
