/*
 * Spring service over MyBatis-Plus for the rows that connect template extraction items to rules,
 * looked up by template id. Single-id operations build a QueryWrapper equality test on the
 * template_id column for the inherited delete and selectList. Multi-id operations call custom
 * mapper methods. The batch delete returns early on a null or empty list, and none of the methods
 * opens a transaction itself.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.TemplateRuleLibItemRelevancyPo;
import com.garnedor.idp.scene.server.mapper.TemplateRuleLibItemRelevancyMapper;
import com.garnedor.idp.scene.server.service.TemplateRuleLibItemRelevancyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * 模板抽取项 与 规则的关联
 */
@Service
public class TemplateRuleLibItemRelevancyServiceImpl extends ServiceImpl<TemplateRuleLibItemRelevancyMapper, TemplateRuleLibItemRelevancyPo> implements TemplateRuleLibItemRelevancyService {
    private static final Logger log = LoggerFactory.getLogger(TemplateRuleLibItemRelevancyServiceImpl.class);

    @Autowired
    private TemplateRuleLibItemRelevancyMapper templateRuleLibItemRelevancyMapper;

    @Override
    public void delete(long templateId) {
        QueryWrapper<TemplateRuleLibItemRelevancyPo> queryWrapper = new QueryWrapper<>();
        // "template_id" is a literal column name, not checked against the entity, so it has to
        // follow any change to the table.
        queryWrapper.eq("template_id",templateId);
        // Deletes every row matching that template id; zero matches is not an error.
        templateRuleLibItemRelevancyMapper.delete(queryWrapper);
    }

    @Override
    public List<TemplateRuleLibItemRelevancyPo> findAllByTemplateId(long templateId) {
        QueryWrapper<TemplateRuleLibItemRelevancyPo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("template_id",templateId);
        // Returns the matching rows, or an empty list when the template has none.
        return templateRuleLibItemRelevancyMapper.selectList(queryWrapper);
    }

    @Override
    public List<TemplateRuleLibItemRelevancyPo> findAllByTemplateId(List<Long> templateIdList) {
        // The id list reaches the mapper unchanged, with no emptiness check here.
        return templateRuleLibItemRelevancyMapper.findAllByTemplateId(templateIdList);
    }

    @Override
    public void deleteByTemplateId(List<Long> templateIdList) {
        // Both null and an empty list stop here, so the custom delete runs only with at least one
        // id.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            templateRuleLibItemRelevancyMapper.deleteByTemplateId(templateIdList);
        }
    }
}
