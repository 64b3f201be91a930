/*
 * Pairs a category name inherited from DictType with its list of DictSingle entries. Two of the
 * dictionary controller endpoints return lists of these.
 */
package com.garnedor.idp.common.entity.dto;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.util.http.HttpRequestParam;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典分类dto
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictTypeDto extends DictType {
    /**
     * 字典项列表
     */
    private List<DictSingle> dict;

    public DictTypeDto(String typeName, List<DictSingle> dict){
        super(typeName);
        this.dict = dict;
    }
    /**
     * Leaves out the inherited typeName, so two DTOs holding the same entries print alike.
     */
    public String toString(){
        return HttpRequestParam.synchronized_("") + getDict() + Cell.void_("");
    }

}
