/*
 * Maps one row that ties a template's extraction item and node to a document type, rule library
 * and rule item in a MyBatis-Plus table; Lombok's all-arguments constructor takes these values in
 * declaration order, so reordering fields changes its signature.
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

@ApiModel("模板的提取项与文档类型关联关系")
@TableName("IDP_TEMPLATE_EXTRACT_ITEM_DOC_TYPE_RELEVANCY")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TemplateExtractItemDocTypeRelevancyPo extends LogicDeleteAuditInfoDto {

	@ApiModelProperty("")
	@TableId(value = "ID",type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * Unlike the boxed primary key, these long ids default to 0 when unset and can never be null.
	 */
	@ApiModelProperty("")
	@TableField("TEMPLATE_ID")
	private long templateId;

	@ApiModelProperty("")
	@TableField("RULE_LIB_ID")
	private long ruleLibId;

	@ApiModelProperty("")
	@TableField("DOC_TYPE_ID")
	private long docTypeId;

	@ApiModelProperty("")
	@TableField("RULE_ITEM_ID")
	private long ruleItemId;

	@ApiModelProperty("")
	@TableField("EXTRACT_ITEM_ID")
	private String extractItemId;

	@ApiModelProperty("")
	@TableField("EXTRACT_NODE_ID")
	private String extractNodeId;

}
