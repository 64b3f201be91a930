/*
 * A MyBatis-Plus entity for the IDP_INTEL_REVIEW_FILE table that links a review task to one
 * uploaded file and its document version. Lombok supplies the accessors, and Swagger annotations
 * describe the fields.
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
 * 智能审阅文件表
 * </p>
 */
@Data
@ApiModel(value = "智能审阅文件")
@TableName("IDP_INTEL_REVIEW_FILE")
public class IntelReviewFile implements Serializable {

    /**
     * With ASSIGN_UUID, MyBatis-Plus generates a UUID string for a null id on insert.
     */
    @ApiModelProperty(value = "记录id")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty("任务id")
    @TableField("TASK_ID")
    private String taskId;

    @ApiModelProperty("文件id")
    @TableField("FILE_ID")
    private String fileId;

    @ApiModelProperty("文件名称")
    @TableField("FILE_NAME")
    private String fileName;

    @ApiModelProperty("上传时间")
    @TableField("UPLOAD_TIME")
    private LocalDateTime uploadTime;

    @ApiModelProperty("文档版本id")
    @TableField("VERSION_ID")
    private String versionId;

    /**
     * Marked as not a column, so the table mapping never looks for this constant.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
