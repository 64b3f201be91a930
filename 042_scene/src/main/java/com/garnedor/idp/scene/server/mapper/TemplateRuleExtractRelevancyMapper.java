/*
 * Mapper for TemplateRuleExtractRelevancyPo rows. Alongside BaseMapper CRUD it adds a delete and a
 * lookup, each taking a list of template ids bound as templateIdList.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.TemplateRuleExtractRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应用信息抽取配置与规则项关系表 Mapper 接口
 * </p>
 */
@Mapper
public interface TemplateRuleExtractRelevancyMapper extends BaseMapper<TemplateRuleExtractRelevancyPo> {

    void deleteByTemplateId(@Param("templateIdList") List<Long> templateIdList);

    List<TemplateRuleExtractRelevancyPo> findAllByTemplateId(@Param("templateIdList") List<Long> templateIdList);
}
