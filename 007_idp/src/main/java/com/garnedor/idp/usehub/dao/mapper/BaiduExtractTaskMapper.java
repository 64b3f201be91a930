/*
 * Reads and writes BaiduExtractTaskPo rows through the BaseMapper CRUD calls and one paged,
 * filtered query.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.usehub.dto.BaiduTaskDto;
import com.garnedor.usehub.po.BaiduExtractTaskPo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaiduExtractTaskMapper extends BaseMapper<BaiduExtractTaskPo> {


    /**
     * The statement reads the filter fields as query.*, and the page argument carries the page
     * number and size.
     */
    Page<BaiduExtractTaskPo> getPageList(@Param("page") Page<BaiduExtractTaskPo> page, @Param("query") BaiduTaskDto query);
}
