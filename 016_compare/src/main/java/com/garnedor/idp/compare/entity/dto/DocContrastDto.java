package com.garnedor.idp.compare.entity.dto;

import lombok.Data;

/**
 * @description 返回前端任务信息
 *
 */
@Data
public class DocContrastDto {
    /**
     * @description 文档版本id
     */
    private Long docVersionId;

    /**
     * @description 左边文档主键ID 用于查询
     */
    private Long leftFileId;

    /**
     * @description 右边文档主键ID 用于查询
     */
    private Long rightFileId;

    /**
     * @description 左边文档 MB
     */
    private Double leftSize;

    /**
     * @description 右边文档 MB
     */
    private Double rightSize;

    /**
     * @description 忽略符号
     */
    private boolean symbol;

    /**
     * @description 忽略目录
     */
    private boolean menu;

    /**
     * @description 忽略页码
     */
    private boolean sheetNum;

    /**
     * @description 忽略参照功能
     */
    private boolean compareFlag;

    /**
     * @description 表格比对
     */
    private boolean tableCompare;
}
