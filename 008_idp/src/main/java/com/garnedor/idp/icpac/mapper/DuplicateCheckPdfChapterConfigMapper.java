package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckPdfChapterConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  导入pdf文件章节匹配规则配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckPdfChapterConfigMapper extends BaseMapper<DuplicateCheckPdfChapterConfig> {

}
