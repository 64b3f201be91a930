/*
 * Filter for duplicate-check documents that combines project, document, group, similarity, time
 * range and file name with the page settings inherited from PageQueryVo. Every field is an object
 * and may be null, except pageFlag, which is a primitive and defaults to false.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * The all-args constructor takes, in declared order, projectId, onlyDuplicate, documentId,
 * groupId, similarity, startTime, endTime, fileName, updateLib and pageFlag. Several adjacent
 * fields are Strings, so reordering them would not be caught by the compiler.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckDocQuery extends PageQueryVo {
    /**
     * 配置项目id
     */
    private String projectId;

    /**
     * 只看重复
     */
    private String onlyDuplicate;

    /**
     * 文档id
     */
    private String documentId;

    /**
     * 分组id
     */
    private String groupId;

    /**
     * 文档相似度
     */
    private Double similarity;

    /**
     * 开始时间
     */
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    private LocalDateTime endTime;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 是否查询库中信息
     */
    private String updateLib;
    /**
     * 是否分页
     */
    private boolean pageFlag;
}
