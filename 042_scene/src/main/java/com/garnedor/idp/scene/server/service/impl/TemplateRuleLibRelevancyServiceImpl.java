/*
 * Manages links between templates and rule libraries. Lookups go by template ids through a custom
 * mapper query, or by scene id through a wrapper on a raw column name; deletes go by one template
 * id or by a list. saveOrUpdate brings one template's links in line with a requested id list: it
 * reads the stored links, batch-inserts ids not yet linked, then deletes the links that were not
 * requested. All of this runs inside one transaction.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.TemplateRuleLibRelevancyPo;
import com.garnedor.idp.scene.server.mapper.TemplateRuleLibRelevancyMapper;
import com.garnedor.idp.scene.server.service.TemplateRuleLibRelevancyService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 *   服务实现类
 * </p>
 *
 */
@Service
public class TemplateRuleLibRelevancyServiceImpl extends ServiceImpl<TemplateRuleLibRelevancyMapper, TemplateRuleLibRelevancyPo> implements TemplateRuleLibRelevancyService {

    private static final Logger log = LoggerFactory.getLogger(TemplateRuleLibRelevancyServiceImpl.class);
    @Autowired
    private TemplateRuleLibRelevancyMapper templateRuleLibRelevancyMapper;

    /**
     * 根据模板id,获取所有的 模板-规则库关联 关系
     *
     * @param templateIdList 模板id
     */
    @Override
    public List<TemplateRuleLibRelevancyPo> findAllByTemplateId(List<Long> templateIdList){
        // A null or empty list returns a new empty mutable list without querying, so this branch
        // never hands back null.
        if(!ObjectUtils.isEmpty(templateIdList)) {
            return templateRuleLibRelevancyMapper.findAllByTemplateId(templateIdList);
        }
        return new ArrayList<>();
    }

    @Override
    public List<TemplateRuleLibRelevancyPo> findAllBySceneId(long sceneId) {
        // 根据场景id获取所有的 模板-规则库关联 关系
        QueryWrapper<TemplateRuleLibRelevancyPo> queryWrapper = new QueryWrapper<>();
        // Filters on the raw column name "scene_id", so a renamed column has to be changed here as
        // well.
        queryWrapper.eq("scene_id",sceneId);
        return baseMapper.selectList(queryWrapper);
    }

    /**
     * 根据模板id删除数据
     *
     * @param templateId 模版id
     */
    @Override
    public void delete(long templateId){
        QueryWrapper<TemplateRuleLibRelevancyPo> queryWrapper = new QueryWrapper<>();
        // Same raw-column approach as above, against "template_id".
        queryWrapper.eq("template_id",templateId);
        templateRuleLibRelevancyMapper.delete(queryWrapper);
    }

    /**
     * 根据模板id删除数据
     *
     * @param templateIdList 模板id
     */
    @Override
    public void deleteByTemplateId(List<Long> templateIdList) {
        // A null or empty list skips the mapper call.
        if(!ObjectUtils.isEmpty(templateIdList)) {
            templateRuleLibRelevancyMapper.deleteByTemplateId(templateIdList);
        }
    }

    /**
     * 根据模板id和规则库id保存数据
     *
     * @param templateId 模板id
     * @param ruleLibIdList 规则库id列表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdate(long templateId, List<Long> ruleLibIdList){
        // 根据模板id获取所有的 模板-规则库关联 关系
        List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList = findAllByTemplateId(Collections.singletonList(templateId));
        List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPos = new ArrayList<>();
        for (Long ruleLibId:ruleLibIdList) {
            // Compares as primitive longs, so Long object identity plays no part. With stored
            // [10,20] and requested [20,30], only 30 counts as new.
            boolean existFlag = templateRuleLibRelevancyPoList.stream().anyMatch(relevancyPo ->
                    relevancyPo.getTemplateId() == templateId && relevancyPo.getRuleLibId() == ruleLibId.longValue());
            if (!existFlag) {
                TemplateRuleLibRelevancyPo po = new TemplateRuleLibRelevancyPo();
                po.setTemplateId(templateId);
                po.setRuleLibId(ruleLibId);
                templateRuleLibRelevancyPos.add(po);
            }
        }
        // New rows are saved before stale ones are deleted, and both roll back together on
        // failure.
        this.saveBatch(templateRuleLibRelevancyPos);// 保存新的数据

        //获取删除的规则库id
        List<Long> ruleLibIdsExist = templateRuleLibRelevancyPoList.stream().map(TemplateRuleLibRelevancyPo::getRuleLibId).collect(Collectors.toList());
        // Stored ids absent from the request are stale; continuing the example, 10 is deleted and
        // 20 stays, with one mapper call per stale id, each limited to this template.
        List<Long> deleteRuleLibIdList = ruleLibIdsExist.stream().filter(ruleLibId -> !ruleLibIdList.contains(ruleLibId)).collect(Collectors.toList());
        deleteRuleLibIdList.forEach(id -> this.templateRuleLibRelevancyMapper.deleteByTemplateIdAndRuleLibId(templateId, id));
    }

}
