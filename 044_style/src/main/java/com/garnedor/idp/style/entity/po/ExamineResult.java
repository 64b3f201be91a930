/*
 * Maps one row of the style review result table to a MyBatis-Plus entity. Each row records, for a
 * review subtask and review point, the outcome, the reviewed content and where in the document
 * that content was found. Lombok generates the accessors, equals and hashCode over all fields, and
 * both constructors.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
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

/**
 * <p>
 * 样式审查结果
 * </p>
 *
 */

@Data

@EqualsAndHashCode

@ToString

@NoArgsConstructor

@AllArgsConstructor
@ApiModel("样式审查结果")
@TableName("IDP_WDSC_ABILITY_EXAMINE_RESULT")
public class ExamineResult{

    /**
     * MyBatis-Plus fills this with a generated UUID string on insert when it is null, so callers
     * need not set it.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;
    @ApiModelProperty("审查子任务id")
    @TableField("SUB_TASK_ID")
    private String subTaskId;
    @ApiModelProperty("审查要点id")
    @TableField("EXAMINE_POINT_ID")
    private String examinePointId;
    @ApiModelProperty("审查结果 0预审不通过 1预审通过 2无法预审")
    @TableField("EXAMINE_RESULT")
    private Integer examineResultCode;
    @ApiModelProperty("是否忽略")
    @TableField("IS_IGNORE")
    private String isIgnore;
    @ApiModelProperty("审查要点名称")
    @TableField("EXAMINE_POINT_NAME")
    private String examinePointName;
    @ApiModelProperty("审查内容")
    @TableField("EXAMINE_CONTENT")
    private String examineContent;
    @ApiModelProperty("结果上下文（pdf用）")
    @TableField("EXAMINE_CONTENT_AROUND")
    private String examineContentAround;
    /**
     * The location fields use wrapper types and may stay null, and tableIndex is held as a String
     * rather than a number.
     */
    @ApiModelProperty("doc 整体位置")
    @TableField("POI_INDEX")
    private Integer poiIndex;
    @ApiModelProperty("docx 段落里的位置")
    @TableField("PARA_INDEX")
    private Integer paraIndex;
    @ApiModelProperty("docx 表格内部的index")
    @TableField("TABLE_INDEX")
    private String tableIndex;
    @ApiModelProperty("文档id")
    @TableField("DOC_ID")
    private String docId;

    /**
     * Marked for automatic fill on both insert and update, so a registered fill handler may set it
     * again on every save, not only at creation.
     */
    @ApiModelProperty("创建人id")
    @TableField(value = "CREATOR", fill = FieldFill.INSERT_UPDATE)
    private String creator;
    @ApiModelProperty("创建人所属组织id")
    @TableField(value = "ORG_ID", fill = FieldFill.INSERT_UPDATE)
    private String orgId;
}
