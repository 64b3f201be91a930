package com.garnedor.idp.style.entity.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 项目级自定义元素树
 *
 * 统一格式：
 * data [
 *   {
 *     elementType: 表格,
 *     dataModelElements: [ 模板级自定义树 ]
 *   },
 *   {...}
 * ]
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProjectElementTree {

    // 模板树所属表（如是项目级树，为空）
    private String targetTable;

    // 模板树所属表的中文（如是项目级树，为空）
    private String targetTableName;

    // 元素类型
    private String elementType;

    // 模板级自定义树数组
    private List<DocElementTree> dataModelElements;
}
