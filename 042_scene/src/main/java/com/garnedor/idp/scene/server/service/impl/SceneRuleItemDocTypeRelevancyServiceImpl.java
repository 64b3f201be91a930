/*
 * Service for rows that link a scene's rule item to document types, built on MyBatis-Plus
 * ServiceImpl. Reads and some deletes build a QueryWrapper on scene_id, rule_item_id or
 * doc_type_id and run it through the inherited baseMapper; the others call named methods on the
 * injected mapper. Deleting by scene alone has two routes: delete(long) through a wrapper and
 * deleteBySceneId through the mapper. saveOrUpdateBatchSence replaces all rows of the scenes in
 * its input within one transaction.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneRuleItemDocTypeRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 审查规则关联文档类型表 服务实现类
 *
 */
@Service
public class SceneRuleItemDocTypeRelevancyServiceImpl extends ServiceImpl<SceneRuleItemDocTypeRelevancyMapper, SceneRuleItemDocTypeRelevancyPo> implements SceneRuleItemDocTypeRelevancyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SceneRuleItemDocTypeRelevancyServiceImpl.class);

	@Autowired
	private SceneRuleItemDocTypeRelevancyMapper sceneRuleItemDocTypeRelevancyMapper;

	@Override
	public List<SceneRuleItemDocTypeRelevancyPo> getByRuleItemId(long sceneId, long ruleItemId) {
		// Matches on scene and rule item only; delete_flag is not part of this wrapper, unlike
		// getBySceneId.
		QueryWrapper<SceneRuleItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("scene_id", sceneId);
		queryWrapper.eq("rule_item_id", ruleItemId);
		return baseMapper.selectList(queryWrapper);
	}

	@Override
	public List<SceneRuleItemDocTypeRelevancyPo> getBySceneId(long sceneId) {
		QueryWrapper<SceneRuleItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("scene_id", sceneId);
		// Only rows with delete_flag 0 are returned.
		queryWrapper.eq("delete_flag", 0);
		return baseMapper.selectList(queryWrapper);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(long sceneId, long ruleItemId) {
		// Removes every row of this rule item within the scene through the generic wrapper delete,
		// whatever the document type.
		QueryWrapper<SceneRuleItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("scene_id", sceneId);
		queryWrapper.eq("rule_item_id", ruleItemId);
		baseMapper.delete(queryWrapper);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(long sceneId, List<Long> templateIdList) {
		// A null or empty template list skips the delete.
		if (!ObjectUtils.isEmpty(templateIdList)) {
			sceneRuleItemDocTypeRelevancyMapper.deleteBySceneIdAndTemplateId(sceneId, templateIdList);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(long sceneId) {
		// Wrapper-based delete keyed only on scene_id. deleteBySceneId below goes through a mapper
		// method instead.
		QueryWrapper<SceneRuleItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("scene_id", sceneId);
		baseMapper.delete(queryWrapper);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteBySceneId(long sceneId) {
		sceneRuleItemDocTypeRelevancyMapper.deleteBySceneId(sceneId);
	}

	@Override
	public List<SceneRuleItemDocTypeRelevancyPo> findByDocTypeId(long docTypeId) {
		QueryWrapper<SceneRuleItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		// No delete_flag condition is added here either.
		queryWrapper.eq("doc_type_id", docTypeId);
		return baseMapper.selectList(queryWrapper);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteByDocTypeId(long docTypeId) {
		sceneRuleItemDocTypeRelevancyMapper.deleteByDocTypeId(docTypeId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(long sceneId, long ruleItemId, long docTypeId) {
		// The narrowest delete: scene, rule item and document type are passed to the mapper
		// together.
		sceneRuleItemDocTypeRelevancyMapper.delete(sceneId, ruleItemId, docTypeId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveOrUpdateBatchSence(List<SceneRuleItemDocTypeRelevancyPo> ruleItemDocTypeRelevancyPoList) {
		if(CollUtil.isNotEmpty(ruleItemDocTypeRelevancyPoList)){
			// Every scene id in the input, duplicates kept, is cleared before saveBatch writes the
			// list. For example, two rows for scene 2 give [2, 2]: scene 2 is cleared and both
			// rows are inserted. A failing insert rolls the clear back.
			List<Long> sceneIds = ruleItemDocTypeRelevancyPoList.stream().map(SceneRuleItemDocTypeRelevancyPo::getSceneId).collect(Collectors.toList());
			sceneRuleItemDocTypeRelevancyMapper.deleteBySceneIds(sceneIds);
			saveBatch(ruleItemDocTypeRelevancyPoList);
			LOGGER.debug("成功更新审查应用-审查项-文档类型数据{}条",ruleItemDocTypeRelevancyPoList.size() );
		}
	}

	@Override
	public void removeItem(Long ruleItemId) {
		// No transaction annotation here; the boxed id reaches the mapper unchanged.
		sceneRuleItemDocTypeRelevancyMapper.deleteSceneRuleItemDocType(ruleItemId);
	}
}
