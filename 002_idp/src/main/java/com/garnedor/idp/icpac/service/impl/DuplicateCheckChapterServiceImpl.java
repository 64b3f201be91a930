/*
 * Keeps each project's chapter rows in step with the chapters that callers send, using the
 * MyBatis-Plus base service and a mapper. update replaces a project's chapters: chapters without
 * an id are inserted under the project, chapters with an id are updated, and stored chapters whose
 * ids are absent from the input are removed. The constructor registers the instance with the
 * listener manager, and onEvent uses the resulting DELETE events to remove every chapter of the
 * listed projects. insert only adds rows, and the read methods return DTOs for one project or a
 * list of projects.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckChapterService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckChapterQuery;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListenerManger;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;
import com.garnedor.idp.icpac.mapper.DuplicateCheckChapterMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 文档章节表 服务实现类
 * </p>
 */
@Service
public class DuplicateCheckChapterServiceImpl extends ServiceImpl<DuplicateCheckChapterMapper, DuplicateCheckChapter> implements DuplicateCheckChapterService, DuplicateCheckProjectListener {

	@Resource
	private DuplicateCheckChapterMapper mapper;

	@Override
	public void update(List<? extends DuplicateCheckChapter> source, String projectId, String lib) {
		// Null or empty input returns early, so the project's stored chapters stay as they are
		// instead of all being deleted.
		if (source == null || source.isEmpty()) {
			return;
		}
		LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
		wrapper.eq(DuplicateCheckChapter::getProjectId, projectId);
		List<DuplicateCheckChapter> prev = DuplicateCheckChapterServiceImpl.this.list(wrapper);
		// This set starts with every stored id, and the loop removes each id that the input still
		// carries, so the ids left over are deleted. For example, stored {a,b,c} and input {a, new
		// chapter} delete b and c, update a and save one row.
		Set<String> prevIds = prev.stream().map(DuplicateCheckChapter::getId).collect(Collectors.toSet());
		List<DuplicateCheckChapter> toUpdate = new ArrayList<>();
		List<DuplicateCheckChapter> toSave = new ArrayList<>();
		for (DuplicateCheckChapter chapter : source) {
			if (StringUtils.isEmpty(chapter.getId())) {
				// New chapters take the target project id, and updated chapters keep the project
				// id they already carry.
				chapter.setProjectId(projectId);
				toSave.add(chapter);
			} else {
				toUpdate.add(chapter);
				prevIds.remove(chapter.getId());
			}
		}
		removeByIds(prevIds);
		if (CollectionUtils.isNotEmpty(toUpdate)) {
			updateBatchById(toUpdate);
		}
		if (CollectionUtils.isNotEmpty(toSave)) {
			saveBatch(toSave);
		}
	}

	@Override
	public List<DuplicateCheckChapterDto> getByProjectId(String projectId) {
		DuplicateCheckChapterQuery query = new DuplicateCheckChapterQuery(projectId);
		return mapper.list(query);
	}

	@Override
	public void deleteByProjectIds(List<String> projectIds) {
		LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
		wrapper.in(DuplicateCheckChapter::getProjectId, projectIds);
		this.remove(wrapper);
	}

	@Override
	public List<DuplicateCheckChapterDto> listByProjectIdList(List<String> projectIds) {
		LambdaQueryWrapper<DuplicateCheckChapter> wrapper = new LambdaQueryWrapper<>();
		wrapper.in(DuplicateCheckChapter::getProjectId, projectIds);
		List<DuplicateCheckChapter> chapterList = this.list(wrapper);
		if (CollectionUtils.isNotEmpty(chapterList)) {
			return DuplicateCheckChapterDto.toDto(chapterList);
		}
		return new ArrayList<>();

	}

	/**
	 * Registering in the constructor makes this instance a listener before injected fields such as
	 * the mapper are set.
	 */
	public DuplicateCheckChapterServiceImpl() {
		DuplicateCheckProjectListenerManger.register(this);
	}

	@Override
	public void onEvent(DuplicateCheckEvent event) {
		if (event.getEventType() != MultiSimilarityEventType.DELETE) {
			return;
		}
		Object data = event.getData();
		// Only a List payload is acted on, and its elements are treated as project ids without any
		// check.
		if (data instanceof List<?>) {
			deleteByProjectIds((List<String>) data);
		}
	}

	@Override
	public boolean insert(List<? extends DuplicateCheckChapter> chapters, String projectId) {
		// An empty or null list counts as a successful insert.
		if (CollectionUtils.isEmpty(chapters)) {
			return true;
		}
		List<DuplicateCheckChapter> toInsert = DuplicateCheckChapter.toChapterEntity(chapters);
		toInsert.forEach(c -> c.setProjectId(projectId));
		return this.saveBatch(toInsert);
	}
}
