package com.garnedor.idp.icpac.similaritycompare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilaritySentence;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p> 相似的句子mapper </p>
 *
 */
@Mapper
public interface SimilaritySentenceMapper extends BaseMapper<SimilaritySentence> {

    /**
     * 根据taskId查询句子
     * @param taskId taskId
     * @return List<SimilaritySentence>
     */
    List<SimilaritySentence> getSentences(@Param("taskId") String taskId);
}
