package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 审查结果导出入参
 */
@Data
public class CensorResultExportRequestDto {

    /** 任务id */
    private Long taskId;

    /** 场景id */
    private Long sceneId;

    /** 导出文件名 */
    private String exportFileName;

    /** 导出文件路径 */
    private String exportFilePath;
}
