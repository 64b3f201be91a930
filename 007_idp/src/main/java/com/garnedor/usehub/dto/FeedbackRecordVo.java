package com.garnedor.usehub.dto;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 反馈记录列表行
 */
@Data
public class FeedbackRecordVo {

    /** 反馈记录id */
    private Long id;

    /** 任务id */
    private Long taskId;

    /** 任务名称 */
    private String taskName;

    /** 场景名称 */
    private String sceneName;

    /** 规则结果id */
    private Long taskRuleId;

    /** 批次号 */
    private String batchNo;

    /** 文档id */
    private Long docId;

    /** 文档名称 */
    private String docName;

    /** 规则项id */
    private Long ruleItemId;

    /** 规则项名称 */
    private String ruleItemName;

    /** 规则项等级 */
    private String ruleItemLevel;

    /** 反馈后的结果 */
    private Integer result;

    /** 原结果 */
    private Integer resultOld;

    /** 反馈类型 */
    private String feedbackType;

    /** 反馈状态 */
    private String feedbackStatus;

    /** 反馈原因 */
    private String feedbackReason;

    /** 处理人id */
    private String handler;

    /** 处理人姓名 */
    private String handlerName;

    /** 处理时间 */
    private LocalDateTime handleTime;

    /** 反馈人 */
    private String creator;

    /** 反馈时间 */
    private LocalDateTime createTime;
}
