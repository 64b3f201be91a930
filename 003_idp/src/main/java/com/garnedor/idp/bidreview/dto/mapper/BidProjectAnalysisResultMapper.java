package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.bidreview.api.po.BidProjectAnalysisResultPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
@Repository
public interface BidProjectAnalysisResultMapper extends BaseMapper<BidProjectAnalysisResultPo> {

}
