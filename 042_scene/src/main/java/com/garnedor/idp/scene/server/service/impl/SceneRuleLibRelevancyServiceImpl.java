/*
 * Maintains rows linking a scene to rule libraries, with pass-through reads and deletes plus
 * reconciling writes. addOrUpdate and addOrUpdateNew compare the requested rule library ids with
 * the scene's stored ones. They batch-insert only the ids not yet stored, then delete stored ids
 * that were not requested, all in one transaction that rolls back on any exception. addOrUpdateNew
 * also tags each new row with source code "1" for plain ids or "2" for style ids.
 * saveOrUpdateBatchSence instead replaces all rows of the scenes in its batch.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.dto.SceneRuleLibRelevancyDto;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneRuleLibRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;

import java.util.ArrayList;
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
 * 审查应用与规则库之间关联关系数据 服务实现类
 * </p>
 *
 */
@Service
public class SceneRuleLibRelevancyServiceImpl extends ServiceImpl<SceneRuleLibRelevancyMapper, SceneRuleLibRelevancyPo> implements SceneRuleLibRelevancyService {

    private static final Logger log = LoggerFactory.getLogger(SceneRuleLibRelevancyServiceImpl.class);
    /**
     * Injected mapper used for the custom deletes and some reads; the reconciling methods read
     * stored rows through the inherited baseMapper instead.
     */
    @Autowired
    private SceneRuleLibRelevancyMapper sceneRuleLibRelevancyMapper;

    @Override
    public List<SceneRuleLibRelevancyPo> findAllBySceneId(Long sceneId) {
        return sceneRuleLibRelevancyMapper.findAllBySceneId(sceneId);
    }

    @Override
    public List<SceneRuleLibRelevancyPo> findAllByParam(SceneRuleLibRelevancyPo po) {
        return sceneRuleLibRelevancyMapper.findAllByParam(po);
    }

