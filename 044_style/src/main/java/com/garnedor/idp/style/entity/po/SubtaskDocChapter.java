/*
 * MyBatis-Plus entity for table IDP_WDSC_ABILITY_SUBTASK_DOC_CHAPTER. Each row holds one chapter
 * heading of a sub-task's document, with its title, level, POI index, parent heading's POI index
 * and a paragraph sort index. It stores its own creator and organisation columns instead of
 * extending an audit base class. Its docId is a Long, while the review confirmation entity stores
 * docId as a String.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * SubtaskDocChapter
 *
 * @className: SubtaskDocChapter
 * @description: 文档章节实体类
 */
@Data
@ApiModel(value = "子任务文档章节")
@TableName(value = "IDP_WDSC_ABILITY_SUBTASK_DOC_CHAPTER")
public class SubtaskDocChapter implements Serializable {
    /**
     * ASSIGN_ID makes MyBatis-Plus generate this id on insert when it is left null.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 审查子任务id
     */
    @ApiModelProperty(value = "审查子任务id")
    @TableField(value = "SUB_TASK_ID")
    private String subTaskId;

    /**
     * 文档id
     */
    @ApiModelProperty(value = "文档id")
    @TableField(value = "DOC_ID")
    private Long docId;

    /**
     * 章节标题
     */
    @ApiModelProperty(value = "章节标题")
    @TableField(value = "CHAPTER_TITLE")
    private String chapterTitle;

    /**
     * 章节层级
     */
    @ApiModelProperty(value = "章节层级")
    @TableField(value = "CHAPTER_LEVEL")
    private Integer chapterLevel;

    /**
     * POI索引
     */
    @ApiModelProperty(value = "POI索引")
    @TableField(value = "POI_INDEX")
    private Integer poiIndex;
    /**
     * 父标题POI索引
     */
    @ApiModelProperty(value = "父标题POI索引")
    @TableField(value = "PARENT_POI_INDEX")
    private Integer parentPoiIndex;

    /**
     * 排序字段
     */
    @ApiModelProperty(value = "排序字段")
    @TableField(value = "PARA_INDEX")
    private Integer paraIndex;

    /**
     * The serialization version constant is excluded from column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    /**
     * INSERT_UPDATE asks MyBatis-Plus to fill this value through a registered MetaObjectHandler on
     * both insert and update.
     */
    @ApiModelProperty(value = "创建人id")
    @TableField(value = "CREATOR", fill = FieldFill.INSERT_UPDATE)
    private String creator;
    /**
     * Filled on insert and update in the same way as creator.
     */
    @ApiModelProperty(value = "创建人所属组织id")
    @TableField(value = "ORG_ID", fill = FieldFill.INSERT_UPDATE)
    private String orgId;


}
