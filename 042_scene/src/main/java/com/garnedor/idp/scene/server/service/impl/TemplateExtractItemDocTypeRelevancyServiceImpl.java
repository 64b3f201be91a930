/*
 * Spring service over MyBatis-Plus for the rows that tie templates to document types, keyed by
 * template id. Reads and deletes for a single id build a QueryWrapper that tests the template_id
 * column for equality and then call the generic mapper methods. Calls that take a list of ids go
 * to custom mapper methods instead. None of these methods carries an @Transactional of its own.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.TemplateExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.mapper.TemplateExtractItemDocTypeRelevancyMapper;
import com.garnedor.idp.scene.server.service.TemplateExtractItemDocTypeRelevancyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * 模板抽取项 与 档案类型的关联
 */
@Service
public class TemplateExtractItemDocTypeRelevancyServiceImpl extends ServiceImpl<TemplateExtractItemDocTypeRelevancyMapper, TemplateExtractItemDocTypeRelevancyPo> implements TemplateExtractItemDocTypeRelevancyService {
    private static final Logger log = LoggerFactory.getLogger(TemplateExtractItemDocTypeRelevancyServiceImpl.class);

    @Autowired
    private TemplateExtractItemDocTypeRelevancyMapper templateExtractItemDocTypeRelevancyMapper;

    @Override
    public void delete(long templateId) {
        // The column name is a raw string, so it must match the table column exactly; renaming the
        // column is not caught at compile time.
        QueryWrapper<TemplateExtractItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("template_id", templateId);
        // Deletes every row whose template_id equals the argument; if no row matches, nothing is
        // removed and no error is raised.
        templateExtractItemDocTypeRelevancyMapper.delete(queryWrapper);
    }

    @Override
    public void deleteByTemplateId(List<Long> templateIdList) {
        // A null or empty list returns early, so the custom delete never receives an empty id
        // list.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            templateExtractItemDocTypeRelevancyMapper.deleteByTemplateId(templateIdList);
        }
    }

    @Override
    public List<TemplateExtractItemDocTypeRelevancyPo> findAllByTemplateId(long templateId) {
        QueryWrapper<TemplateExtractItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("template_id", templateId);
        // selectList returns an empty list, not null, when no row has this template id.
        return templateExtractItemDocTypeRelevancyMapper.selectList(queryWrapper);
    }

    @Override
    public List<TemplateExtractItemDocTypeRelevancyPo> findAllByTemplateId(List<Long> templateIdList) {
        // The list goes to the mapper as given, with no emptiness check at this level.
        return templateExtractItemDocTypeRelevancyMapper.findAllByTemplateId(templateIdList);
    }
}
