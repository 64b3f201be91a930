/*
 * Spring service over MyBatis-Plus for the rows that associate template extraction items with rule
 * extraction items, all selected by template id. A single id becomes a QueryWrapper equality
 * condition on template_id, which feeds the inherited delete and selectList. A list of ids is
 * handed to custom mapper queries. Batch deletion is guarded against empty input, and no method
 * here declares its own transaction.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.TemplateRuleExtractRelevancyPo;
import com.garnedor.idp.scene.server.mapper.TemplateRuleExtractRelevancyMapper;
import com.garnedor.idp.scene.server.service.TemplateRuleExtractRelevancyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * 模板抽取项 与 规则抽取项的关联
 */
@Service
public class TemplateRuleExtractRelevancyServiceImpl extends ServiceImpl<TemplateRuleExtractRelevancyMapper, TemplateRuleExtractRelevancyPo> implements TemplateRuleExtractRelevancyService {
    private static final Logger log = LoggerFactory.getLogger(TemplateRuleExtractRelevancyServiceImpl.class);

    @Autowired
    private TemplateRuleExtractRelevancyMapper templateRuleExtractRelevancyMapper;

    @Override
    public void delete(long templateId) {
        // A fresh wrapper per call keeps conditions from one request out of the next.
        QueryWrapper<TemplateRuleExtractRelevancyPo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("template_id", templateId);
        // Removes all rows for the template in one statement; a template with no rows simply
        // deletes nothing.
        templateRuleExtractRelevancyMapper.delete(queryWrapper);
    }

    @Override
    public void deleteByTemplateId(List<Long> templateIdList) {
        // Spring ObjectUtils.isEmpty treats null and an empty list alike, so for example an empty
        // list skips the mapper entirely.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            templateRuleExtractRelevancyMapper.deleteByTemplateId(templateIdList);
        }
    }

    @Override
    public List<TemplateRuleExtractRelevancyPo> findAllByTemplateId(long templateId) {
        QueryWrapper<TemplateRuleExtractRelevancyPo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("template_id", templateId);
        // For example, a template id with three linked rows yields a list of three entities, and
        // an id with none yields an empty list.
        return templateRuleExtractRelevancyMapper.selectList(queryWrapper);
    }

    @Override
    public List<TemplateRuleExtractRelevancyPo> findAllByTemplateId(List<Long> templateIdList) {
        // Unlike the delete above, this passes the list through without checking it first.
        return templateRuleExtractRelevancyMapper.findAllByTemplateId(templateIdList);
    }
}
