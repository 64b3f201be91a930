/*
 * Runs and queries duplicate-check work for one project at a time, bringing together the project
 * record, template documents, chapters, group-file relations and uploaded documents. The two check
 * entry points save the project through libService first. The returned project id is written back
 * into the incoming DuplicateCheckBidDocument, and every later step reads it from there. Each sync
 * step reconciles stored rows with the request by id: rows missing from the request are deleted,
 * rows without an id are added, and matched rows are kept. The read methods (list,
 * listCheckRecord, getBidProcess) build response objects from several services and join them in
 * memory through project-id and document-id maps.
 */
package com.garnedor.idp.icpac.api.application;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckBidRecord;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocument;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentCollection;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroup;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckRequestDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckBidDocumentQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckBidRecordQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateDocQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateProjectQuery;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckDocumentService;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckTemplateManagementService;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckLibService;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckBidDocumentManagerService;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Service
@Primary
public class DuplicateCheckBidDocumentManagerServiceImpl implements DuplicateCheckBidDocumentManagerService {
	
	@Resource
	private DuplicateCheckTemplateManagementService templateManagementService;
	
	@Resource
	private DuplicateCheckGroupFileRelService fileRelService;

	@Resource
	private DuplicateCheckResultService resultService;
	
	@Resource
	private DuplicateCheckOperationService operationService;
	
	@Resource
	private DuplicateCheckChapterService chapterService;
	
	@Resource
	private DuplicateCheckDocumentService documentService;
	
	/**
	 * libService owns the project rows; insertOrUpdate returns the saved project, whose id becomes
	 * the projectId used by every other step.
	 */
	@Resource
	private IDuplicateCheckLibService libService;
	
	private final static Logger log = LoggerFactory.getLogger(DuplicateCheckBidDocumentManagerServiceImpl.class);
	
	/**
	 * 日算详情转换为项目详情
	 * 
	 * @param source 日算详情
	 * @return 项目详情
	 */
	private DuplicateCheckProjectDto toProjectDto(DuplicateCheckBidDocument source) {
		// Only name, similarity bounds, word length and project id are copied; the template,
		// document and chapter lists stay on the source and are handled by the sync methods.
		DuplicateCheckProjectDto target = new DuplicateCheckProjectDto();
		target.setProjectName(source.getProjectName());
		target.setSimilarityBounds(source.getSimilarityBounds());
		target.setWordLength(source.getWordLength());
		target.setLibResource("");
		target.setId(source.getProjectId());
		return target;
	}
	
	/**
	 * 查重
	 * 
	 * @param bidDto 日算详情
	 * @return 日算详情
	 */
	@Override
	public ApiResponse<DuplicateCheckBidDocument> checkDuplicate(DuplicateCheckBidDocument bidDto) throws Exception {
		// The order matters: syncTemplateDocs and initLibDocuments both read bidDto's projectId,
		// and initLibDocuments throws if it is empty, so the project must be saved first.
		DuplicateCheckProjectDto projectDto = toProjectDto(bidDto);
		
		// 新增或更新项目
		projectDto = libService.insertOrUpdate(projectDto);
		
		// Overwrites any caller-supplied id with the one returned by insertOrUpdate, so a newly
		// created project is picked up by the steps below.
		bidDto.setProjectId(projectDto.getId());
		// 同步模板文件信息
		syncTemplateDocs(bidDto);
		// 初始化文档数据
		initLibDocuments(bidDto);
		// 查重
		operationService.checkDuplicate(bidDto.getProjectId());
		// Returns the same bidDto instance, now carrying the saved project id.
		return ApiResponse.data(bidDto);
	}
	
