/*
 * Service for rows that link a scene's rule item to extract items. Every read and delete goes to a
 * named method on the injected mapper, and inserts use the inherited MyBatis-Plus saveBatch. Most
 * deletes run in Spring transactions that roll back on any Exception. Delete by template ids and
 * removeItem carry no annotation, so they run in the caller's transaction, if any.
 * saveOrUpdateBatchSence replaces all rows of the scenes named in its input.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneRuleExtractRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 场景配置-关联关系-关联提取项信息表 服务实现类
 *
 */
@Service
public class SceneRuleExtractRelevancyServiceImpl extends ServiceImpl<SceneRuleExtractRelevancyMapper, SceneRuleExtractRelevancyPo> implements SceneRuleExtractRelevancyService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SceneRuleExtractRelevancyServiceImpl.class);
    /**
     * 场景配置-关联关系-关联提取项信息表映射层
     */
    @Resource
    private SceneRuleExtractRelevancyMapper sceneRuleExtractRelevancyMapper;


    /**
     * 根据场景id，获取关联信息
     *
     * @param sceneId 场景id
     * @return List<SceneRuleExtractRelevancy>
     */
    @Override
    public List<SceneRuleExtractRelevancyPo> findAllBySceneId(long sceneId) {
        return sceneRuleExtractRelevancyMapper.findAllBySceneId(sceneId);
    }

    @Override
    public List<SceneRuleExtractRelevancyPo> findBySceneIdAndRuleItemId(long sceneId, long ruleItemId) {
        return sceneRuleExtractRelevancyMapper.findBySceneIdAndRuleItemId(sceneId, ruleItemId);
    }


    /**
     * 根据场景id，删除关联信息
     *
     * @param sceneId 场景id
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(long sceneId) {
        sceneRuleExtractRelevancyMapper.deleteBySceneId(sceneId);
    }

    /**
     * 根据场景id，提取项id，删除关联信息
     *
     * @param sceneId       场景id
     * @param ruleItemId    审查项id
     * @param extractIdList 提取项id列表
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(long sceneId, long ruleItemId, List<Long> extractIdList) {
        // A null or empty extract id list makes this a no-op, so nothing is deleted for the rule
        // item.
        if (!ObjectUtils.isEmpty(extractIdList)) {
            sceneRuleExtractRelevancyMapper.deleteByExtractIds(sceneId, ruleItemId, extractIdList);
        }
    }

    @Override
    public void delete(long sceneId, List<Long> templateIdList) {
        // A null or empty template list skips the mapper call.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            sceneRuleExtractRelevancyMapper.deleteBySceneIdAndTemplateId(sceneId, templateIdList);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByExtractItemId(long extractItemId) {
        // The primitive id is boxed to a non-null Long, which ObjectUtils.isEmpty reports as not
        // empty, so the mapper is called for every value, 0 included.
        if (!ObjectUtils.isEmpty(extractItemId)) {
            sceneRuleExtractRelevancyMapper.deleteByExtractItemId(extractItemId);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<SceneRuleExtractRelevancyPo> ruleExtractRelevancyPoList) {
        if(CollUtil.isNotEmpty(ruleExtractRelevancyPoList)){
            // Duplicates stay in the list. Rows for scenes 3, 3 and 9 yield [3, 3, 9]; every
            // existing row of scenes 3 and 9 is removed, then all input rows are inserted. The
            // shared transaction undoes the delete if saveBatch throws.
            List<Long> sceneIds = ruleExtractRelevancyPoList.stream().map(SceneRuleExtractRelevancyPo::getSceneId).collect(Collectors.toList());
            sceneRuleExtractRelevancyMapper.deleteBySceneIds(sceneIds);
            saveBatch(ruleExtractRelevancyPoList);
            LOGGER.debug("成功更新审查应用-审查项-提取项数据{}条",ruleExtractRelevancyPoList.size() );
        }
    }

    @Override
    public void removeItem(Long ruleItemId) {
        // The boxed id goes to the mapper as is, null included.
        sceneRuleExtractRelevancyMapper.deleteSceneRuleExtract(ruleItemId);
    }
}
