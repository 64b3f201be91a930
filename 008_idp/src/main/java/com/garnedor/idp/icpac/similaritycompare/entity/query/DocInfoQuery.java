package com.garnedor.idp.icpac.similaritycompare.entity.query;

import lombok.Data;

/**
 * 相似度比对中一个文件的预览条件
 */
@Data
public class DocInfoQuery {

    /** 文件id */
    private String fileId;

    /** 比对任务id */
    private String taskId;

    /** 是否基准文件(否则为比对文件) */
    private boolean baseFile;
}
