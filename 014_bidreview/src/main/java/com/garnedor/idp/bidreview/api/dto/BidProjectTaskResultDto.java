/*
 * Holds one exported row of review results. Each field is a text column whose header and width
 * come from its Excel annotation. The numeric result code must be turned into display text before
 * the row is filled, because every column here is a String.
 */
package com.garnedor.idp.bidreview.api.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 审查结果导出行：规则类型取自所属规则，结果与规则类型在导出前换为显示值
 */
@Data
public class BidProjectTaskResultDto {

    @Excel(name = "规则类型", width = 20)
    private String ruleType;

    @Excel(name = "审查项", width = 40)
    private String ruleItemName;

    @Excel(name = "审查结果", width = 15)
    private String result;

    @Excel(name = "结果说明", width = 60)
    private String resultContent;

    @Excel(name = "原文内容", width = 60)
    private String reviewContent;

    @Excel(name = "修改建议", width = 40)
    private String resultSuggestion;
}
