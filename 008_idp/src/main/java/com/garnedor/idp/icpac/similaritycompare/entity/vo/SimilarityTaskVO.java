package com.garnedor.idp.icpac.similaritycompare.entity.vo;

import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 相似度比对历史: 比对任务及其两个文件的名称、大小与单位
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SimilarityTaskVO extends SimilarityTask {
}
