/*
 * Adds custom queries to the MyBatis-Plus base mapper for ConfigDocVersion: a paged version list,
 * relations for a list of ids, a default version, OCR page info, and an entity update.
 */
package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.icpac.doccontrast.entity.query.DocVersionQuery;
import com.garnedor.idp.style.entity.vo.DocClassVersionVO;
import com.garnedor.idp.icpac.doccontrast.entity.vo.DocVersionRelVO;
import com.garnedor.idp.icpac.doccontrast.entity.vo.OcrPageInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 *
 * 概览 Mapper 接口
 *
 */
@Mapper
public interface ConfigDocVersionMapper extends BaseMapper<ConfigDocVersion> {
    // 文档版本列表分页带名称
    Page<DocClassVersionVO> versionPageList(@Param("page") Page<DocClassVersionVO> page,
                                            @Param("query") DocVersionQuery query);

    // 获取模板关联的关联关系
    List<DocVersionRelVO> getRelVO(@Param("ids") List<String> ids);

    ConfigDocVersion getDefault(String id);

    OcrPageInfoVO getOcrPageInfo(@Param("id") String id);

    /**
     * Returns a boxed Boolean, unlike the int row counts returned by BaseMapper writes.
     */
    Boolean updateEntity(@Param("version") ConfigDocVersion version);
}
