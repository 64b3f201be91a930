package com.garnedor.usehub.dto;

import com.garnedor.usehub.po.UsehubTaskExtractResultFeedbackPo;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 审查点人工反馈记录
 */
@Data
public class UFeedbackRecordDto {

    /** 反馈记录id */
    private Long id;

    /** 规则结果id */
    private Long taskRuleId;

    /** 任务id */
    private Long taskId;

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

    /** 关联的提取项key */
    private String extractIds;

    /** 反馈后的结果 */
    private Integer result;

    /** 原结果 */
    private Integer resultOld;

    /** 整改意见 */
    private String rectifyComments;

    /** 反馈类型 */
    private String feedbackType;

    /** 反馈状态 */
    private String feedbackStatus;

    /** 反馈原因 */
    private String feedbackReason;

    /** 提取结果的修改 */
    private List<UsehubTaskExtractResultFeedbackPo> extractResultReviewList;

    /** 反馈时间 */
    private LocalDateTime createTime;

    /** 反馈人 */
    private String creator;
}
