package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;

/**
 * 查重结果忽略表DuplicateCheckIgnoreLibraryService
 */
public interface DuplicateCheckIgnoreLibraryService extends IService<DuplicateCheckIgnoreLibrary> {

    /**
     * 插入忽略句子
     *
     * @param duplicateCheckIgnoreLibraryDto 忽略句子结构体
     */
    void insert(DuplicateCheckIgnoreLibraryDto duplicateCheckIgnoreLibraryDto);

    /**
     * 根据sentenceIds更新duplicateCheckIgnoreLibrary中的信息忽略
     *
     * @param duplicateCheckIgnoreLibrary 忽略句子
     * @return 忽略句子结果
     */
    DuplicateCheckIgnoreLibrary updateBySentenceId(DuplicateCheckIgnoreLibrary duplicateCheckIgnoreLibrary);

    /**
     * 取消忽略
     *
     * @param sentenceId 句子id
     * @return 待取消忽略的句子
     */
    DuplicateCheckIgnoreLibrary cancel(String sentenceId);
}