	/**
	 * 保存分组文档关系
	 * 
	 * @param bidDto 日算详情
	 */
	private void saveGroupFileRels(DuplicateCheckBidDocument bidDto) {
		// Existing relations are deleted before the empty check, so an empty or null document list
		// clears every relation of the project.
		List<? extends DuplicateCheckDoc> documentList = bidDto.getDocumentList();
		
		// 删除关联关系
		fileRelService.deleteByProjectId(bidDto.getProjectId());
		if (CollectionUtils.isEmpty(documentList)) {
			return;
		}
		
		String projectId = bidDto.getProjectId();
		List<DuplicateCheckGroupFileRel> fileRels = new ArrayList<>();
		// One relation is created per distinct group name, and it takes the fileId of the first
		// document seen in that group. For example, documents in groups A, A, B give two
		// relations, holding the fileIds of the first and third document, and all three documents
		// get a generated id in place of the name.
		Map<String, String> map = new HashMap<>();//keyGroupName，valueGroupId
		for(DuplicateCheckDoc document : documentList) {
			String groupName = document.getGroupId();//中间查重完成，groupid变成groupName
			String groupId = map.get(groupName);
			if (StringUtils.isEmpty(groupId)) {
				DuplicateCheckGroupFileRel rel = new DuplicateCheckGroupFileRel();
				groupId = String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId());
				// The relation stores the group name in groupId and the generated snowflake id as
				// its own id; list() reverses this by mapping rel id back to groupId.
				rel.setGroupId(groupName);
				rel.setProjectId(projectId);
				rel.setId(groupId);
				rel.setFileId(document.getFileId());
				fileRels.add(rel);
				map.put(groupName, groupId);
			}
			// Mutates the request documents in place, so initLibDocuments, which runs after this
			// in checkDuplicateByGroup, stores the generated id rather than the group name.
			document.setGroupId(groupId);
		}
		// 批量保存分组文件关系信息
		fileRelService.saveBatch(fileRels);
	}

	/**
	 * 关联章节信息
	 * 
	 * @param bidDto 日算详情
	 */
	private void saveChapters(DuplicateCheckBidDocument bidDto) {
		// 章节信息
		List<DuplicateCheckChapterDto> chapterList = bidDto.getChapterList();
		// 删除旧的章节信息
		chapterService.deleteByProjectIds(Arrays.asList(bidDto.getProjectId()));
		// Replace semantics: all chapters of the project are deleted and the request's list is
		// inserted as the full new set.
		chapterService.insert(chapterList, bidDto.getProjectId());
	}
	
	
	/**
	 * 初始化文档数据集合
	 * 
	 * @param bidDto 日算详情
	 * @return 初始化后文档集合
	 */ 
	private List<? extends DuplicateCheckDoc> initLibDocuments(DuplicateCheckBidDocument bidDto) {
		// 查重文件数据集合
		List<? extends DuplicateCheckDoc> checkDocAll = new ArrayList<>();
		// Both preconditions throw a RuntimeException whose message comes from the named helper,
		// before any read or write is done.
		List<? extends DuplicateCheckDoc> documentList = bidDto.getDocumentList();
		if (CollectionUtil.isEmpty(documentList)) {
			throw new RuntimeException(DuplicateCheckCancelIgnoreSentence.true_(""));
		}
		if (StringUtils.isEmpty(bidDto.getProjectId())) {
			throw new RuntimeException(DuplicateCheckResult.instanceof_(""));
		}
		// 查询全部文档信息
		DuplicateCheckDocQuery query = new DuplicateCheckDocQuery();
		// Paging is turned off so that every stored document of the project comes back; any
		// missing from this list would be wrongly kept instead of deleted below.
		query.setPageFlag(false);
		query.setProjectId(bidDto.getProjectId());
		// 库中所有的文档集合(为获取删除的文档ID)
		Page<DuplicateCheckDocDto> page = documentService.list(query);
		List<DuplicateCheckDocDto> records = page.getRecords();
		// 文档更新集合
		DuplicateCheckDocumentCollection collection = new DuplicateCheckDocumentCollection();
		collection.setProjectId(bidDto.getProjectId());
		List<DuplicateCheckDocument> pendingInfoList = new ArrayList<>();
		// With nothing stored yet, every request document is treated as new and marked with the
		// CHECK_UPDATE flag, whether or not it carries an id.
		if (CollectionUtil.isEmpty(records)) {
			for (DuplicateCheckDoc document : documentList) {
				DuplicateCheckDocument updateFile = new DuplicateCheckDocument();
				updateFile.setFileId(document.getFileId());
				// 设置为首次插入
				updateFile.setUpdateLib(DuplicateCheckUpdateModelEnum.CHECK_UPDATE.getFlag());
				updateFile.setGroupId(document.getGroupId());
				pendingInfoList.add(updateFile);
			}
			collection.setPendingInfoList(pendingInfoList);
			// 初始化相关文档记录表，获取查重文件数据集合（查重的入参）
			checkDocAll = operationService.initLibDocument(collection);
		} else {
			// 待更新的文档
			List<DuplicateCheckDoc> compare = new ArrayList<>();
			/**
			 * map,提升检索效率
			 */
			Map<String, DuplicateCheckDocDto> map = records.stream().collect(Collectors.toMap(DuplicateCheckDocDto::getId, n -> n));
			for (DuplicateCheckDoc document : documentList) {
				// Reconciliation by id. For example, with stored ids {1,2,3} and request ids 2,
				// blank and 9: document 2 goes to batch update, the blank one is added as new, 9
				// matches nothing and is dropped, and 1 and 3 remain in the map and are deleted.
				if(StringUtils.isBlank(document.getId())) {
					//当前库中不存在，则新加入文档
					DuplicateCheckDocument updateFile = new DuplicateCheckDocument();
					updateFile.setFileId(document.getFileId());
					// 设置为首次插入
					updateFile.setUpdateLib(DuplicateCheckUpdateModelEnum.CHECK_UPDATE.getFlag());
					updateFile.setGroupId(document.getGroupId());
					pendingInfoList.add(updateFile);
				} else {
					// Removing rather than reading the entry is what leaves only the unmatched
					// stored ids in the map for the delete step.
					DuplicateCheckDoc result = map.remove(document.getId());
					if (result != null) {
						// 接口重复调用先清空状态
						document.setTaskStatus("");
						compare.add(document);
					}
				}
			}
			// 需要删除的文档ID
			Collection<String> collection1 = map.keySet();
			List<String> asList = new ArrayList<>(collection1);
			// 批量删除
			documentService.delete(asList);
			collection.setPendingInfoList(pendingInfoList);
			// 批量更新
			documentService.batchUpdate(compare);
			// 初始化相关文档记录表，获取查重文件数据集合（查重的入参）
			checkDocAll = operationService.initLibDocument(collection);
		}
		// Both callers in this class ignore this return value.
		return checkDocAll;
	}
	
	/**
	 * 获取查重结果文件名称
	 * 
	 * @param resultListQuery 查询条件
	 * @return 查重结果文件名称
	 */
	@Override
	public ApiResponse<List<DuplicateCheckResultListDto>> getCheckResultFiles(@RequestBody DuplicateCheckResultListQuery resultListQuery) {
		// Pure delegation; the query is passed through unchanged.
		return ApiResponse.data(resultService.getCheckResultDocList(resultListQuery));
	}
	
	/**
	 * 同步模板文件信息
	 * 
	 * @param bidDto 日算详情
	 */
	private void syncTemplateDocs(DuplicateCheckBidDocument bidDto) {
		// A project may have at most one template project; finding more than one aborts with an
		// exception before anything is written.
		List<DuplicateCheckTemplateDoc> newDocList = bidDto.getTemplateDocList();
		// 已有的模板文档集合
		List<DuplicateCheckTemplateDoc> oldDocList = new ArrayList<>();
		// 查询模板项目
		String projectId = bidDto.getProjectId();
		DuplicateCheckTemplateProjectQuery query = new DuplicateCheckTemplateProjectQuery(projectId, false);
		DuplicateCheckTemplateProject templateProject = null;
		Page<DuplicateCheckTemplateProject> list = templateManagementService.listTemplateProject(query);
		List<DuplicateCheckTemplateProject> records = list.getRecords();
		if (CollectionUtil.isNotEmpty(records) && records.size() > 1) {
			throw new RuntimeException(DuplicateCheckCancelIgnoreSentence.true_(""));
		} else if (CollectionUtil.isNotEmpty(records)) {
			templateProject = records.get(0);
			// 已有的模板文件信息
			Page<DuplicateCheckTemplateDoc> page1 = templateManagementService.listTemplateDoc(new DuplicateCheckTemplateDocQuery(templateProject.getId(), null, false));
			oldDocList = page1.getRecords();
		}
		
		// An empty or null template list deletes all existing template docs but keeps the template
		// project row.
		if (CollectionUtil.isEmpty(newDocList)) {
			// 清空
			if (CollectionUtil.isNotEmpty(oldDocList)) {
				List<String> docIds = oldDocList.stream().map(DuplicateCheckTemplateDoc::getId).collect(Collectors.toList());
				templateManagementService.removeTemplateDoc(docIds);
			}
			return;
		}
		
		// 如果不存在项目
		if (CollectionUtil.isEmpty(records)) {
			// 新增项目
			templateProject = new DuplicateCheckTemplateProject();
			templateProject.setProjectId(bidDto.getProjectId());
			templateProject.setIsUse("");
			templateProject.setCreateTime(LocalDateTime.now());
			templateProject.setId(String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId()));
			templateManagementService.createTemplateProject(templateProject);
		}
		
		// Every incoming doc is stamped, but only docs without an id are saved below. Docs that
		// already have an id are just matched, so these in-memory changes to them are not written
		// here.
		for (DuplicateCheckTemplateDoc doc : newDocList) {
			doc.setTemplateProjectId(templateProject.getId());
			doc.setCreateTime(LocalDateTime.now());
		}
		
		if (CollectionUtil.isEmpty(oldDocList)) {
			templateManagementService.batchAddTemplateDoc(newDocList);
		} else {
			
			List<DuplicateCheckTemplateDoc> addList = new ArrayList<>();
			
			/**
			 * map,提升检索效率
			 */
			Map<String, DuplicateCheckTemplateDoc> map = oldDocList.stream().collect(Collectors.toMap(DuplicateCheckTemplateDoc::getId, n -> n));
			for (DuplicateCheckTemplateDoc doc : newDocList) {
				if(StringUtils.isEmpty(doc.getId())) {
					addList.add(doc);
				} else {
					map.remove(doc.getId());
				}
			}
			
			Set<String> docIdList = map.keySet();
			// 新增
			templateManagementService.batchAddTemplateDoc(addList);
			// Removes the stored template docs whose ids were absent from the request; the list
			// may be empty.
			templateManagementService.removeTemplateDoc(new ArrayList<>(docIdList));
		}
		
	}
	
	/**
	 * 获取查重记录
	 * 
	 * @param recordQueryDto 查询条件
	 * @return 查重记录
	 */
	@Override
	public ApiResponse<Page<DuplicateCheckBidRecord>> listCheckRecord(DuplicateCheckBidRecordQuery recordQueryDto) {
		String projectId = recordQueryDto.getProjectId();
		List<DuplicateCheckBidRecord> result = new ArrayList<>();
		// Throws if getData() returns null; a project with no documents gives an empty page with
		// default fields.
		List<DuplicateCheckDocDto> records = documentService.listDocumentByProjectIdList(Arrays.asList(projectId)).getData().getRecords();
		if (CollectionUtils.isEmpty(records)) {
			return ApiResponse.data(new Page<>());
		}
		List<String> docIds = records.stream().map(DuplicateCheckDocDto::getId).collect(Collectors.toList());
		DuplicateCheckResultQuery resultQueryDto = new DuplicateCheckResultQuery();
		resultQueryDto.setUploadDocIds(docIds);
		// 查重结果
		List<com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult> checkResult = resultService.list(resultQueryDto);
		// Keys join upload and similar doc ids with the separator from
		// DuplicateCheckResult.instanceof_, and the same expression builds the lookup key below. A
		// repeated pair in the results makes toMap throw.
		Map<String, Double> checkResultMap = checkResult.stream()
				.collect(Collectors.toMap(n -> n.getUploadDocId() + DuplicateCheckResult.instanceof_("") + n.getSimilarDocId(), com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult::getSimilarity));
		for (int i = 0,len = records.size(); i < len; i++) {
			DuplicateCheckDocDto doc1 = records.get(i);
			// A document whose status equals the empty string gives one record with only its own
			// fields and no second document or similarity, and it is never used as document1 of a
			// pair.
			if (doc1.getTaskStatus().equals("")) {
				DuplicateCheckBidRecord bidRecordDto = new DuplicateCheckBidRecord();
				bidRecordDto.setDocument1Id(doc1.getId());
				bidRecordDto.setDocument1(doc1.getFileName());
				bidRecordDto.setTaskStatus(doc1.getTaskStatus());
				result.add(bidRecordDto);
				continue;
			}
			// Only j greater than i is visited, so each unordered pair is considered once, in list
			// order. With 3 documents the candidates are (0,1), (0,2) and (1,2). A pair is emitted
			// only if a result exists keyed in that exact doc1-then-doc2 order.
			for (int j = i + 1; j < len; j++) {
				DuplicateCheckDocDto doc2 = records.get(j);
				DuplicateCheckBidRecord bidRecordDto = new DuplicateCheckBidRecord();
				bidRecordDto.setDocument1Id(doc1.getId());
				bidRecordDto.setDocument1(doc1.getFileName());
				bidRecordDto.setTaskStatus(doc1.getTaskStatus());
				bidRecordDto.setDocument2Id(doc2.getId());
				bidRecordDto.setDocument2(doc2.getFileName());
				Double similarity = checkResultMap.get(doc1.getId() + DuplicateCheckResult.instanceof_("") + doc2.getId());
				if (similarity != null) {
					bidRecordDto.setSimilarity(similarity);
					result.add(bidRecordDto);
				}
			}
		}
		// All records go into one page; total, current and size are left at their Page defaults.
		Page<DuplicateCheckBidRecord> page = new Page<>();
		page.setRecords(result);
		return ApiResponse.data(page);
	}

	/**
	 * 获取日算列表
	 * 
	 * @param bidQueryDto 查询条件
	 * @return 日算列表
	 */
	@Override
	public ApiResponse<Page<DuplicateCheckBidDocument>> list(DuplicateCheckBidDocumentQuery bidQueryDto) {
		
		// Copies the filter and paging fields so that project paging drives the result page; the
		// enrichment queries below cover only the projects of this page.
		DuplicateCheckProjectQuery libQueryDto = new DuplicateCheckProjectQuery();
		libQueryDto.setProjectName(bidQueryDto.getProjectName());
		libQueryDto.setProjectId(bidQueryDto.getProjectId());
		libQueryDto.setPageFlag(bidQueryDto.isPageFlag());
		libQueryDto.setCurrent(bidQueryDto.getCurrent());
		libQueryDto.setSize(bidQueryDto.getSize());
		libQueryDto.setStartTime(bidQueryDto.getStartTime());
		libQueryDto.setEndTime(bidQueryDto.getEndTime());
		libQueryDto.setCreator(bidQueryDto.getCreator());
		
		// 项目集合
		Page<DuplicateCheckProject> libPage = libService.list(libQueryDto);
		Page<DuplicateCheckBidDocument> page = new Page<>();
		
		List<DuplicateCheckProject> libAllList = libPage.getRecords();
		// No projects gives a fresh Page with default paging values rather than the library page's
		// numbers.
		if (CollectionUtil.isEmpty(libAllList)) {
			return ApiResponse.data(page);
		}
		
		// 日算结果
		page.setCurrent(libPage.getCurrent());
		page.setTotal(libPage.getTotal());
		page.setSize(libPage.getSize());
		// bidMap lets the template, document and chapter loops attach rows to their project in one
		// pass each; rows whose projectId is not on this page are skipped.
		Map<String, DuplicateCheckBidDocument> bidMap = new HashMap<>();
		// 项目id集合
		List<String> projectIdList = new ArrayList<>();
		List<DuplicateCheckBidDocument> records = new ArrayList<>();
		for (DuplicateCheckProject lib : libAllList) {
			DuplicateCheckBidDocument bid = new DuplicateCheckBidDocument();
			bid.setProjectId(lib.getId());
			bid.setProjectName(lib.getProjectName());
			bid.setSimilarityBounds(lib.getSimilarityBounds());
			bid.setWordLength(lib.getWordLength());
			records.add(bid);
			projectIdList.add(lib.getId());
			bidMap.put(lib.getId(), bid);
		}
		
		// 查询的模板文件
		Page<DuplicateCheckTemplateDoc> page1 = templateManagementService.listTemplateDocByProjectIdList(projectIdList).getData();
		List<DuplicateCheckTemplateDoc> records1 = page1.getRecords();
		if (CollectionUtil.isNotEmpty(records1)) {
			for (DuplicateCheckTemplateDoc doc : records1) {
				DuplicateCheckBidDocument bidRecordDto = bidMap.get(doc.getProjectId());
				if (bidRecordDto != null) {
					// inviteTendersCount ends up as the number of template docs of the project.
					bidRecordDto.setInviteTendersCount(bidRecordDto.getInviteTendersCount() + 1);
					bidRecordDto.addTemplateDoc(doc);
				}
			}
		}
		
		// 查询分组信息
		List<DuplicateCheckGroupFileRel> groupFileRels = fileRelService.listByProjectIdList(projectIdList);
		// Documents store the relation id in groupId (set by saveGroupFileRels); this map turns it
		// back into the group name. Documents with no matching relation get a null groupId.
		Map<String, String> groupFileRelMap = new HashMap<>();
		for (DuplicateCheckGroupFileRel rel : groupFileRels) {
			groupFileRelMap.put(rel.getId(), rel.getGroupId());
		}
		
		// 关联文档信息
		Page<DuplicateCheckDocDto> page2 = documentService.listDocumentByProjectIdList(projectIdList).getData();
		List<DuplicateCheckDocDto> records2 = page2.getRecords();
		if (CollectionUtil.isNotEmpty(records2)) {
			for (DuplicateCheckDocDto doc : records2) {
				doc.setGroupId(groupFileRelMap.get(doc.getGroupId()));
				DuplicateCheckBidDocument bidRecordDto = bidMap.get(doc.getProjectId());
				if (bidRecordDto != null) {
					bidRecordDto.setBidCount(bidRecordDto.getBidCount() + 1);
					bidRecordDto.addDocument(doc);
					// Keeps the numerically smallest document status per project. For example,
					// statuses "3", "1", "2" leave "1". parseInt throws on non-numeric status
					// text.
					if (StringUtils.isEmpty(bidRecordDto.getTaskStatus())) {
						bidRecordDto.setTaskStatus(doc.getTaskStatus());
					} else if (Integer.parseInt(bidRecordDto.getTaskStatus()) > Integer.parseInt(doc.getTaskStatus())) {
						bidRecordDto.setTaskStatus(doc.getTaskStatus());
					}
				}
			}
		}
		
		// 关联章节信息
		List<DuplicateCheckChapterDto> chapterList = chapterService.listByProjectIdList(projectIdList);
		if (CollectionUtils.isNotEmpty(chapterList)) {
			// Chapters are bucketed by project; a project with no chapters receives null from
			// chapterMap.get, which overwrites its chapter list with null.
			Map<String, List<DuplicateCheckChapterDto>> chapterMap = new HashMap<>();
			chapterList.forEach(chapter -> {
				List<DuplicateCheckChapterDto> list = chapterMap.computeIfAbsent(chapter.getProjectId(), k -> new ArrayList<>());
				list.add(chapter);
			});
			for (DuplicateCheckBidDocument bidRecordDto : bidMap.values()) {
				List<DuplicateCheckChapterDto> list = chapterMap.get(bidRecordDto.getProjectId());
				bidRecordDto.setChapterList(list);
			}
		}
		page.setRecords(records);
		return ApiResponse.data(page);
	}
	
	/**
	 * 删除
	 * 
	 * @param projectList 项目id集合
	 */
	@Override
	public ApiResponse<Void> delete(List<String> projectList) {
		// An empty or null list returns a failure response before anything is deleted.
		if (CollectionUtil.isEmpty(projectList)) {
			return ApiResponse.fail(DuplicateCheckCancelIgnoreSentence.true_(""));
		}
		// The project is deleted first. A failure while deleting relations is only logged, so
		// template cleanup still runs; failures from the other calls propagate.
		libService.delete(projectList);
		try {
			fileRelService.deleteByProjectIds(projectList);
		} catch (Exception e) {
			log.error(DuplicateCheckResult.instanceof_("") + e.getMessage());
		}
		Page<DuplicateCheckTemplateProject> page = templateManagementService.listTemplateProjectByProjectIdList(projectList).getData();
		// A null page or an empty record list both count as success, because there are no template
		// projects to remove.
		if (page == null) {
			return ApiResponse.success();
		}
		List<DuplicateCheckTemplateProject> templateProjects = page.getRecords();
		if (CollectionUtil.isEmpty(templateProjects)) {
			return ApiResponse.success();
		}
		templateManagementService.deleteTemplateProject(templateProjects.stream().map(DuplicateCheckTemplateProject::getId).collect(Collectors.toList()));
		return ApiResponse.success();
	}
	
	/**
	 * 根据分组进行查重并关联分组
	 * 
	 * @param bidDto 日算详情
	 * @return 日算详情
	 */
	@Override
	public ApiResponse<DuplicateCheckBidDocument> checkDuplicateByGroup(DuplicateCheckBidDocument bidDto) throws Exception {
		// Same project save as checkDuplicate, then chapters, templates and group relations are
		// synced. saveGroupFileRels must run before initLibDocuments because it rewrites each
		// document's groupId.
		DuplicateCheckProjectDto projectDto = toProjectDto(bidDto);
		// 新增或更新项目
		projectDto = libService.insertOrUpdate(projectDto);
		bidDto.setProjectId(projectDto.getId());
		
		saveChapters(bidDto);
		syncTemplateDocs(bidDto);
		saveGroupFileRels(bidDto);
		initLibDocuments(bidDto);
		
		// 查重分组集合
		List<DuplicateCheckDocumentGroup> groupList = new ArrayList<>();
		
		// 历史查重数据信息
		List<DuplicateCheckDocDto> documentList = documentService.listDocumentByProjectIdList(Arrays.asList(projectDto.getId())).getData().getRecords();
		// 按分组归类
		Map<String, DuplicateCheckDocumentGroup> groupMap = new HashMap<>();
		for (DuplicateCheckDocDto document : documentList) {
			DuplicateCheckDocumentGroup group = groupMap.get(document.getGroupId());
			if (group == null) {
				group = new DuplicateCheckDocumentGroup();
				group.setGroupId(document.getGroupId());
				groupMap.put(group.getGroupId(), group);
				groupList.add(group);
			}
			// Every document id is added to both the document list and the exclude list of its own
			// group.
			group.addDocumentId(document.getId());
			group.addExcludeDocumentId(document.getId());
		}
		// No stored documents means no groups and throws. With exactly one group its exclude list
		// is reset to empty, so the single group's documents are not excluded.
		if (groupList.size() == 0) {
			throw new RuntimeException(DuplicateCheckCancelIgnoreSentence.true_(""));
		} else if (groupList.size() == 1) {
			groupList.get(0).setExcludeDocumentIdList(new ArrayList<>());
		}
		DuplicateCheckRequestDto duplicateCheckRequestDto = new DuplicateCheckRequestDto();
		// Sets immediate to false on the request sent with the groups.
		duplicateCheckRequestDto.setImmediate(false);
		operationService.checkDuplicate(groupList, duplicateCheckRequestDto);
		return ApiResponse.data(bidDto);
	}


	@Override
	public ApiResponse<DuplicateCheckProcess> getBidProcess(String docId) {
		// The given id is passed to listDocumentByProjectIdList, so documents are matched by
		// project id.
		List<DuplicateCheckDocDto> documentList = documentService.listDocumentByProjectIdList(Arrays.asList(docId)).getData().getRecords();
		DuplicateCheckProcess duplicateCheckProcess = new DuplicateCheckProcess();
		BigDecimal totalProgress = BigDecimal.valueOf(0);
		if (CollectionUtil.isEmpty(documentList)) {
			duplicateCheckProcess.setProcess(100);
			return ApiResponse.data(duplicateCheckProcess);
		}
		int stopNum = 0;
		for (DuplicateCheckDocDto document : documentList) {
			int progress = DuplicateCheckProgress.getProgress(document.getId());
			// A progress of -1 counts the document as stopped and adds 100 to the total; if every
			// document is stopped the result is -1 instead of an average.
			if (progress == -1) {//中断
				progress = 100;
				stopNum ++;
			}
			totalProgress = totalProgress.add(BigDecimal.valueOf(progress));
		}

		if (stopNum == documentList.size()){
			duplicateCheckProcess.setProcess(-1);
			return ApiResponse.data(duplicateCheckProcess);
		}

		// Mean progress, rounded up at two decimals, then truncated to int. For example,
		// progresses 50, -1 and 100 give 50+100+100 = 250, and 250/3 = 83.34, which becomes 83.
		duplicateCheckProcess.setProcess((int) totalProgress.divide(BigDecimal.valueOf(documentList.size()), 2, RoundingMode
				.CEILING).doubleValue());
		return ApiResponse.data(duplicateCheckProcess);
	}
}
