/*
 * Gives the exclude-library entity the generic MyBatis-Plus create, read, update and delete
 * operations through the inherited service base; no code here reads the injected mapper field.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckExcludeLibService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckExcludeLib;
import com.garnedor.idp.icpac.mapper.DuplicateCheckExcludeLibMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckExcludeLibServiceImpl extends ServiceImpl<DuplicateCheckExcludeLibMapper, DuplicateCheckExcludeLib>
        implements DuplicateCheckExcludeLibService {
    @Resource
    private DuplicateCheckExcludeLibMapper mapper;
}
