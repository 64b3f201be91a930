package com.garnedor.usehub.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 反馈记录查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class FeedbackRecordQueryDto extends PageQueryDto {

    /** 规则项名称 */
    private String ruleItemName;

    /** 反馈类型 */
    private String feedbackType;

    /** 反馈状态 */
    private String feedbackStatus;

    /** 任务名称 */
    private String taskName;

    /** 部门id */
    private List<Long> orgIds;

    /** 开始时间 */
    private String startTime;

    /** 结束时间 */
    private String endTime;
}
