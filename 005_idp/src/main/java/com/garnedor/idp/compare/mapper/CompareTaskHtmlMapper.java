package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.compare.entity.po.CompareTaskHtml;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 文档解析内容表 Mapper 接口
 * </p>
 */
@Mapper
public interface CompareTaskHtmlMapper extends BaseMapper<CompareTaskHtml> {
}
