package com.garnedor.usehub.dto;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import lombok.Data;

/**
 * 审查结束回调入参
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CensorOverDto {

    /** 任务id */
    private Long taskId;
}
