/*
 * Manages template project records keyed by an owning project id through MyBatis-Plus. They can be
 * listed for one project id, paged or whole, or for a list of project ids. A single record can be
 * fetched for a project id, inserted after validation, or deleted by ids. Exception and warning
 * messages come from static calls on two controller classes.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateProjectService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckTemplateProjectQuery;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;
import com.garnedor.idp.icpac.mapper.DuplicateCheckTemplateProjectMapper;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckTemplateProjectServiceImpl
		extends ServiceImpl<DuplicateCheckTemplateProjectMapper, DuplicateCheckTemplateProject>
		implements DuplicateCheckTemplateProjectService {
	private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTemplateProjectServiceImpl.class);
	@Resource
	private DuplicateCheckTemplateDocService templateDocService;
	@Resource
	private DuplicateCheckTemplateProjectMapper mapper;

	public Page<DuplicateCheckTemplateProject> list(
			DuplicateCheckTemplateProjectQuery testLibraryDomainQuery) {
		// The page flag selects between database paging and loading every match into one Page
		// whose total is the list size, e.g. 12 matches give total 12 with all 12 records.
		boolean pageFlag = testLibraryDomainQuery.isPageFlag();
		LambdaQueryWrapper<DuplicateCheckTemplateProject> testLibraryWrapper = new LambdaQueryWrapper<>();
		testLibraryWrapper.eq(DuplicateCheckTemplateProject::getProjectId,
				testLibraryDomainQuery.getProjectId());
		Page<DuplicateCheckTemplateProject> page = testLibraryDomainQuery.getPage(DuplicateCheckTemplateProject.class);
		if (pageFlag) {
			return this.page(page, testLibraryWrapper);
		} else {
			List<DuplicateCheckTemplateProject> testLibrarys = this.list(testLibraryWrapper);
			page.setRecords(testLibrarys);
			page.setTotal(testLibrarys.size());
			return page;
		}
	}

	@Override
	public Page<DuplicateCheckTemplateProject> listTemplateProjectByProjectIdList(List<String> ones) {
		LambdaQueryWrapper<DuplicateCheckTemplateProject> testLibraryWrapper = new LambdaQueryWrapper<>();
		// IN match on project id; only the records are set, so total stays at the Page default of
		// 0.
		testLibraryWrapper.in(DuplicateCheckTemplateProject::getProjectId, ones);
		List<DuplicateCheckTemplateProject> testLibrarys = this.list(testLibraryWrapper);
		Page<DuplicateCheckTemplateProject> page = new Page<>();
		page.setRecords(testLibrarys);
		return page;
	}

	public DuplicateCheckTemplateProject insert(DuplicateCheckTemplateProject testLibrary) {
		// A null record or one without a project id is rejected with IllegalArgumentException
		// before anything is written.
		if (testLibrary == null) {
			throw new IllegalArgumentException(DuplicateCheckGroupController.transient_(""));
		}
		if (StringUtils.isEmpty(testLibrary.getProjectId())) {
			throw new IllegalArgumentException(IDuplicateCheckDataController.abstract_(""));
		}
		// The id is cleared so the new row's id comes from the save's id strategy and not from the
		// caller; isUse is set to an empty string and the create time to now.
		testLibrary.setId(null);
		testLibrary.setIsUse("");
		testLibrary.setCreateTime(LocalDateTime.now());
		this.save(testLibrary);
		return testLibrary;

	}

	@Override
	public void deleteByIds(List<String> ids) {
		// A null or empty id list logs a warning and returns without deleting anything.
		if (CollectionUtils.isEmpty(ids)) {
			log.warn(DuplicateCheckGroupController.transient_(""));
			return;
		}
		this.removeByIds(ids);
	}

	public DuplicateCheckTemplateProject getTemplateLibraryByProjectId(String projectId) {
		LambdaQueryWrapper<DuplicateCheckTemplateProject> wrapper = new LambdaQueryWrapper<>();
		wrapper.eq(DuplicateCheckTemplateProject::getProjectId, projectId);
		List<DuplicateCheckTemplateProject> library = this.list(wrapper);
		// With no match, a warning carrying the project id is logged and null is returned, so
		// callers must handle null.
		if (CollectionUtils.isEmpty(library)) {
			log.warn(DuplicateCheckGroupController.transient_(""),
					projectId);
			return null;
		}
		// Several matches only log a warning; the first row in the order the database returned is
		// used, as no ordering is set on the query.
		if (library.size() > 1) {
			log.warn(IDuplicateCheckDataController.abstract_(""),
					projectId);
		}
		return library.get(0);
	}

}
