/*
 * Asks for one rule library to run over the extracted data, recording the batch number and
 * creator.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

import java.util.Map;

/**
 * 规则库执行
 */
@Data
public class RuleExecuteLibVo {
    private Long ruleLibId;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 规则执行参数
     */
    Map<String,Object> extractedData;

    private String creator;
}
