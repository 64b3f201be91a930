/*
 * Maps one row of table IDP_RULE_SENSITIVE_WORD for MyBatis-Plus: an id, the word text and an
 * enable flag, plus the fields inherited from AuditInfoDto. Lombok's @Data generates the
 * accessors, equals and hashCode.
 */
package com.garnedor.idp.rule.formula.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@ApiModel("")
@TableName("IDP_RULE_SENSITIVE_WORD")
@Data
public class SensitiveWordPo extends AuditInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus fill a null id with a generated number when the row is inserted.
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("")
    @TableField("WORD_CONTENT")
    private String wordContent;

    @ApiModelProperty("启用状态：1-启用，0-禁用")
    @TableField("ENABLE_STATUS")
    private Integer enableStatus;
}