    /**
     * Builds one row per id, in input order, and saves them in one batch. There is no check
     * against rows already stored or against repeats in the list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(Long sceneId, List<Long> ruleLibIdList) {
        List<SceneRuleLibRelevancyPo> entityList = new ArrayList<>();
        for(Long ruleLibId:ruleLibIdList){
            SceneRuleLibRelevancyPo obj = new SceneRuleLibRelevancyPo();
            obj.setRuleLibId(ruleLibId);
            obj.setSceneId(sceneId);
            entityList.add(obj);
        }
        saveBatch(entityList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrUpdate(Long sceneId, List<Long> ruleLibIdList) {
        // A null or empty list means the scene should keep no rule libraries, so all its rows are
        // deleted and the comparison is skipped.
        if (ruleLibIdList == null || ruleLibIdList.isEmpty()) {
            sceneRuleLibRelevancyMapper.deleteBySceneId(sceneId);
            return;
        }
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList = baseMapper.findAllBySceneId(sceneId);
        List<Long> ruleLibIdListExist = sceneRuleLibRelevancyPoList.stream().map(SceneRuleLibRelevancyPo::getRuleLibId).collect(Collectors.toList());
        // Stored ids missing from the request are the ones to remove: stored [1,2,3] and requested
        // [2,4] give [1,3].
        List<Long> ruleLibIdListDelete = ruleLibIdListExist.stream().filter(ruleLibId -> !ruleLibIdList.contains(ruleLibId)).collect(Collectors.toList());
        List<SceneRuleLibRelevancyPo> ruleLibRelevancyPos = new ArrayList<>();
        for (Long ruleLibId : ruleLibIdList) {
            // Ids already stored are skipped, so only the difference is inserted; in the example
            // above only 4 is saved.
            if (ruleLibIdListExist.contains(ruleLibId)) {
                continue;
            }
            SceneRuleLibRelevancyPo obj = new SceneRuleLibRelevancyPo();
            obj.setRuleLibId(ruleLibId);
            obj.setSceneId(sceneId);
            ruleLibRelevancyPos.add(obj);
        }
        this.saveBatch(ruleLibRelevancyPos);
        // Deletion runs after the insert, in the same transaction, and the mapper is only called
        // when at least one id is stale.
        if (!ObjectUtils.isEmpty(ruleLibIdListDelete)) {
            sceneRuleLibRelevancyMapper.deleteBySceneIdAndRuleLibId(sceneId, ruleLibIdListDelete);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrUpdateNew(SceneRuleLibRelevancyDto dto) {
        Long sceneId = dto.getSceneId();
        List<Long> ruleLibIdList = dto.getRuleLibIdList();
        // A null or empty plain list removes only the scene's rows with source code "1". This runs
        // before the lookup below, so the rows it removes are not counted as stored.
        if (ruleLibIdList == null || ruleLibIdList.isEmpty()) {
            SceneRuleLibRelevancyPo param = new SceneRuleLibRelevancyPo();
            param.setSceneId(sceneId);
            param.setSourceCode("1");
            sceneRuleLibRelevancyMapper.deleteByParam(param);
        }
        List<Long> styleRuleLibIdList = dto.getStyleRuleLibIdList();
        // Same for style ids, under source code "2".
        if (styleRuleLibIdList == null || styleRuleLibIdList.isEmpty()) {
            SceneRuleLibRelevancyPo param = new SceneRuleLibRelevancyPo();
            param.setSceneId(sceneId);
            param.setSourceCode("2");
            sceneRuleLibRelevancyMapper.deleteByParam(param);
        }
        // With both lists empty, the two deletes above are the whole update.
        if ((ruleLibIdList == null || ruleLibIdList.isEmpty())
                && (styleRuleLibIdList == null || styleRuleLibIdList.isEmpty())) {
            return;
        }
        // 其中一个列表为null时按空列表处理
        if (ruleLibIdList == null) {
            ruleLibIdList = new ArrayList<>();
        }
        if (styleRuleLibIdList == null) {
            styleRuleLibIdList = new ArrayList<>();
        }
        // The combined list decides which stored ids survive: plain [1], style [5] and stored
        // [1,2,5] give delete [2].
        List<Long> ruleLibIds = new ArrayList<>();
        ruleLibIds.addAll(ruleLibIdList);
        ruleLibIds.addAll(styleRuleLibIdList);
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList = baseMapper.findAllBySceneId(sceneId);
        List<Long> ruleLibIdListExist = sceneRuleLibRelevancyPoList.stream().map(SceneRuleLibRelevancyPo::getRuleLibId).collect(Collectors.toList());
        List<Long> ruleLibIdListDelete = ruleLibIdListExist.stream().filter(ruleLibId -> !ruleLibIds.contains(ruleLibId)).collect(Collectors.toList());
        List<SceneRuleLibRelevancyPo> ruleLibRelevancyPos = new ArrayList<>();
        for (Long ruleLibId : ruleLibIdList) {
            // Matching against stored ids ignores the source code, so an id already linked under
            // either code is neither inserted again nor re-tagged.
            if (ruleLibIdListExist.contains(ruleLibId)) {
                continue;
            }
            SceneRuleLibRelevancyPo obj = new SceneRuleLibRelevancyPo();
            obj.setRuleLibId(ruleLibId);
            obj.setSceneId(sceneId);
            obj.setSourceCode("1");
            ruleLibRelevancyPos.add(obj);
        }
        // Style ids are tagged "2", and the plain ids above are tagged "1".
        for (Long ruleLibId : styleRuleLibIdList) {
            if (ruleLibIdListExist.contains(ruleLibId)) {
                continue;
            }
            SceneRuleLibRelevancyPo obj = new SceneRuleLibRelevancyPo();
            obj.setRuleLibId(ruleLibId);
            obj.setSceneId(sceneId);
            obj.setSourceCode("2");
            ruleLibRelevancyPos.add(obj);
        }
        this.saveBatch(ruleLibRelevancyPos);
        // The delete call gets only the scene id and the rule library ids, with no source code.
        if (!ObjectUtils.isEmpty(ruleLibIdListDelete)) {
            sceneRuleLibRelevancyMapper.deleteBySceneIdAndRuleLibId(sceneId, ruleLibIdListDelete);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(long sceneId) {
        sceneRuleLibRelevancyMapper.deleteBySceneId(sceneId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBySceneIdAndRuleLibId(long sceneId, List<Long> ruleLibIdList) {
        // A null or empty id list makes this a no-op instead of a mapper call.
        if (!ObjectUtils.isEmpty(ruleLibIdList)) {
            sceneRuleLibRelevancyMapper.deleteBySceneIdAndRuleLibId(sceneId, ruleLibIdList);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<SceneRuleLibRelevancyPo> ruleLibList) {
        // Replaces rather than merges. A batch holding rows for scenes 5 and 7 first deletes every
        // stored row of scenes 5 and 7, then inserts the batch as given, so any link not in the
        // batch is gone. A null or empty batch changes nothing.
        if (CollUtil.isNotEmpty(ruleLibList)) {
            // 删除现有数据
            List<Long> sceneIds = ruleLibList.stream().map(SceneRuleLibRelevancyPo::getSceneId).collect(Collectors.toList());
            sceneRuleLibRelevancyMapper.deleteBySceneIds(sceneIds);
            // 保存新的数据
            this.saveBatch(ruleLibList);
            log.debug("成功更新审查应用-规则库数据{}条", ruleLibList.size());
        }
    }

    /**
     * 根据应用场景id和模板id删除关联数据
     *
     * @param sceneId 需要删除关联关系的应用场景id
     * @param templateIdList 关联模板id
     */
    @Override
    public void delete(long sceneId, List<Long> templateIdList) {
        // Filters by template ids, not rule library ids; a null or empty list skips the call.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            sceneRuleLibRelevancyMapper.deleteBySceneIdAndTemplateId(sceneId, templateIdList);
        }
    }

}
