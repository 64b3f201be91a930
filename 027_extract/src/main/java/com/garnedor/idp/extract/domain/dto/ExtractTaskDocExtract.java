/*
 * Serializable request element pairing one document's id and name with the extraction fields to
 * run, given as field ids or group ids, plus an extra parameter string.
 */
package com.garnedor.idp.extract.domain.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 提取任务中的一个文档及其要提取的字段（按字段id或按字段分组）
 */
@Data
public class ExtractTaskDocExtract implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 文档id
     */
    private Long docId;

    /**
     * 文档名称
     */
    private String docName;

    /**
     * 提取字段id
     */
    private List<Long> extractIds;

    /**
     * 提取字段分组id（未指定字段时取分组及其子分组下的全部字段）
     */
    private List<Long> extractGroupId;

    /**
     * 其他参数（作为文档的全局提取参数）
     */
    private String otherParam;
}
