/*
 * Converts between the extraction chain's result-category view and a data-model category plus the
 * flow's attribute-to-node links. Saving copies the category and its attributes into model
 * objects, adds or edits the category through the data-model service, then rebuilds the flow's
 * links by list position. Loading reads the category and the flow's links, then copies each
 * matching link's node id and key onto the returned attribute. The two injected services are the
 * only shared state.
 */
package com.garnedor.idp.extract.chain.service.impl;

import cn.hutool.core.util.StrUtil;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.chain.common.ChainUtils;
import com.garnedor.idp.extract.chain.common.ExtractorUtils;
import com.garnedor.idp.extract.chain.dto.ResultDataAttribute;
import com.garnedor.idp.extract.chain.dto.ResultDataCategory;
import com.garnedor.idp.extract.chain.service.IResultDataCategoryService;
import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;
import com.garnedor.idp.extract.service.ExtractAttributeRelevancyService;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.service.IIDPDataModelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class ResultDataCategoryServiceImpl implements IResultDataCategoryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResultDataCategoryServiceImpl.class);

    @Resource
    private ExtractAttributeRelevancyService extractAttributeRelevancyService;

    @Resource
    private IIDPDataModelService dataModelService;


    /**
     * The attribute list must be non-null, because it is iterated twice. Its order ties each link
     * to the model attribute built from the same input attribute.
     */
    @Override
    public void saveResultDataCategory(Long flowId, ResultDataCategory resultDataCategory) {
        CategoryDto categoryDto = new CategoryDto();
        BeanUtils.copyProperties(resultDataCategory, categoryDto);
        List<Attribute> attributes = new ArrayList<>();
        for (ResultDataAttribute attribute : resultDataCategory.getAttributeList()) {
            Attribute attribute1 = new Attribute();
            BeanUtils.copyProperties(attribute, attribute1);
            attributes.add(attribute1);
        }
        categoryDto.setAttributeList(attributes);
        // A null id means the category is new and is added; any other id edits the existing one.
        if (resultDataCategory.getId() == null) {
            dataModelService.add(categoryDto);
        } else {
            dataModelService.edit(categoryDto);
        }
        // Links are built only after add or edit, so each attribute id is read from the objects
        // that were passed to those calls.
        List<ExtractAttributeRelevancy> relevancies = new ArrayList<>();
        for (ResultDataAttribute resultDataAttribute : resultDataCategory.getAttributeList()) {
            ExtractAttributeRelevancy extractAttributeRelevancy = new ExtractAttributeRelevancy();
            // relevancies.size() acts as the loop index. When the third ResultDataAttribute is
            // reached, two links already exist, so attributes.get(2) is used, which is the copy
            // made from that same attribute.
            extractAttributeRelevancy.setAttributeId(attributes.get(relevancies.size()).getId());
            extractAttributeRelevancy.setNodeId(resultDataAttribute.getNodeId());
            extractAttributeRelevancy.setNodeKey(resultDataAttribute.getNodeKey());
            relevancies.add(extractAttributeRelevancy);
        }
        // The whole list of links for the flow is handed over in one call.
        extractAttributeRelevancyService.updateAttributeRelevancys(flowId, relevancies);
    }

    /**
     * Three checks fail with a BusinessException before anything is copied: the category is
     * missing, it has no attributes, or the flow has no links.
     */
    @Override
    public ResultDataCategory getResultDataCategory(Long flowId, Long categoryId) {
        ResultDataCategory resultDataCategory = new ResultDataCategory();

        CategoryDto categoryDto = dataModelService.getDetail(categoryId);
        if (categoryDto == null) {
            throw new BusinessException(ExtractorUtils.try_(""));
        }
        List<Attribute> attributeList = categoryDto.getAttributeList();
        if (CollectionUtils.isEmpty(attributeList)) {
            throw new BusinessException(StrUtil.format(ChainUtils.throw_(""), categoryDto.getName()));
        }
        // Links are looked up by flow id, not by category, so the list may hold links for
        // attributes of other categories. Those links simply never match.
        List<ExtractAttributeRelevancy> extractAttributeRelevancies = extractAttributeRelevancyService.selectByChainId(flowId);
        if (CollectionUtils.isEmpty(extractAttributeRelevancies)) {
            throw new BusinessException(StrUtil.format(ExtractorUtils.try_(""), categoryDto.getName()));
        }

        BeanUtils.copyProperties(categoryDto, resultDataCategory);
        if (CollectionUtils.isNotEmpty(attributeList)) {
            List<ResultDataAttribute> attributes = new ArrayList<>();
            for (Attribute attribute : attributeList) {
                ResultDataAttribute resultDataAttribute = new ResultDataAttribute();
                BeanUtils.copyProperties(attribute, resultDataAttribute);
                // Every link is scanned for each attribute. If several links share an attribute
                // id, the last one wins. An attribute with no link keeps whatever node values the
                // bean copy gave it.
                for (ExtractAttributeRelevancy relevancy : extractAttributeRelevancies) {
                    if (Objects.equals(relevancy.getAttributeId(), attribute.getId())) {
                        resultDataAttribute.setNodeId(relevancy.getNodeId());
                        resultDataAttribute.setNodeKey(relevancy.getNodeKey());
                    }
                }
                attributes.add(resultDataAttribute);
            }
            resultDataCategory.setAttributeList(attributes);
        }
        return resultDataCategory;
    }
}
