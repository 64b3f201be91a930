/*
 * Holds one rule library as a tree node. pid and parentLibName point to the parent, children nests
 * more nodes of the same type, and extractItemList and ruleItemList carry the items attached to
 * this library. createTime is a String, so its format is set by whatever code fills it.
 */
package com.garnedor.idp.rule.api.vo;

import java.util.List;

import lombok.Data;

@Data
public class RuleLibVo {

    /**
     * 规则库id
     */
    private Long id;

    /**
     * 父节点
     */
    private Long pid;

    /**
     * 父节点库名称
     */
    private String parentLibName;

    /**
     * 规则库名称
     */
    private String libName;

    /**
     * 描述
     */
    private String description;

    /**
     * 创建者
     */
    private String creator;

    /**
     * 创建者部门id
     */
    private String orgId;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 层级类型
     */
    private Integer levelType;

    /**
     * 子节点数量
     */
    private Integer childCount;

    /**
     * 规则库是否被选中,默认为false
     */
    private boolean chosen = false;

    /**
     * children子规则库
     */
    List<RuleLibVo> children;

    /**
     * 智能获取项列表
     */
    private List<ExtractItemVo> extractItemList;

    /**
     * 规则项列表
     */
    private List<RuleItemVo> ruleItemList;

    /**
     * 排序号
     */
    private Integer sortedBy;

    /**
     * 规则库对应的logo
     */
    private String logo;

    /**
     * 创建时间
     */
    private String createTime;

    public RuleLibVo() {
    }

    /**
     * Only the id is set, so every other field stays null and chosen stays false.
     */
    public RuleLibVo(Long id) {
        this.id = id;
    }
}
