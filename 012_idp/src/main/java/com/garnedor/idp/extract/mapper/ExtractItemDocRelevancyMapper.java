package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.dto.ExtractItemDocRelevancyDto;
import com.garnedor.idp.extract.domain.po.ExtractItemDocRelevancy;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 抽取项关联文档表 Mapper 接口
 * </p>
 *
 */
public interface ExtractItemDocRelevancyMapper extends BaseMapper<ExtractItemDocRelevancy> {

    /**
     * 通过抽取文档id得到 抽取文档关联抽取项Dto
     * @param docId 抽取文档Id
     * @return 抽取文档关联抽取项Dto
     */
    List<ExtractItemDocRelevancyDto> getDetailByDocId(@Param("docId") Long docId);

}
