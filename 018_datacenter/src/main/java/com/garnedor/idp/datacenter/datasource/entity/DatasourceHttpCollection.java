/*
 * Maps one row of the HTTP interface collection table through MyBatis-Plus. Collections form a
 * tree through parentId, and the children list is not a column, so it is only filled in memory
 * when a tree is built.
 */
package com.garnedor.idp.datacenter.datasource.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.List;

/**
 * http接口集合（树形，接口挂在集合下）
 */
@Data
@TableName("IDP_DATASOURCE_HTTP_COLLECTION")
public class DatasourceHttpCollection {

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 集合名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 上级集合id
     */
    @TableField(value = "PARENT_ID")
    private Long parentId;

    /**
     * 下级集合
     */
    @TableField(exist = false)
    private List<DatasourceHttpCollection> children;
}
