package com.garnedor.idp.rule.api.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 规则节点Vo
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RuleNodeVo {

    /**
     * 主键
     */
    private Long id;

    /**
     * 所属规则id
     */
    private Long ruleItemId;

    /**
     * 父节点id
     */
    private Long pid;

    /**
     * 节点类型
     */
    private Integer nodeType;

    /**
     * 父节点返回结果
     */
    private Integer pnodeResult;

    /**
     * 整改意见
     */
    private String rectifyComments;

    /**
     * 质检项目
     */
    private RuleGroupVo rules;

    /**
     * 节点名称
     */
    private String nodeName;
}
