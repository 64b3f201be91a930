/*
 * Serializable request carrying a task id or id list, a task name, detail-query keys and the
 * per-document extraction list; all fields start null. The static char_ and null_ each return
 * their argument unchanged.
 */
package com.garnedor.idp.extract.domain.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 提取任务请求：执行、查询明细、删除
 */
@Data
public class ExtractTaskDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 任务id
     */
    private Long id;

    /**
     * 批量删除的任务id
     */
    private List<Long> idList;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 文档id（查询明细）
     */
    private Long docId;

    /**
     * 提取字段id（查询明细）
     */
    private String extractItemId;

    /**
     * 要提取的文档及字段
     */
    private List<ExtractTaskDocExtract> extractTaskDocExtractList;

    public static String char_(String s) {
        return s;
    }

    public static String null_(String s) {
        return s;
    }
}
