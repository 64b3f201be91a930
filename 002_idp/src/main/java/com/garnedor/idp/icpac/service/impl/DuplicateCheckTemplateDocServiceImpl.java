/*
 * Stores and reads template document records through MyBatis-Plus. Inserts stamp the current time
 * as the create time before saving, and persist writes an update by primary key. Reads filter on
 * template project id, either one id with an optional file name match or a list of ids. Whole
 * result lists are wrapped into Page objects with their size as the total. The bean also serves as
 * its own result persistence handler by returning itself from cloneObject.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateDocService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckTemplateDocQuery;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;
import com.garnedor.idp.icpac.mapper.DuplicateCheckTemplateDocMapper;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckTemplateDocServiceImpl
		extends ServiceImpl<DuplicateCheckTemplateDocMapper, DuplicateCheckTemplateDoc>
		implements DuplicateCheckTemplateDocService {
	/**
	 * Used for the custom listTemplateDocByProjectIdList query, which the generic ServiceImpl
	 * methods do not provide.
	 */
	@Resource
	private DuplicateCheckTemplateDocMapper mapper;

	@Override
	public List<DuplicateCheckTemplateDoc> batchInset(List<DuplicateCheckTemplateDoc> docPos) {
		// Each record gets its own now() call, so create times within one batch can differ
		// slightly; the same list, mutated in place, is returned after saveBatch.
		for (DuplicateCheckTemplateDoc doc : docPos) {
			doc.setCreateTime(LocalDateTime.now());
		}
		this.saveBatch(docPos);
		return docPos;
	}

	public DuplicateCheckTemplateDoc insert(DuplicateCheckTemplateDoc doc) {
		doc.setCreateTime(LocalDateTime.now());
		this.save(doc);
		return doc;
	}

	public void persist(Object o) {
		// A null argument is ignored; any other object is cast, so a non-document argument throws
		// ClassCastException before any update runs.
		if (o == null) {
			return;
		}
		DuplicateCheckTemplateDoc doc = (DuplicateCheckTemplateDoc) o;
		this.updateById(doc);
	}

	@Override
	public Page<DuplicateCheckTemplateDoc> listTemplateDocByProjectIdList(List<String> templateProjectIdList) {
		// A null or empty id list returns an empty Page without calling the mapper.
		if (CollectionUtil.isEmpty(templateProjectIdList)) {
			return new Page<>();
		}
		List<DuplicateCheckTemplateDoc> pos = mapper.listTemplateDocByProjectIdList(templateProjectIdList);
		Page<DuplicateCheckTemplateDoc> page = new Page<>();
		if (CollectionUtil.isEmpty(pos)) {
			return page;
		}
		// Records and total both come from the full list, e.g. 7 rows give total 7, while current
		// and size keep the Page defaults.
		page.setRecords(pos);
		page.setTotal(pos.size());
		return page;
	}

	@Override
	public DuplicateCheckResultPersistence cloneObject() {
		// Returns this same instance rather than a copy, so every caller shares the singleton
		// bean.
		return this;
	}

	@Override
	public List<DuplicateCheckTemplateDoc> listByTemplateProjectId(List<String> templateProjectIdList) {
		LambdaQueryWrapper<DuplicateCheckTemplateDoc> wrapper = new LambdaQueryWrapper<>();
		wrapper.in(DuplicateCheckTemplateDoc::getTemplateProjectId, templateProjectIdList);
		return this.list(wrapper);
	}

	@Override
	public Page<DuplicateCheckTemplateDoc> list(DuplicateCheckTemplateDocQuery query) {
		boolean flag = query.isPageFlag();
		LambdaQueryWrapper<DuplicateCheckTemplateDoc> wrapper = new LambdaQueryWrapper<>();
		wrapper.eq(DuplicateCheckTemplateDoc::getTemplateProjectId, query.getTemplateProjectId());
		// The file name filter is added only when non-empty, as a LIKE match, while the project id
		// equality is always applied.
		if (StringUtils.isNotEmpty(query.getFileName())) {
			wrapper.like(DuplicateCheckTemplateDoc::getFileName, query.getFileName());
		}
		Page<DuplicateCheckTemplateDoc> page = query.getPage(DuplicateCheckTemplateDoc.class);
		// With paging, the database returns one page of the query; without it, every match is
		// loaded, e.g. 25 matches give total 25 and all 25 records, whatever the page size.
		if (flag) {
			return this.page(page, wrapper);
		} else {
			List<DuplicateCheckTemplateDoc> pos = this.list(wrapper);
			page.setTotal(pos.size());
			page.setRecords(pos);
			return page;
		}
	}

	public void removeByTempProjectId(List<String> testProjectIdList) {
		LambdaQueryWrapper<DuplicateCheckTemplateDoc> wrapper = new LambdaQueryWrapper<>();
		// Deletes every document whose template project id is in the given list.
		wrapper.in(DuplicateCheckTemplateDoc::getTemplateProjectId, testProjectIdList);
		this.remove(wrapper);
	}

}
