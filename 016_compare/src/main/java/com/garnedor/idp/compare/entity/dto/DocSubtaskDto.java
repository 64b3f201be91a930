/*
 * Adds an uploaded file, document name, type, version, suffix and format, and three issue counts
 * to the inherited subtask record, and derives a suffix-free name from docName.
 */
package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.compare.entity.po.DocSubtask;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * @description 子任务
 *
 */
@Data
public class DocSubtaskDto extends DocSubtask {

    /**
     * @description 文档左
     */
    private MultipartFile file;

    /**
     * @description 文档名称
     */
    private String docName;

    /**
     * @description 文档类型
     */
    private String docType;

    /**
     * @description 文档版本
     */
    private String docVersion;

    /**
     * @description 文档后缀
     */
    private String suffix;

    /**
     * @description 文档格式
     */
    private String docFormat;

    /**
     * @description 疑似改错
     */
    private Integer suspectedNum;

    /**
     * @description 必改错
     */
    private Integer mustChangeNum;

    /**
     * @description 提示修改
     */
    private Integer promptNum;

    /**
     * Cuts docName at its last dot, so "report.v2.pdf" gives "report.v2" and ".env" gives an empty
     * string; docName must not be null.
     */
    public String getDocNameWithoutSuffix(){
        int index = docName.lastIndexOf('.');
        // With no dot there is no suffix, so the whole name is returned.
        if (index < 0) {
            return docName;
        }
        return docName.substring(0, index);
    }
}
