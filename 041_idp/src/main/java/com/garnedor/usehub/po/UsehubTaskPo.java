package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审查任务
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK")
public class UsehubTaskPo extends LogicDeleteAuditInfoDto {

    /** 任务id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 场景id */
    @TableField("SCENE_ID")
    private Long sceneId;

    /** 场景名称 */
    @TableField("SCENE_NAME")
    private String sceneName;

    /** 任务名称 */
    @TableField("TASK_NAME")
    private String taskName;

    /** 任务状态 */
    @TableField("TASK_STATUS")
    private String taskStatus;

    /** 执行错误信息 */
    @TableField("ERROR")
    private String error;

    /** 结束时间 */
    @TableField("END_TIME")
    private LocalDateTime endTime;

    /** 文档数 */
    @TableField("DOC_NUM")
    private Integer docNum;

    /** 任务下的文档名称 */
    @TableField(exist = false)
    private String docNames;

    /** 是否关联了风格校审任务 */
    @TableField(exist = false)
    private Boolean haveStyleReview;
}
