/*
 * Lombok's @Data turns this class into a plain carrier for one rule item, with getters, setters,
 * equals and toString: its rule library id and name, descriptive fields, integer enabled and
 * configured flags, review logic, nodes, task, sort order and creation time.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 规则项vo
 * </p>
 *
 */
@Data
public class RuleItemVo {

    private Long id;
    /**
     * 规则库id
     */
    private Long ruleLibId;

    /**
     * 规则库名
     */
    private String ruleLibName;

    /**
     * 规则项名称
     */
    private String ruleItemName;

    /**
     * 规则描述
     */
    private String description;

    /**
     * 规则项等级
     */
    private String ruleItemLevel;

    /**
     * 是否启用
     */
    private Integer enabled;

    /**
     * 是否已完成配置
     */
    private Integer isConfigured;
    /**
     * 审核逻辑
     */
    private String reviewLogic;

    /**
     * Nodes of this rule item as RuleNodeVo objects; nothing here creates the list, so it stays
     * null until set.
     */
    private List<RuleNodeVo> nodeList;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 排序
     */
    private Integer sortedBy;

    /**
     * 创建时间
     */
    private String createTime;
}
