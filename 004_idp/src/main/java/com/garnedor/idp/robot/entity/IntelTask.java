/*
 * A MyBatis-Plus entity for IDP_INTEL_REVIEW_TASK, with one row per review task. Each row points
 * at the task's file, its libId, the recognised file name and the document version. Lombok
 * generates the accessors, and Swagger annotations describe each field.
 */
package com.garnedor.idp.robot.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 智能审阅任务表
 * </p>
 * One knowledge base (libId) a task, made from the task's file. createTime is left to the
 * table's default when not set.
 */
@Data
@ApiModel(value = "智能审阅任务")
@TableName("IDP_INTEL_REVIEW_TASK")
public class IntelTask implements Serializable {

    /**
     * ASSIGN_UUID lets MyBatis-Plus fill in a UUID string id on insert when none is set.
     */
    @ApiModelProperty(value = "任务id")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty("文件id")
    @TableField("FILE_ID")
    private String fileId;

    @ApiModelProperty("知识库名称")
    @TableField("LIB_ID")
    private String libId;

    @ApiModelProperty("任务类型")
    @TableField("TASK_TYPE")
    private String taskType;

    @ApiModelProperty("识别文件名称")
    @TableField("REC_NAME")
    private String recName;

    @ApiModelProperty("文档版本id")
    @TableField("DOC_VERSION_ID")
    private String docVersionId;

    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME")
    private LocalDateTime createTime;

    /**
     * exist = false keeps the serial version constant out of the column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
