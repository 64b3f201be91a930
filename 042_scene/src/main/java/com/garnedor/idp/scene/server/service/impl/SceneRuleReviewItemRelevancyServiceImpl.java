/*
 * Stores links between a scene, a rule library and that library's review items. It offers lookups
 * by scene or by rule library, and deletes of narrowing scope: a whole scene, a scene's template
 * ids, or given review items of one rule library in a scene. saveOrUpdateBatchSence rebuilds the
 * rows of every scene present in its batch. Most writes run in a transaction that rolls back on
 * any exception.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneRuleReviewItemRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneRuleReviewItemRelevancyService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * 审查应用与规则库审查项之间关联关系数据 服务实现类
 * </p>
 *
 */
@Service
public class SceneRuleReviewItemRelevancyServiceImpl extends ServiceImpl<SceneRuleReviewItemRelevancyMapper, SceneRuleReviewItemRelevancyPo>
        implements SceneRuleReviewItemRelevancyService {

    private static final Logger log = LoggerFactory.getLogger(SceneRuleReviewItemRelevancyServiceImpl.class);

    @Resource
    private SceneRuleReviewItemRelevancyMapper sceneRuleReviewItemRelevancyMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(SceneRuleReviewItemRelevancyPo obj) {
        sceneRuleReviewItemRelevancyMapper.insert(obj);
    }

    @Override
    public List<SceneRuleReviewItemRelevancyPo> findAllBySceneId(long sceneId) {
        return sceneRuleReviewItemRelevancyMapper.findAllBySceneId(sceneId);
    }

    @Override
    public List<SceneRuleReviewItemRelevancyPo> findAllByRuleLibId(long ruleLibId) {
        return sceneRuleReviewItemRelevancyMapper.findAllByRuleLibId(ruleLibId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(long sceneId) {
        sceneRuleReviewItemRelevancyMapper.deleteBySceneId(sceneId);
    }

    /**
     * 根据应用场景id和模板id删除关联数据
     *
     * @param sceneId 需要删除关联关系的应用场景id
     * @param templateIdList 关联模板id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(long sceneId, List<Long> templateIdList) {
        // A null or empty template list skips the call, so no rows are touched.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            sceneRuleReviewItemRelevancyMapper.deleteBySceneIdAndTemplateId(sceneId, templateIdList);
        }
    }

    /**
     * 根据应用场景id、规则库id、审查项id、删除无效的应用场景规则库审查项关联关系
     *
     * @param sceneId 应用场景id
     * @param ruleLibId 规则库id
     * @param ruleItemIdList 审查项id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(long sceneId, long ruleLibId, List<Long> ruleItemIdList) {
        // The scene, rule library and item ids all go to the mapper together; a null or empty item
        // list skips the call.
        if (!ObjectUtils.isEmpty(ruleItemIdList)) {
            sceneRuleReviewItemRelevancyMapper.deleteBySceneIdAndRuleItemIdList(sceneId, ruleLibId, ruleItemIdList);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<SceneRuleReviewItemRelevancyPo> ruleReviewItemList) {
        // Every stored row of each scene in the batch is deleted before the batch is inserted, so
        // the batch must hold the full set of links for those scenes. Null or empty input changes
        // nothing.
        if (CollUtil.isNotEmpty(ruleReviewItemList)) {
            // 删除现有数据
            List<Long> sceneIds = ruleReviewItemList.stream().map(SceneRuleReviewItemRelevancyPo::getSceneId).collect(Collectors.toList());
            sceneRuleReviewItemRelevancyMapper.deleteBySceneIds(sceneIds);
            // 保存新的数据
            this.saveBatch(ruleReviewItemList);
            log.debug("成功更新审查应用-规则库-审查项数据{}条", ruleReviewItemList.size());
        }
    }

    /**
     * 根据审查项id删除审查项
     *
     * @param ruleItemId 审查项id
     */
    @Override
    public void removeItem(Long ruleItemId){
        // Only the review item id is passed, with no scene or rule library filter from this side,
        // and the call runs without a transaction of its own.
        sceneRuleReviewItemRelevancyMapper.deleteSceneRuleReviewItem(ruleItemId);
    }
}
