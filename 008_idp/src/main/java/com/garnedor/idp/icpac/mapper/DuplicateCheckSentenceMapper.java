/*
 * MyBatis-Plus mapper for sentence rows. It inherits the BaseMapper CRUD methods and adds two
 * paged queries that take the same query and page types and return sentence DTOs.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 查重干净语句表 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckSentenceMapper extends BaseMapper<DuplicateCheckSentence> {


    /**
     * The page argument lets MyBatis-Plus limit the rows and fill in the total. Filter fields come
     * from the query prefix.
     */
    List<DuplicateCheckSentenceDto> getSentenceList(@Param("query") DuplicateCheckSentenceQuery query,
                                                    @Param("page") Page<DuplicateCheckSentenceDto> page);

    /**
     * Same parameters as getSentenceList, so callers can switch between the two without building a
     * different query; only the mapped SQL behind each differs.
     */
    List<DuplicateCheckSentenceDto> getSentenceWithSimilarityDoc(@Param("query") DuplicateCheckSentenceQuery query,
                                                    @Param("page") Page<DuplicateCheckSentenceDto> page);

}
