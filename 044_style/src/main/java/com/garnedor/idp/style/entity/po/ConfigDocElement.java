/*
 * Persistent entity for one extraction element of a style-review rule library version, mapped by
 * MyBatis-Plus to IDP_WDSC_CONFIG_DOC_ELEMENT. Each row names an element, its type and a JSON
 * extraction rule, and carries display order, visibility and risk level.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

/**
 * <p>
 * 样式审查规则库要素配置
 * </p>
 */
@ApiModel("样式审查规则库要素配置")
@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
@TableName("IDP_WDSC_CONFIG_DOC_ELEMENT")
public class ConfigDocElement implements Serializable {
    /**
     * On insert, MyBatis-Plus fills this String key with a UUID when it is null.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    /**
     * Links the element to the rule library version it belongs to.
     */
    @ApiModelProperty("样式审查规则库版本id")
    @TableField("DOC_VERSION_ID")
    private Long docVersionId;

    @ApiModelProperty("提取元素名称")
    @TableField("ELEMENT_NAME")
    private String elementName;

    @ApiModelProperty("提取元素类型")
    @TableField("ELEMENT_TYPE")
    private String elementType;

    /**
     * Kept as raw JSON text and stored without parsing.
     */
    @ApiModelProperty("数据提取规则（json）")
    @TableField("EXTRACT_RULE")
    private String extractRule;

    @ApiModelProperty("排序字段")
    @TableField("SORTED_BY")
    private int sortedBy;

    /**
     * As a primitive int this defaults to 0, so an element built without setting it is hidden.
     */
    @ApiModelProperty("是否显示，0为隐藏，1为显示")
    @TableField("REVEAL")
    private int reveal;

    /**
     * Also a primitive int defaulting to 0, so an unset element counts as low risk.
     */
    @ApiModelProperty("重要程度 0低风险 1中风险 2高风险")
    @TableField("POINT_TYPE")
    private int pointType;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
