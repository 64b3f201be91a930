package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckPdfChapterConfig;

import java.util.List;

/**
 * <p>
 *  导入pdf文件章节匹配规则配置表 服务类
 * </p>
 */
public interface DuplicateCheckPdfChapterConfigService extends IService<DuplicateCheckPdfChapterConfig> {

    /**
     * 查询pdf章节导入规则
     * @return
     */
    List<DuplicateCheckPdfChapterConfig> select();
}
