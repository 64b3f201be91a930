/*
 * Maps one row of IDP_BID_REVIEW_PROJECT through MyBatis-Plus, inheriting audit and logical-delete
 * fields from its base DTO. Lombok supplies accessors and both constructors.
 */
package com.garnedor.idp.bidreview.api.po;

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

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("标书审查项目")
@TableName("IDP_BID_REVIEW_PROJECT")
public class BidReviewProjectPo extends LogicDeleteAuditInfoDto {



    /**
     * ASSIGN_ID has MyBatis-Plus generate this id on insert when none is set.
     */
    @ApiModelProperty(value = "审查项目id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty(value = "项目名称")
    @TableField("PROJECT_NAME")
    private String projectName;

    @ApiModelProperty(value = "备注")
    @TableField("PROJECT_REMARK")
    private String projectRemark;

    @ApiModelProperty(value = "系统提示词")
    @TableField("SYSTEM_PROMPT")
    private String systemPrompt;

    /**
     * exist = false keeps this out of generated SQL, so it stays null unless a caller or custom
     * query fills it.
     */
    @ApiModelProperty(value = "任务数量")
    @TableField(exist = false)
    private Long taskNum;

    @ApiModelProperty(value = "智能体类型")
    @TableField("AGENT_TYPE")
    private String agentType;
}
