/*
 * Extends Category with a list of ResultDataAttribute entries, forming a category holding its
 * attributes in subtask results.
 */
package com.garnedor.idp.extract.chain.dto;

import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.model.base.po.Category;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 *
 * 子任务结果集维度
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ResultDataCategory extends Category {

    /**
     * 属性
     */
    private List<ResultDataAttribute> attributeList;

    @Override
    public String toString() {
        // Appends the list through List.toString, so each attribute's own toString appears inside
        // brackets, after ExtractAttributeRelevancy.for_("") and before
        // ExtractTypeInfo.short_("").
        return new StringBuilder()
                .insert(0, ExtractAttributeRelevancy.for_(""))
                .append(getAttributeList()).append(ExtractTypeInfo.short_("")).toString();
    }
}
