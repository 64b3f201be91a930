package com.garnedor.idp.rules.vo;

/**
 * <p>
 * 规则项查询
 * </p>
 *
 */
public class RuleItemQueryVo {

    /**
     * 主键
     */
    private int id;

    /**
     * 规则项名称
     */
    private String name;

    /**
     * 规则项描述
     */
    private String description;

    /**
     * 状态
     */
    private boolean enabled;

    /**
     * 规则库id集合
     */
    private int[] ruleBaseIds;
}
