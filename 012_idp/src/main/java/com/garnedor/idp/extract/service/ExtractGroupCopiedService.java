package com.garnedor.idp.extract.service;

/**
 * 抽取组拷贝服务层
 *
 */
public interface ExtractGroupCopiedService {
    /**
     * 复制抽取项
     *
     * @param copiedId 复制id
     */
    void copyExtractItem(Long copiedId);

    /**
     * 复制抽取组
     *
     * @param copiedId 复制id
     */
    void copy(Long copiedId);
}
