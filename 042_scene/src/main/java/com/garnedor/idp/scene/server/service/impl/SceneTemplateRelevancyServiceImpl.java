/*
 * Spring service for the rows that link scenes to templates. It builds on the MyBatis-Plus generic
 * service, so the inherited CRUD methods work alongside the custom ones here. Each method passes
 * its arguments straight to the injected mapper. The three delete methods run inside a
 * transaction, and the two that take a list skip the mapper call when that list is null or empty.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.SceneTemplateRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneTemplateRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneTemplateRelevancyService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 场景与模板关联
 */
@Service
public class SceneTemplateRelevancyServiceImpl extends ServiceImpl<SceneTemplateRelevancyMapper, SceneTemplateRelevancyPo> implements SceneTemplateRelevancyService {
    private static final Logger log = LoggerFactory.getLogger(SceneTemplateRelevancyServiceImpl.class);


    @Resource
    private SceneTemplateRelevancyMapper sceneTemplateRelevancyMapper;


    @Override
    public List<SceneTemplateRelevancyPo> findAllBySceneId(long sceneId) {
        return sceneTemplateRelevancyMapper.findAllBySceneId(sceneId);
    }

    /**
     * rollbackFor = Exception.class rolls the delete back on checked exceptions too, not only on
     * unchecked ones.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteBySceneId(long sceneId) {
        sceneTemplateRelevancyMapper.deleteBySceneId(sceneId);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteBySceneIdAndTemplateId(long sceneId, List<Long> templateIdList) {
        // ObjectUtils.isEmpty is true for both null and an empty list, so either input returns
        // without touching the database.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            sceneTemplateRelevancyMapper.deleteBySceneIdAndTemplateId(sceneId, templateIdList);
        }
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteByTemplateId(List<Long> templateIdList) {
        if (!ObjectUtils.isEmpty(templateIdList)) {
            sceneTemplateRelevancyMapper.deleteByTemplateId(templateIdList);
        }
    }




}
