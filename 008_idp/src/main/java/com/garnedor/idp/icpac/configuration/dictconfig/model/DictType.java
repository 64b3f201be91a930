/*
 * Holds one dictionary type name, mapped to the type_name column of sys_dict_type. It is the base
 * class that DictTypeDto extends with the item list.
 */
package com.garnedor.idp.icpac.configuration.dictconfig.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * <p>
 * 字典类型
 * </p>
 *
 */
@TableName("sys_dict_type")
public class DictType {
    /**
     * 字典类型
     */
    @TableField("type_name")
    private String typeName;

    public DictType() {
    }

    public DictType(String type_name) {
        this.typeName = type_name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String type_name) {
        this.typeName = type_name;
    }
}
