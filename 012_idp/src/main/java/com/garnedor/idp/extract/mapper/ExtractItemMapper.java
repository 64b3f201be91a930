package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 抽取项表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractItemMapper extends BaseMapper<ExtractItem> {

    /**
     * 获取抽取项Dto列表
     * @param page 分页信息
     * @param extractItemQuery 抽取项查询条件
     * @return 抽取项Dto列表
     */
    Page<ExtractItemDto> getDtoPageList(Page<ExtractItemDto> page, @Param("queryVo") ExtractItemQuery extractItemQuery);

    /**
     * 通过抽取项查询条件得到 抽取项Dto列表
     * @param page 分页信息
     * @param query 抽取项查询条件
     * @return 抽取项Dto列表
     */
    Page<ExtractItemDto> getExtractItemListByPage(Page<ExtractItemDto> page, @Param("query") ExtractItemQuery query);

    /**
     * 通过抽取项查询条件得到 抽取项Dto列表
     * @param extractItemQuery 抽取项查询条件
     * @return 抽取项Dto列表
     */
    List<ExtractItemDto> getDtoList(ExtractItemQuery extractItemQuery);

}
