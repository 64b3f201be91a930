/*
 * Maps one row linking a document template to a scene in a MyBatis-Plus table, with Lombok
 * generating accessors, equality and both constructors.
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
@TableName("IDP_SCENE_TEMPLATE_RELEVANCY")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneTemplateRelevancyPo extends LogicDeleteAuditInfoDto {

	@ApiModelProperty("")
	@TableId(value = "ID", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * As a primitive long, an unset value reads as 0 rather than null, so it is never skipped as a
	 * null field when the row is written.
	 */
	@ApiModelProperty("文档模板标识")
	@TableField("TEMPLATE_ID")
	private long templateId;

	@ApiModelProperty("")
	@TableField("SCENE_ID")
	private long sceneId;

}
