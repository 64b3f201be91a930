/*
 * Holds one node of the datasource tree in memory only, with no table mapping. Nodes link upward
 * by a String parentId and downward through children.
 */
package com.garnedor.idp.datacenter.datasource.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 数据源树节点
 */
@Data
@NoArgsConstructor
public class DatasourceTree {

    private String id;

    private String parentId;

    private String name;

    /**
     * 是否叶子节点：1是 0否
     */
    private Integer leaf;

    /**
     * 叶子节点的数据源类型：0数据库 1http接口
     */
    private Integer type;

    /**
     * Initialised here so that every constructor, including the Lombok no-arg one, starts with an
     * empty mutable list that tree building can append to.
     */
    private List<DatasourceTree> children = new ArrayList<>();

    /**
     * Root form: parentId and type stay null.
     */
    public DatasourceTree(String id, String name, Integer leaf) {
        this.id = id;
        this.name = name;
        this.leaf = leaf;
    }

    public DatasourceTree(String id, String parentId, String name, Integer leaf) {
        this(id, name, leaf);
        this.parentId = parentId;
    }

    public DatasourceTree(String id, String parentId, String name, Integer leaf, Integer type) {
        this(id, parentId, name, leaf);
        this.type = type;
    }
}
