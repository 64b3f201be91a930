package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 反馈记录统计
 */
@Data
public class FeedbackStatisticsVo {

    /** 反馈总数 */
    private Long total;

    /** 已处理数 */
    private Long handledCount;

    /** 待处理数 */
    private Long pendingCount;
}
