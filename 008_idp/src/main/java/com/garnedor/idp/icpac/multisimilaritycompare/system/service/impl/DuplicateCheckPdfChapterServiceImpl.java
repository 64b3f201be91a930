/*
 * Exposes the PDF chapter configuration table through its service interface. select applies no
 * filter and returns every row. DuplicateCheckExecutorServiceImpl attaches this list to each
 * duplicate-check task it prepares.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckPdfChapterConfig;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckPdfChapterConfigMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckPdfChapterConfigService;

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
        // ServiceImpl.list() without a wrapper selects all rows, and the table is queried again on
        // every call.
        return list();
    }
}
