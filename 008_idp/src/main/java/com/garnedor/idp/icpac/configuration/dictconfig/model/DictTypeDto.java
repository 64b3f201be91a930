/*
 * Pairs a dictionary type name, set through the DictType constructor, with the DictSingle items of
 * that type; this is the element type the mapper returns and the controller sends back.
 */
package com.garnedor.idp.icpac.configuration.dictconfig.model;

import com.garnedor.idp.common.entity.dto.DictSingle;

import java.util.List;

import lombok.Data;

/**
 * 字典展示类
 *
 */
@Data
public class DictTypeDto extends DictType {
    /**
     * 字典类型列表
     */
    private List<DictSingle> dict;

    public DictTypeDto() {
    }

    public DictTypeDto(String type_name, List<DictSingle> dict) {
        super(type_name);
        this.dict = dict;
    }

    public List<DictSingle> getDict() {
        return dict;
    }

    public void setDict(List<DictSingle> dict) {
        this.dict = dict;
    }
}
