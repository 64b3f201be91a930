/*
 * Operations the third-party duplicate-check endpoints rely on: paging candidate documents, saving
 * a user's custom chapters and restarting the check for one document.
 */
package com.garnedor.idp.icpac.third.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterHolder;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;

/**
 * 第三方系统查重接口
 *
 */
public interface ThirdDuplicateCheckService {

    /**
     * The result is typed as a page of any DuplicateCheckDoc subtype.
     */
    Page<? extends DuplicateCheckDoc> getOptionalDoc(DuplicateCheckDocQuery docQuery);
    /**
     * 更新用户章节
     *
     * @param checkChapterHolder
     */
    void updateUserCustomChapter(DuplicateCheckChapterHolder checkChapterHolder);

    /**
     * 重新查重
     *
     * @param query
     * @throws Exception
     */
    void resetCheckDuplicate(DuplicateCheckDocQuery query) throws Exception;
}
