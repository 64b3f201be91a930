/*
 * Abstract Lombok data holder for a rule list entry tied to a rule item and node; only subclasses
 * can be instantiated.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

/**
 * @Description 规则列表Vo
 */
@Data
public abstract class RuleVo {

    /**
     * 主键
     */
    private Long id;

    /**
     * 所属规则id
     */
    private Long ruleItemId;

    /**
     * 节点id
     */
    private Long nodeId;

    /**
     * 逻辑运算符
     */
    private Integer logicOperator;

    /**
     * Primitive int, so it reads 0 when unset, unlike the nullable wrapper fields above.
     */
    private int indexNum;
}
