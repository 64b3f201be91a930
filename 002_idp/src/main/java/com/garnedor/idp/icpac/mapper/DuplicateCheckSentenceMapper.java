/*
 * Reads sentences found similar during checks and returns DTOs. The paged queries share
 * DuplicateCheckSentenceQuery and a Page, while the group lookup takes a DuplicateGroupQuery from
 * this module's own entity package.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.icpac.entity.query.DuplicateGroupQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：相似句子表dao接口</p>
 */
@Mapper
public interface DuplicateCheckSentenceMapper extends BaseMapper<DuplicateCheckSentence> {
    /**
     * 获取相似文档底下的相似语句
     * @param query 查询条件
     * @return 相似语句信息
     */
    List<DuplicateCheckSentenceDto> getSimilarityWithGroup(@Param("query") DuplicateGroupQuery query);

    /**
     * 根据条件分页查询查询语句
     *
     * @param query 查询的请求参数
     * @param page  分页对象
     * @return 语句信息
     */
    List<DuplicateCheckSentenceDto> getSentenceList(@Param("query") DuplicateCheckSentenceQuery query, @Param("page") Page<DuplicateCheckSentenceDto> page);

    /**
     * 获取每个句子的top n 个相似句子
     *
     * @param query 查询的请求参数
     * @param page  分页对象
     * @return 相似句子信息
     */
    List<DuplicateCheckSentenceDto> getSentenceListWithTopN(@Param("query") DuplicateCheckSentenceQuery query, @Param("page") Page<DuplicateCheckSentenceDto> page);

    /**
     * Takes the same query type as the two sentence lists but no Page, and yields a single int
     * instead of rows.
     */
    int getStatisticsData(@Param("query") DuplicateCheckSentenceQuery query);
}
