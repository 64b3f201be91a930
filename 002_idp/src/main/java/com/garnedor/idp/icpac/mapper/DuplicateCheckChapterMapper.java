package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckChapterQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：章节信息表持久层接口</p>
 */
@Mapper
public interface DuplicateCheckChapterMapper extends BaseMapper<DuplicateCheckChapter> {
    /**
     * 根据条件查询
     * @param chapterQuery 查询条件
     * @return 查询结果
     */

    List<DuplicateCheckChapterDto> list(@Param("chapterQuery") DuplicateCheckChapterQuery chapterQuery);
}
