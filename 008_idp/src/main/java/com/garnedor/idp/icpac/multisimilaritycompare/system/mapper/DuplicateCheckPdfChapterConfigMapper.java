/*
 * MyBatis-Plus mapper for DuplicateCheckPdfChapterConfig rows; it declares nothing beyond the
 * inherited BaseMapper CRUD, so all access goes through those generic methods.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckPdfChapterConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DuplicateCheckPdfChapterConfigMapper extends BaseMapper<DuplicateCheckPdfChapterConfig> {
}
