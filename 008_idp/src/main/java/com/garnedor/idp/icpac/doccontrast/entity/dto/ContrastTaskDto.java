/*
 * Adds display fields to a task row: both file names, the document class and format, the unit
 * names, and the counts of comparison points and problems found.
 */
package com.garnedor.idp.icpac.doccontrast.entity.dto;

import com.garnedor.idp.icpac.doccontrast.entity.ContrastTask;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes only the eight fields declared here, so the inherited task fields
 * must be filled through setters.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ContrastTaskDto extends ContrastTask {

    /**
     * 左侧文件名称
     */
    private String leftFileName;
    /**
     * 右侧文件名称
     */
    private String rightFileName;


    /**
     * 文档分类
     */
    private String documentClass;

    /**
     * 对比点数
     */
    private int pointCount;

    /**
     * 发现问题数
     */
    private int examineCount;

    /**
     * 文档格式
     */
    private String documentFormat;
    /**
     * 左侧单位
     */
    private String  leftUnit;
    /**
     * 右侧单位
     */
    private String  rightUnit;
}
