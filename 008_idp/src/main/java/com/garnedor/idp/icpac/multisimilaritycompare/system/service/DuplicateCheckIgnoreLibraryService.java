/*
 * Service over DuplicateCheckIgnoreLibrary that adds insert and cancel, each taking the same DTO.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckIgnoreLibrary;

public interface DuplicateCheckIgnoreLibraryService extends IService<DuplicateCheckIgnoreLibrary> {
    void insert(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto);

    void cancel(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto);
}
