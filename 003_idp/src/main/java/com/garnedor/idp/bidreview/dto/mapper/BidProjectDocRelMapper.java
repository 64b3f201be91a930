package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 项目文档关系表 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectDocRelMapper extends BaseMapper<BidProjectDocRelPo> {

    /**
     * 获取文档的详细信息
     *
     * @param docId 文档信息
     * @return 结果
     */
    public List<BidProjectDocRelPo> getDetailByDocId(@Param("docId") Long docId);

}
