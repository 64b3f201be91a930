package com.garnedor.idp.compare.comparator;

import com.garnedor.idp.compare.entity.po.CompareResult;

import java.util.List;

/**
 * 文档比较器
 *
 * @param <R> 基准文档对象
 * @param <C> 被比较文档对象
 */
public interface IDocumentComparator<R, C> {

    /**
     * 获取任务ID
     */
    default Long taskId(Long taskId) {
        return taskId;
    }

    /**
     * 比较
     */
    List<CompareResult> compare(R referenceFile, C compareFile);

}
