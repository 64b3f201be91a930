/*
 * MyBatis-Plus mapper for DuplicateCheckChapter rows that takes its CRUD methods from BaseMapper
 * and adds one custom list query returning DTOs.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckChapterQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DuplicateCheckChapterMapper extends BaseMapper<DuplicateCheckChapter> {
    List<DuplicateCheckChapterDto> list(@Param("chapterQuery") DuplicateCheckChapterQuery chapterQuery);
}
