/*
 * Summarises examination work: the total number of subtasks, the average handling time written
 * through CustomDoubleSerialize, and the number of issues added today.
 */
package com.garnedor.idp.style.entity.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExamineRecord {
    /**
     * 检查子任务总数
     */
    private Integer subtaskTotal;

    /**
     * 平均处理时长
     */
    @JsonSerialize(using = CustomDoubleSerialize.class)
    private Double avgHandleTime;

    /**
     * 问题数量/今日新增
     */
    private Integer todayAddNum;

}
