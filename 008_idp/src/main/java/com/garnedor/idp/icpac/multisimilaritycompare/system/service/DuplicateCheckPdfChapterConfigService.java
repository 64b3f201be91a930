/*
 * Service over DuplicateCheckPdfChapterConfig that adds one select method returning a list of
 * config entities with no filter argument.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckPdfChapterConfig;

import java.util.List;

public interface DuplicateCheckPdfChapterConfigService extends IService<DuplicateCheckPdfChapterConfig> {
    List<DuplicateCheckPdfChapterConfig> select();
}
