package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：句子查询相似句子表Dao接口</p>
 *
 */
@Mapper
public interface DuplicateCheckSimilaritySentenceMapper extends BaseMapper<DuplicateCheckSimilarSentence> {
    /**
     * <p>描述：获取基础查重相似语句</p>
     *
     * @param query 输入基础查重相似语句查询请求参数
     * @param page  分页
     * @return 输出基础查重相似语句dto对象
     */
    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(@Param("query") DuplicateCheckSimilarSentenceQuery query, @Param("page") Page<DuplicateCheckSimilarSentenceDto> page);



}
