/*
 * MyBatis-Plus mapper whose entity type is DuplicateCheckSimilarSentence, although the interface
 * name says SimilaritySentence. Besides the BaseMapper CRUD it adds one paged query returning
 * DTOs.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DuplicateCheckSimilaritySentenceMapper extends BaseMapper<DuplicateCheckSimilarSentence> {
    /**
     * The filters are bound as query and the paging as page. When the pagination interceptor runs,
     * the list holds one page and the Page object carries the total.
     */
    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(@Param("query") DuplicateCheckSimilarSentenceQuery query, @Param("page") Page<DuplicateCheckSimilarSentenceDto> page);
}
