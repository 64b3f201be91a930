package com.garnedor.idp.datacenter.datasource.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 数据源主表：每个数据库连接、每个http接口在此各有一行（id 与子表相同）
 */
@Data
@TableName("IDP_DATASOURCE")
public class Datasource {

    /**
     * id（子表的id）
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private String id;

    /**
     * 数据源名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 数据源类型
     */
    @TableField(value = "TYPE")
    private String type;
}
