package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;

/**
 * <p>
 * 不比对文档库 服务类
 * </p>
 */
public interface DuplicateCheckIgnoreLibraryService extends IService<DuplicateCheckIgnoreLibrary> {

    /**
     * 忽略比对
     * @param ignoreLibraryDto
     *
     */
    void insert(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto);

    /**
     * 取消忽略比对
     *
     */
    void cancel(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto);
}
