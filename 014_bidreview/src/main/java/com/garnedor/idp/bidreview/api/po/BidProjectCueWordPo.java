/*
 * Maps one prompt row of IDP_BID_PROJECT_CUE_WORD through MyBatis-Plus. Each row pairs the prompt
 * text with a type code, and audit columns are inherited from AuditInfoDto.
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

/**
 * The type code is stored as a String, so the codes 1 to 5 are compared as text. The all-args
 * constructor takes id, wordType and wordContent in that order. Equals ignores the inherited audit
 * fields.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("标书审查项目提示词")
@TableName("IDP_BID_PROJECT_CUE_WORD")
public class BidProjectCueWordPo extends AuditInfoDto {

    /**
     * id
     */
    @ApiModelProperty("提示词id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 类型 1投标人资格要求  2商务评审 3技术评审 4否决条款 5关键条款
     */
    @ApiModelProperty("类型 1投标人资格要求  2商务评审 3技术评审 4否决条款 5关键条款")
    @TableField("WORD_TYPE")
    private String wordType;

    /**
     * 提示词内容
     */
    @ApiModelProperty("提示词内容")
    @TableField("WORD_CONTENT")
    private String wordContent;



}
