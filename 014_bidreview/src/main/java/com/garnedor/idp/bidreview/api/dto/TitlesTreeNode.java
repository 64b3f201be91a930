/*
 * Represents a chapter tree node. The fields are public and mutable, and getters expose the same
 * fields. Children sit in a list that starts empty, so addChild never meets null.
 */
package com.garnedor.idp.bidreview.api.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档章节树节点：标题、层级（大纲级别+1，根为0）、章节编号及子节点
 */
public class TitlesTreeNode {

    public String title;

    public int level;

    public String number;

    public List<TitlesTreeNode> children = new ArrayList<>();

    public TitlesTreeNode(String title, int level, String number) {
        this.title = title;
        this.level = level;
        this.number = number;
    }

    /**
     * Appends in call order. Nothing checks that the child's level is deeper than this node's
     * level.
     */
    public void addChild(TitlesTreeNode child) {
        children.add(child);
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getNumber() {
        return number;
    }

    public List<TitlesTreeNode> getChildren() {
        return children;
    }
}
