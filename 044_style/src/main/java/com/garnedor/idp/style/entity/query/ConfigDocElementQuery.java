/*
 * Carries filter values for paged queries of check elements, with paging fields inherited from
 * PageQueryVo; Lombok adds accessors, an empty constructor and an all-fields constructor, and the
 * constructor below serves lookups by document version and several element types.
 */
package com.garnedor.idp.style.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 检查要素 查询Vo类
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConfigDocElementQuery extends PageQueryVo {

    /**
     * 主键id
     */
    private String id;

    /**
     * 文档主版本id
     */
    private Long docVersionId;

    /**
     * 要素名称
     */
    private String elementName;

    /**
     * 要素类型
     */
    private String elementType;

    /**
     * 要素类型 - 多个
     */
    private List<String> elementTypes;

    /**
     * 规则检查项目ID
     */
    private String examineProjectId;
    
    /**
     * 文档标识
     */
    private String docId;
    
    /**
     * 子任务编码
     */
    private String subTaskId;

    /**
     * Sets only these two filters, so every other field stays null.
     */
    public ConfigDocElementQuery(Long docVersionId, List<String> elementTypes) {
        this.docVersionId = docVersionId;
        // The caller's list is stored as given, so later changes to it show up in this query.
        this.elementTypes = elementTypes;
    }
}
