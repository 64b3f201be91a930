package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.compare.entity.po.ContrastTask;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 任务信息
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ContrastTaskDto extends ContrastTask {
    /**
     * @description 文档左文件名称
     */
    private String leftFileName;

    /**
     * @description 文档右文件名称
     */
    private String rightFileName;

    /**
     * @description 文档类型
     */
    private String documentClass;

    /**
     * @description 比对点
     */
    private int pointCount;

    /**
     * @description 审查项
     */
    private int examineCount;

    /**
     * @description 文件格式
     */
    private String documentFormat;

    /**
     * @description 文档左所属单位
     */
    private String leftUnit;

    /**
     * @description 文档右所属单位
     */
    private String rightUnit;
}
