/*
 * Dictionary category identified only by its type name, with a no-args constructor and a
 * one-argument constructor that DictTypeDto calls through super.
 */
package com.garnedor.idp.common.entity.dto;

import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典分类对象
 */
@Data
@NoArgsConstructor
public class DictType {
    /**
     * 字典分类名称
     */
    private String typeName;

    public DictType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Prints only the type name, placed between two results of the same helper call.
     */
    public String toString(){
        return BatchQuestion.const_("") + getTypeName() + BatchQuestion.const_("");
    }
}
