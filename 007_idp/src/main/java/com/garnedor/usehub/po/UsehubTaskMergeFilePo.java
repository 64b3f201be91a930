package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 审查任务合并文件
 */
@Data
@TableName("IDP_USEHUB_TASK_MERGE_FILE")
public class UsehubTaskMergeFilePo {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;
}
