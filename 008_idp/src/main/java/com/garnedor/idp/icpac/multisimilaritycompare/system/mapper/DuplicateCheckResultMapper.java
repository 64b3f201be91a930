/*
 * MyBatis-Plus mapper for DuplicateCheckResult rows. Beyond the BaseMapper CRUD it adds a filtered
 * list and a lookup by document id, and both return DTOs.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckResultQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DuplicateCheckResultMapper extends BaseMapper<DuplicateCheckResult> {
    /**
     * Returns every matching row as DTOs with no Page argument, so result size is bounded only by
     * the query's filters.
     */
    List<DuplicateCheckResultDto> list(@Param("query") DuplicateCheckResultQuery query);

    /**
     * Takes a single document id bound as docId and yields result DTOs for it, with no paging.
     */
    List<DuplicateCheckResultDto> getSimilarityDoc(@Param("docId") String docId);
}
