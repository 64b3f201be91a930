/*
 * Maps rows that link scene templates to rule libraries. Links can be removed one pair at a time
 * or for whole lists of templates, and can be listed for a list of templates.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.TemplateRuleLibRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 场景模版规则库关联Mapper
 */
@Mapper
public interface TemplateRuleLibRelevancyMapper extends BaseMapper<TemplateRuleLibRelevancyPo> {
    void deleteByTemplateIdAndRuleLibId(@Param("templateId") long templateId, @Param("ruleLibId") long ruleLibId);

    /**
     * The name is singular, but it takes a list of template ids, exposed to the statement as
     * templateIdList.
     */
    void deleteByTemplateId(@Param("templateIdList") List<Long> templateIdList);

    List<TemplateRuleLibRelevancyPo> findAllByTemplateId(@Param("templateIdList") List<Long> templateIdList);
}
