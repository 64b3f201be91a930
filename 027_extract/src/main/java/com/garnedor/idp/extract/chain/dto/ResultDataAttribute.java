/*
 * Extends Attribute with the id and key of the extraction result node the attribute belongs to in
 * a subtask result set.
 */
package com.garnedor.idp.extract.chain.dto;

import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.model.base.po.Attribute;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *
 * 子任务结果集属性
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ResultDataAttribute extends Attribute {

    /**
     * 抽取结果节点id
     */
    private String nodeId;

    /**
     * 抽取结果节点key
     */
    private String nodeKey;

    @Override
    public String toString() {
        // Joins nodeId and nodeKey, separated by ExtractGroupQuery.short_("") and framed by
        // ExtractTypeInfo.short_("") at both ends; a null field is appended as the text null.
        return new StringBuilder().insert(0, ExtractTypeInfo.short_(""))
                .append(getNodeId()).append(ExtractGroupQuery.short_(""))
                .append(getNodeKey()).append(ExtractTypeInfo.short_("")).toString();
    }
}
