/*
 * Maps one row linking a template to a rule library, a rule item and an extraction item id in a
 * MyBatis-Plus table, with the same Lombok-generated accessors and constructors as the other
 * relevancy rows.
 */
package com.garnedor.idp.scene.api.po;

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

@ApiModel("")
@TableName("IDP_TEMPLATE_RULE_EXTRACT_RELEVANCY")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TemplateRuleExtractRelevancyPo extends LogicDeleteAuditInfoDto {

	/**
	 * ASSIGN_ID makes MyBatis-Plus generate this id on insert when it is null.
	 */
	@ApiModelProperty("")
	@TableId(value = "ID",type = IdType.ASSIGN_ID)
	private Long id;

	@ApiModelProperty("")
	@TableField("TEMPLATE_ID")
	private long templateId;

	@ApiModelProperty("")
	@TableField("RULE_LIB_ID")
	private long ruleLibId;

	@ApiModelProperty("")
	@TableField("RULE_ITEM_ID")
	private long ruleItemId;

	@ApiModelProperty("")
	@TableField("EXTRACT_ITEM_ID")
	private String extractItemId;

}
