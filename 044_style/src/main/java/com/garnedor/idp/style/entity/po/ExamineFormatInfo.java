/*
 * Maps a format info row that ties a document to the style review subtask it was examined in;
 * subTaskId matches DocSubtask.id. Unlike DocSubtask, it has no audit base class.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * <p>
 * 排版校对信息（子任务下文档的格式信息）
 * </p>
 */
@ApiModel("排版校对信息")
@Data
@NoArgsConstructor
@TableName("IDP_WDSC_ABILITY_EXAMINE_FORMAT_INFO")
public class ExamineFormatInfo implements Serializable {

    /**
     * A generated UUID string is assigned on insert when this is null.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty("子任务id")
    @TableField("SUB_TASK_ID")
    private String subTaskId;

    @ApiModelProperty("文件id")
    @TableField("DOC_ID")
    private String docId;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
