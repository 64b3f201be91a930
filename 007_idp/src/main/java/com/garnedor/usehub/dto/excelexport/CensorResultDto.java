package com.garnedor.usehub.dto.excelexport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelCollection;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;

import java.util.List;

import lombok.Data;

/**
 * 审查结果导出行：一个规则结果及其关联的提取结果（每个文档一页）
 */
@Data
public class CensorResultDto {

    /** 规则结果id */
    private Long id;

    /** 批次（导出前换为批次名称） */
    @Excel(name = "批次", width = 20, needMerge = true)
    private String batchNo;

    /** 审查点 */
    @Excel(name = "审查点", width = 40, needMerge = true)
    private String ruleItemName;

    /** 审查结果 1通过 2不通过 3无法执行 */
    @Excel(name = "审查结果", width = 15, needMerge = true, replace = {"通过_1", "不通过_2", "无法执行_3"})
    private Integer result;

    /** 结果原因 */
    @Excel(name = "结果说明", width = 60, needMerge = true)
    private String resultReason;

    /** 整改意见 */
    @Excel(name = "整改意见", width = 40, needMerge = true)
    private String rectifyComments;

    /** 规则关联的提取结果 */
    @ExcelCollection(name = "审查内容")
    private List<UsehubTaskExtractResultPo> taskExtractResultPos;
}
