package com.garnedor.idp.icpac.similaritycompare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityTaskQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.vo.SimilarityTaskVO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p> 文件比较任务基础mapper </p>
 *
 */
@Mapper
public interface SimilarityTaskMapper extends BaseMapper<SimilarityTask> {

    /**
     * 分页查询结果
     *
     * @param page page
     * @param query query
     * @return Page<SimilarityTaskVO>
     */
    Page<SimilarityTaskVO> getPageList(@Param("page") Page<SimilarityTaskVO> page, @Param("query") SimilarityTaskQuery query);
}
