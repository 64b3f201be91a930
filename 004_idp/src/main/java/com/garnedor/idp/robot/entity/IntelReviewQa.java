/*
 * MyBatis-Plus entity for table IDP_INTEL_REVIEW_QA, one row per question and answer in a review
 * task. Lombok generates accessors, a no-argument and an all-argument constructor, and equals and
 * hashCode over the fields.
 */
package com.garnedor.idp.robot.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 智能审阅问答记录表
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "智能审阅问答记录")
@TableName("IDP_INTEL_REVIEW_QA")
@EqualsAndHashCode
public class IntelReviewQa implements Serializable {


    @ApiModelProperty(value = "问答记录id")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty("任务id")
    @TableField("TASK_ID")
    private String taskId;

    @ApiModelProperty("问题内容")
    @TableField("QUESTION_CONTENT")
    private String questionContent;

    @ApiModelProperty("回答内容")
    @TableField("ANSWER_CONTENT")
    private String answerContent;

    /**
     * Kept apart from answerContent so the source of an answer is stored in its own column.
     */
    @ApiModelProperty("回答内容来源")
    @TableField("ANSWER_SOURCE")
    private String answerSource;

    /**
     * askTime and answerTime are separate columns, so a question can be stored before its answer
     * time is known.
     */
    @ApiModelProperty("提问时间")
    @TableField("ASK_TIME")
    private LocalDateTime askTime;

    @ApiModelProperty("应答时间")
    @TableField("ANSWER_TIME")
    private LocalDateTime answerTime;

    /**
     * Marked as no column so the serialization constant is never mapped to the table.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
