package com.garnedor.idp.statistics.dto;

import lombok.Data;

@Data
public class StatisticsDto {
    /**
     * Totals and rate are primitives, so unset values read as 0, never null; int caps at
     * 2,147,483,647.
     */
    private int ruleLibTotal; // 规则库总量
    private int ruleItemTotal; // 规则总量
    private int extractLibTotal; // 抽取库总量
    private int extractItemTotal; // 抽取项总量
    private int sceneTotal; // 场景总量
    private int taskTotal; // 任务总量
    private int fileTotal; // 文件总量

    private double ruleItemPassRate; // 规则项校核通过率

    private int feedbackTotal; // 专家反馈-反馈总量
    private int feedbackRuleItemTotal; // 专家反馈-反馈涉及规则项总量
}
