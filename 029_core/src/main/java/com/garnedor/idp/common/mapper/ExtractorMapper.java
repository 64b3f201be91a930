package com.garnedor.idp.common.mapper;

import java.util.Collection;

import org.apache.ibatis.annotations.Mapper;

/**
 * 信息抽取 Mapper：执行抽取项配置的SQL
 */
@Mapper
public interface ExtractorMapper {

    /**
     * 执行抽取项配置的SQL，返回各行的列名与值
     */
    Collection<?> docInfoSQLExtractor(String sql);
}
