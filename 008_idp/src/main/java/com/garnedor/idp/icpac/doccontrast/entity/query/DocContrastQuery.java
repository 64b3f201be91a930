package com.garnedor.idp.icpac.doccontrast.entity.query;

import lombok.Data;

/**
 * 文档对比的文件与任务
 */
@Data
public class DocContrastQuery {

    /** 文件id */
    private Long fileId;

    /** 对比任务id, 删除时可为逗号分隔的多个id */
    private String taskId;
}
