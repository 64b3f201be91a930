package com.garnedor.idp.icpac.similaritycompare.entity.query;

import lombok.Data;

/**
 * 相似度比对结果查询条件
 */
@Data
public class SimilarityResultQuery {

    /** 比对任务id */
    private String taskId;
}
