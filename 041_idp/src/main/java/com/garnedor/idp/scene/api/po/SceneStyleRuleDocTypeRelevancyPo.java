/*
 * Maps one row linking a scene, a document type and a rule library, with an enabled flag, to a
 * MyBatis-Plus table; Lombok generates accessors and both constructors, and the all-arguments form
 * takes the fields in declaration order.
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
@TableName("IDP_SCENE_STYLE_RULE_DOC_TYPE_RELEVANCY")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneStyleRuleDocTypeRelevancyPo extends LogicDeleteAuditInfoDto {

	/**
	 * If this is left null before insert, MyBatis-Plus fills it with a generated Long id.
	 */
	@ApiModelProperty("")
	@TableId(value = "ID", type = IdType.ASSIGN_ID)
	private Long id;

	@ApiModelProperty("")
	@TableField("SCENE_ID")
	private Long sceneId;

	@ApiModelProperty("")
	@TableField("DOC_TYPE_ID")
	private Long docTypeId;

	@ApiModelProperty("")
	@TableField("RULE_LIB_ID")
	private Long ruleLibId;

	@ApiModelProperty("是否启用 0否 1是")
	@TableField("ENABLED")
	private Integer enabled;

	/**
	 * Not mapped to any column, so it carries several rule library ids alongside the row without
	 * being stored.
	 */
	@TableField(exist = false)
	@ApiModelProperty("")
	private Long[] ruleLibIds;

}
