/*
 * One rule execution result keyed by rule, item and info ids, with batch number and timestamp.
 */
package com.garnedor.idp.rules.po;

import lombok.Data;

import java.time.LocalDateTime;

//规则执行结果表实体
@Data
public class RuleInfoRecordPo {
    private int id;
    private int ruleBaseId;
    private int ruleItemId;
    private int ruleInfoId;
    private String result;
    private int batchNo;
    private LocalDateTime timestamp;
}
