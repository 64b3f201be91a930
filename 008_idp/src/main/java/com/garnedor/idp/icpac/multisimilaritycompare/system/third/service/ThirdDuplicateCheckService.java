/*
 * Declares the operations behind the duplicate-check endpoints: paging candidate documents, saving
 * a user's custom chapter list for a project, and restarting the similarity check of one document.
 * Only the restart method declares a checked exception, which its callers must handle or rethrow.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.third.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterHolder;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;

public interface ThirdDuplicateCheckService {

    /**
     * 获取可选检测文档
     * @param docQuery 查询条件
     * @return 分页结果
     */
    Page<? extends DuplicateCheckDoc> getOptionalDoc(DuplicateCheckDocQuery docQuery);

    /**
     * 更新用户自定义章节
     * @param checkChapterHolder 条件参数
     */
    void updateUserCustomChapter(DuplicateCheckChapterHolder checkChapterHolder);


    /**
     * 重新检测文档重复相似度
     * @param query 文档参数
     */
    void resetCheckDuplicate(DuplicateCheckDocQuery query) throws Exception;
}
