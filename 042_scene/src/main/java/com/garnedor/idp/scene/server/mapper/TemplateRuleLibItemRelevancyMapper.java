/*
 * Mapper for TemplateRuleLibItemRelevancyPo rows. Alongside BaseMapper CRUD it adds a delete and a
 * lookup, each taking a list of template ids bound as templateIdList.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.TemplateRuleLibItemRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应用审查项配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface TemplateRuleLibItemRelevancyMapper extends BaseMapper<TemplateRuleLibItemRelevancyPo> {

    void deleteByTemplateId(@Param("templateIdList") List<Long> templateIdList);

    List<TemplateRuleLibItemRelevancyPo> findAllByTemplateId(@Param("templateIdList") List<Long> templateIdList);
}
