/*
 * MyBatis-Plus mapper for result rows. It inherits the BaseMapper CRUD methods and adds two
 * unpaged queries that return result DTOs.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckResultMapper extends BaseMapper<DuplicateCheckResult> {

    /**
     * Filters through the query object bound as query, without paging.
     */
    List<DuplicateCheckResultDto> list(@Param("query") DuplicateCheckResultQuery query);

    /**
     * Takes a single document id, bound as docId, and returns every matching result DTO.
     */
    List<DuplicateCheckResultDto> getSimilarityDoc(@Param("docId") String docId);
}
