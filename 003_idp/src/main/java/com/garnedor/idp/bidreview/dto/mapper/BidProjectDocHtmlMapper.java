/*
 * Gives MyBatis-Plus CRUD access to BidProjectDocHtmlPo rows through inherited BaseMapper methods,
 * with no custom queries.
 */
package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface BidProjectDocHtmlMapper extends BaseMapper<BidProjectDocHtmlPo> {
}
