package com.garnedor.idp.icpac.similaritycompare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p> 相似度比较结果mapper </p>
 *
 */
@Mapper
public interface SimilarityResultMapper extends BaseMapper<SimilarityResult> {

}
