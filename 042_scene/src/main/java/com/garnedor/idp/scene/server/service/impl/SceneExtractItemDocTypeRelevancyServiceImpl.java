/*
 * Service for rows that link a scene, an extract item and a document type, built on MyBatis-Plus
 * ServiceImpl. Some reads build a QueryWrapper and run it through the inherited baseMapper; the
 * others delegate to named methods on the injected mapper. Most deletes, and inserts, run in
 * Spring transactions that roll back on any Exception. saveOrUpdateBatchSence replaces every row
 * of the scenes in its input within one transaction. removeItem and deleteById carry no
 * transaction annotation of their own.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneExtractItemDocTypeRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 提取项关联文档类型表 服务实现类
 *
 */
@Service
public class SceneExtractItemDocTypeRelevancyServiceImpl extends ServiceImpl<SceneExtractItemDocTypeRelevancyMapper, SceneExtractItemDocTypeRelevancyPo>
		implements SceneExtractItemDocTypeRelevancyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SceneExtractItemDocTypeRelevancyServiceImpl.class);

	/**
	 * Same mapper type as the inherited baseMapper; used for the mapper's own named query and
	 * delete methods rather than the generic selectList or delete.
	 */
	@Autowired
	private SceneExtractItemDocTypeRelevancyMapper sceneExtractItemDocTypeRelevancyMapper;

	@Override
	public List<SceneExtractItemDocTypeRelevancyPo> getBySceneIdAndExtractItemId(long sceneId, long extractItemId) {
		// Matches rows on both ids only; unlike getBySceneId, delete_flag is not part of this
		// wrapper.
		QueryWrapper<SceneExtractItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("extract_item_id", extractItemId);
		queryWrapper.eq("scene_id", sceneId);
		return baseMapper.selectList(queryWrapper);
	}

	@Override
	public List<SceneExtractItemDocTypeRelevancyPo> getBySceneId(long sceneId) {
		QueryWrapper<SceneExtractItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("scene_id", sceneId);
		// Only rows whose delete_flag is 0 are returned.
		queryWrapper.eq("delete_flag",0);
		return baseMapper.selectList(queryWrapper);
	}

	@Override
	public List<SceneExtractItemDocTypeRelevancyPo> findByDocTypeId(long docTypeId) {
		QueryWrapper<SceneExtractItemDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("doc_type_id", docTypeId);
		return baseMapper.selectList(queryWrapper);
	}

	@Override
	public List<SceneExtractItemDocTypeRelevancyPo> findAllBySceneId(long sceneId) {
		return sceneExtractItemDocTypeRelevancyMapper.findAllBySceneId(sceneId);
	}

	@Override
	public List<SceneExtractItemDocTypeRelevancyPo> findAllByCondition(SceneExtractItemDocTypeRelevancyPo po) {
		return sceneExtractItemDocTypeRelevancyMapper.findAllByCondition(po);
	}

	@Override
	public List<SceneExtractItemDocTypeRelevancyPo> findByExtractItemId(long extractItemId) {
		return sceneExtractItemDocTypeRelevancyMapper.findByExtractItemId(extractItemId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteBySceneIdAndExtractItemId(long sceneId, long extractItemId) {
		sceneExtractItemDocTypeRelevancyMapper.deleteBySceneIdAndExtractItemId(sceneId, extractItemId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(long sceneId) {
		sceneExtractItemDocTypeRelevancyMapper.deleteBySceneId(sceneId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(long sceneId, List<Long> templateIdList) {
		// A null or empty list makes this a no-op, so no delete reaches the mapper.
		if (!ObjectUtils.isEmpty(templateIdList)) {
			sceneExtractItemDocTypeRelevancyMapper.deleteBySceneIdAndTemplateId(sceneId, templateIdList);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteByDocTypeId(long docTypeId) {
		sceneExtractItemDocTypeRelevancyMapper.deleteByDocTypeId(docTypeId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void add(SceneExtractItemDocTypeRelevancyPo po) {
		sceneExtractItemDocTypeRelevancyMapper.insert(po);
	}

	@Override
	public void deleteById(List<Long> idList) {
		// A null or empty id list skips the mapper call. With no @Transactional here, the delete
		// runs in whatever transaction the caller holds, if any.
		if (!ObjectUtils.isEmpty(idList)) {
			sceneExtractItemDocTypeRelevancyMapper.deleteByBusinessId(idList);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteByExtractItemId(long extractItemId) {
		sceneExtractItemDocTypeRelevancyMapper.deleteByExtractItemId(extractItemId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveOrUpdateBatchSence(List<SceneExtractItemDocTypeRelevancyPo> ruleExtractItemDocTypeRelevancyPoList) {
		// CollUtil.isNotEmpty is false for null as well as for an empty list, so neither input
		// clears any scene.
		if(CollUtil.isNotEmpty(ruleExtractItemDocTypeRelevancyPoList)){
			// Scene ids are collected with duplicates kept. For example, rows for scenes 5, 5 and
			// 7 give [5, 5, 7]; all existing rows of scenes 5 and 7 are deleted before the three
			// new rows are batch-inserted.
			List<Long> sceneIds = ruleExtractItemDocTypeRelevancyPoList.stream().map(SceneExtractItemDocTypeRelevancyPo::getSceneId).collect(Collectors.toList());
			sceneExtractItemDocTypeRelevancyMapper.deleteBySceneIds(sceneIds);
			// Runs in the same transaction as the delete above, so an exception from the insert
			// rolls the delete back and the old rows remain.
			saveBatch(ruleExtractItemDocTypeRelevancyPoList);
			LOGGER.debug("成功更新审查应用-审查项-提取项-文档类型数据{}条",ruleExtractItemDocTypeRelevancyPoList.size() );
		}
	}

	@Override
	public void removeItem(Long ruleItemId) {
		sceneExtractItemDocTypeRelevancyMapper.deleteSceneExtractItemDocType(ruleItemId);
	}
}
