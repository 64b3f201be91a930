/*
 * Serializable tree node for extraction types, nested through children, with a sort value and, at
 * the third level, the supported data types. Three constructors cover code and name alone, with a
 * sort value, or with children; anything not passed stays at its default, sort 0 and lists null.
 */
package com.garnedor.idp.extract.domain.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 提取类型分级节点：一级（来源分类）、二级（调度器）、三级（提取器）
 */
@Data
@NoArgsConstructor
public class GroupLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 排序，0 为未设置（排在最后）
     */
    private int sort;

    /**
     * 下级
     */
    private List<GroupLevel> children;

    /**
     * 支持的结果数据类型（三级）
     */
    private List<String> supportDataTypes;

    public GroupLevel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The only constructor that sets sort; the other two leave it at 0.
     */
    public GroupLevel(String code, String name, int sort) {
        this.code = code;
        this.name = name;
        this.sort = sort;
    }

    /**
     * Leaves sort at 0 and supportDataTypes null; the children list is stored as passed, not
     * copied.
     */
    public GroupLevel(String code, String name, List<GroupLevel> children) {
        this.code = code;
        this.name = name;
        this.children = children;
    }

    public static String else_(String s) {
        return s;
    }

    public static String native_(String s) {
        return s;
    }
}
