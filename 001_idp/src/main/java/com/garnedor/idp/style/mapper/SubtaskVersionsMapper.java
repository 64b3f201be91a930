package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.SubtaskVersions;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 子任务文档关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SubtaskVersionsMapper extends BaseMapper<SubtaskVersions> {
    /**
     * 根据文档id获取详情
     * @param docId
     * @return
     */
    List<ConfigDocClass> getDetailByDocId(@Param("docId") Long docId);
}
