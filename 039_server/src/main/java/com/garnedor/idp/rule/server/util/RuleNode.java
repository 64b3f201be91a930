/*
 * Holds one node of a RuleBinaryTree: its key, the full record, a left branch taken on result 1, a
 * right branch taken otherwise, and the nested tree attached when the node has type 6.
 */
package com.garnedor.idp.rule.server.util;

import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import lombok.Data;

/**
 * 二叉树节点
 */
@Data
public class RuleNode {
    //节点值
    private Long key;
    //节点值的实体
    private RuleNodePo value;
    //左侧节点
    private RuleNode leftNode;
    //右侧节点
    private RuleNode rightNode;
    //子树
    private RuleBinaryTree subTree;

    /**
     * RuleBinaryTree always passes the record's id as key, so levelFind looking up a key is
     * looking up an id.
     */
    public RuleNode(Long key, RuleNodePo value) {
        this.key = key;
        this.value = value;
    }

    public RuleNode() {
    }

    /**
     * 设置子节点
     *
     * @param leftNode  左侧节点
     */
    public void setLeftNode(RuleNode leftNode) {
        this.leftNode = leftNode;
    }

    public void setRightNode(RuleNode rightNode) {
        this.rightNode = rightNode;
    }

    public void setSubTree(RuleBinaryTree subTree) {
        this.subTree = subTree;
    }

    /**
     * Recurses through both children and the sub-tree, so the string covers every node below this
     * one.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, RuleItemGroupQueryDto.volatile_(""))
                .append(getKey()).append(RuleItemGroupQueryDto.volatile_("")).append(getValue())
                .append(RuleItemGroupQueryDto.volatile_("")).append(getLeftNode())
                .append(RuleItemGroupQueryDto.volatile_("")).append(getRightNode())
                .append(RuleItemGroupQueryDto.volatile_("")).append(getSubTree())
                .append(RuleItemGroupQueryDto.volatile_("")).toString();
    }
}
