/*
 * MyBatis-Plus mapper for chapter rows. It inherits the CRUD methods of BaseMapper and adds one
 * custom list query that returns chapter DTOs.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档大纲章节 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckChapterMapper extends BaseMapper<DuplicateCheckChapter> {

    /**
     * The query object is bound under the name chapterQuery, so the mapped SQL reaches its fields
     * through that prefix. No Page argument is taken, so every matching row is returned.
     */
    List<DuplicateCheckChapterDto> list(@Param("chapterQuery") DuplicateCheckChapterQuery chapterQuery);
}
