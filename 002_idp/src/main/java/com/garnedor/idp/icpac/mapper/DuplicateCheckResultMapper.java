/*
 * Queries base duplicate-check results and maps them into DTO types rather than the stored entity,
 * while BaseMapper supplies the generic CRUD on the entity itself.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：基础查重结果表Dao接口</p>
 *
 */
@Mapper
public interface DuplicateCheckResultMapper extends BaseMapper<DuplicateCheckResult> {

    /**
     * 获取与当前文档对应的所有的相似文档信息
     * @param docId 当前文档ID
     * @return 所有相似文档信息
     */
    List<DuplicateCheckResultDto> getSimilarityDoc(@Param("docId") String docId);


    /**
     * 列表查询
     *
     * @param query 查询参数
     * @return 基础查重信息
     */
    List<DuplicateCheckResultDto> list(@Param("query") DuplicateCheckResultQuery query);

    /**
     * Returns a different DTO from list and takes its own query type. Neither this method nor list
     * takes a Page argument.
     */
    List<DuplicateCheckResultListDto> getCheckResultDocList(@Param("query") DuplicateCheckResultListQuery query);
}
