/*
 * Persistent entity for one row of the style-review rule library type table, mapped by
 * MyBatis-Plus to IDP_WDSC_CONFIG_DOC_CLASS. Rows link to a parent row through pid, and
 * documentFormat marks a row as a group or a rule library. Fields flagged exist=false never reach
 * the table and must be filled by the code that loads the entity.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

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
 * 样式审查规则库（文档类型）
 * </p>
 */
@ApiModel("样式审查规则库（文档类型）")
@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
@TableName("IDP_WDSC_CONFIG_DOC_CLASS")
public class ConfigDocClass extends AuditInfoDto implements Serializable {
	
    /**
     * MyBatis-Plus fills this numeric id on insert when it is null, using its ASSIGN_ID generator.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * Holds the id of the parent row, which lets groups and libraries nest in a tree.
     */
    @ApiModelProperty("上级类型id")
    @TableField("PID")
    private Long pid;

    /**
     * The description documents "1" for a group and "7" for a rule library, and the value is kept
     * as a String.
     */
    @ApiModelProperty("文档格式类型：1 分组 7规则库")
    @TableField("DOCUMENT_FORMAT")
    private String documentFormat;

    /**
     * Column DOCUMENT_CLASS maps to this field by annotation, so renaming the field leaves the
     * column unchanged.
     */
    @ApiModelProperty("样式审查规则库名称")
    @TableField("DOCUMENT_CLASS")
    private String documentClassName;

    @ApiModelProperty("所属单位id")
    @TableField("UNIT_ID")
    private String unitId;

    @ApiModelProperty("所属单位名称")
    @TableField("UNIT_NAME")
    private String unitName;

    @ApiModelProperty("删除标记")
    @TableField("DEL_FLAG")
    private String delFlag;

    /**
     * This field and the two after it have no column; insert, update and select statements built
     * from the entity skip them.
     */
    @ApiModelProperty("orc配置id")
    @TableField(exist = false)
    private String ocrConfigId;

    @ApiModelProperty("模板文件id")
    @TableField(exist = false)
    private Long templateId;

    @ApiModelProperty("默认文档版本名")
    @TableField(exist = false)
    private String versionName;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
