package com.garnedor.idp.bidreview.api.dto;

import lombok.Data;

/**
 * 审查任务结果查询条件
 */
@Data
public class BidProjectTaskDto {
    /**
     * 任务id
     */
    private Long taskId;
}
