/*
 * Serves the duplicate-check PDF chapter configuration rows through the MyBatis-Plus base service,
 * and its one query method reads the whole table.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckPdfChapterConfig;
import com.garnedor.idp.icpac.mapper.DuplicateCheckPdfChapterConfigMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckPdfChapterConfigService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckPdfChapterServiceImpl extends ServiceImpl<DuplicateCheckPdfChapterConfigMapper, DuplicateCheckPdfChapterConfig>
    implements DuplicateCheckPdfChapterConfigService {

    @Resource
    private DuplicateCheckPdfChapterConfigMapper mapper;

    @Override
    public List<DuplicateCheckPdfChapterConfig> select() {
        // The inherited list() with no wrapper applies no condition and no paging, so every row
        // comes back; an empty table yields an empty list.
        return this.list();
    }
}
