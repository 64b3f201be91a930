package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.bidreview.api.po.BidReviewProjectPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 标书审查项目表 Mapper 接口
 * </p>
 */
@Mapper
@Repository
public interface BidReviewProjectMapper extends BaseMapper<BidReviewProjectPo> {

}
