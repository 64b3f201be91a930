package com.garnedor.idp.rule.api.vo;

import lombok.Data;

/**
 * <p>
 * 规则项记录表模型
 * </p>
 */
@Data
public class RuleItemRecordVo {

    /**
     * 主键
     */
    private Long id;
    /**
     * 规则库Id
     */
    private Long ruleLibId;

    /**
     * 规则项Id
     */
    private Long ruleItemId;

    /**
     * 审核结果
     */
    private Integer result;

    /**
     * 批次号
     */
    private Long batchNo;

    /**
     * 节点路径
     */
    private String nodePath;

    /**
     * 结束节点id
     */
    private Long endNodeId;

    /**
     * 审批意见
     */
    private String rectifyComments;

    /**
     * 审核结果描述
     */
    private String resultReason;
}
