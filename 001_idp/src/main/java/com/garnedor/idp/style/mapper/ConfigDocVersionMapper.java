package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.style.entity.dto.DocVersionQuery;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.vo.DocClassVersionVO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档版本配置表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ConfigDocVersionMapper extends BaseMapper<ConfigDocVersion> {
     /**
     * 获取版本配置最新数据
     * @param docId 文档编号
     * @return ConfigDocVersion 条件
     */
    ConfigDocVersion getDefault(Long docId);

    /**
     * 分页查询文档类型和文档版本信息
     * @param page 分页信息
     * @param query 查询参数
     * @return 文档类型和文档版本信息
     */
    Page<DocClassVersionVO> versionPageList(@Param("page") Page<DocClassVersionVO> page,@Param("query") DocVersionQuery query);
}
