package com.garnedor.usehub.dto;

import java.util.List;

import lombok.Data;

/**
 * 审查结果详情：批次
 */
@Data
public class UsehubTaskBatchDetailDto {

    /** 批次号 */
    private String batchNo;

    /** 批次名称 */
    private String batchName;

    /** 批次下的模板 */
    private List<UsehubTaskDetailDto> taskDetailDtoList;
}
