package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 审查任务批次
 */
@Data
@TableName("IDP_USEHUB_TASK_BATCH")
public class UsehubTaskBatchPo {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 任务id */
    @TableField("TASK_ID")
    private Long taskId;

    /** 批次号 */
    @TableField("BATCH_NO")
    private String batchNo;

    /** 批次参数（发起前录入的数据，JSON） */
    @TableField("BATCH_PARAMS")
    private String batchParams;
}
