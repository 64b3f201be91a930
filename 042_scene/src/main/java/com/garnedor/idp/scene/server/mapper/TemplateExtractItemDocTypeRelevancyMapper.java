/*
 * Mapper for TemplateExtractItemDocTypeRelevancyPo rows. Besides BaseMapper CRUD, it offers a
 * delete and a lookup that both take a list of template ids bound as templateIdList.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.TemplateExtractItemDocTypeRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应用信息抽取配置与材料模板关系表 Mapper 接口
 * </p>
 */
@Mapper
public interface TemplateExtractItemDocTypeRelevancyMapper extends BaseMapper<TemplateExtractItemDocTypeRelevancyPo> {

    void deleteByTemplateId(@Param("templateIdList") List<Long> templateIdList);

    List<TemplateExtractItemDocTypeRelevancyPo> findAllByTemplateId(@Param("templateIdList") List<Long> templateIdList);
}
