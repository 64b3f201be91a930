/*
 * MyBatis-Plus mapper for DuplicateCheckSentence rows with two paged DTO queries: a plain sentence
 * list and one joined with similarity-document data.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSentenceQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DuplicateCheckSentenceMapper extends BaseMapper<DuplicateCheckSentence> {
    /**
     * Both methods take the same query and Page pair, so a caller switches between them without
     * building different arguments. With the MyBatis-Plus interceptor active, the Page also
     * receives the total.
     */
    List<DuplicateCheckSentenceDto> getSentenceList(@Param("query") DuplicateCheckSentenceQuery query, @Param("page") Page<DuplicateCheckSentenceDto> page);

    /**
     * Shares the signature of getSentenceList but is a separate statement, so changing the filters
     * of one does not change the other.
     */
    List<DuplicateCheckSentenceDto> getSentenceWithSimilarityDoc(@Param("query") DuplicateCheckSentenceQuery query, @Param("page") Page<DuplicateCheckSentenceDto> page);
}
