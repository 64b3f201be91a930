/*
 * MyBatis-Plus mapper over DuplicateCheckSimilarSentence rows. It inherits the BaseMapper CRUD
 * methods and adds one paged query returning similar-sentence DTOs.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 查重相似语句表 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckSimilaritySentenceMapper extends BaseMapper<DuplicateCheckSimilarSentence> {

    /**
     * Filters come from the object bound as query. The page argument carries the paging that
     * MyBatis-Plus applies, so results arrive one page at a time.
     */
    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(@Param("query") DuplicateCheckSimilarSentenceQuery query,
                                                                 @Param("page") Page<DuplicateCheckSimilarSentenceDto> page);
}
