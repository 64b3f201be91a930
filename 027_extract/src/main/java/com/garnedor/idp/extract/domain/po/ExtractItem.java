/*
 * Maps one row of the IDP_EXTRACT_ITEM table through MyBatis-Plus. Each instance field is bound by
 * annotation to a column, and Lombok generates the getters, setters, equality methods and both
 * constructors. The entity inherits audit fields from AuditInfoDto and is Serializable. Its own
 * toString joins every column value into one string in declaration order.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 提取项
 * </p>
 *
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_EXTRACT_ITEM")
@ApiModel(value="")
public class ExtractItem extends AuditInfoDto implements Serializable {

    /**
     * Marked with exist = false so MyBatis-Plus does not look for a matching column for the
     * serialization version.
     */
    @TableField(exist = false)
    private static final long serialVersionUID=1L;

    /**
     *主键ID
    */
    @ApiModelProperty(value = "")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /*
     * 组ID
     */
    @ApiModelProperty(value = "")
    @TableField(value = "GROUP_ID")
    private Long groupId;

    /*
     * 提取项编码
     */
    @ApiModelProperty(value = "")
    @TableField(value = "CODE")
    private String code;

    /*
     * 提取项名称
     */
    @ApiModelProperty(value = "")
    @TableField(value = "NAME")
    private String name;

    /*
     * 描述
     */
    @ApiModelProperty(value = "")
    @TableField(value = "DESCRIPTION")
    private String description;

    /*
     * 返回类型
     */
    @ApiModelProperty(value = "")
    @TableField(value = "RETURN_TYPE")
    private String returnType;

    /*
     * 异常说明
     */
    @ApiModelProperty(value = "")
    @TableField(value = "EXCEPTION_VALUE")
    private String exceptionValue;

    /*
     * 接口类型
     */
    @ApiModelProperty(value = "")
    @TableField(value = "INTEGRATION_TYPE")
    private Integer integrationType;

    /*
     * 方法
     */
    @ApiModelProperty(value = "")
    @TableField(value = "METHOD")
    private Integer method;

    /*
     * 排序
     */
    @ApiModelProperty(value = "")
    @TableField(value = "SORTED_BY")
    private Integer sortedBy;


    /**
     * Takes the place of the toString that Lombok would generate, so only this class's ten column
     * values appear and none of the inherited audit fields do.
     */
    @Override
    public String toString() {
        // Alternates calls to OcrBaseRequest.continue_ and GroupLevel.else_ with the getter
        // values, starting and ending with continue_; string concatenation appends a null field as
        // the text null.
        return OcrBaseRequest.continue_("") + getId() +
        GroupLevel.else_("") + getGroupId() +
        OcrBaseRequest.continue_("") + getCode() +
        GroupLevel.else_("") + getName() +
        OcrBaseRequest.continue_("") + getDescription() +
        GroupLevel.else_("") + getReturnType() +
        OcrBaseRequest.continue_("") + getExceptionValue() +
        GroupLevel.else_("") + getIntegrationType() +
        OcrBaseRequest.continue_("") + getMethod() +
        GroupLevel.else_("") + getSortedBy() +
        OcrBaseRequest.continue_("");
    }
}
