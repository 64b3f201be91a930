/*
 * Runs duplicate checks over bid documents and reports their results. checkDuplicateByGroup first
 * calls executeInitDuplicateLibrary to get a saved project id, then prepares the template project
 * for that id, then starts an asynchronous vectorization check over every document, loading each
 * file into memory. getBidProcess averages each document's progress, listCheckRecord pairs the
 * documents by similarity, and getBidRiskDescription sorts group pairs into three level lists;
 * getBidRiskSummarize calls it again for its risk count. list builds one view per project from
 * templates, documents and chapters, and delete removes projects and then their template projects
 * and files.
 */
package com.garnedor.idp.icpac.api.application.bid;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.application.bid.DuplicateCheckBidDocumentManagerService;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRecord;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRiskResult;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckChapterService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocumentRiskDescriptionService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckExcludeLibService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckProjectService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckTemplateProjectService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDeleteOperationParam;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDocumentRiskDescription;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckExcludeLib;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidDocumentQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidRecordQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckOperationParam;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskResult;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;
import com.garnedor.idp.icpac.core.storage.builder.DuplicateCheckParamConfigurationBuilder;
import com.garnedor.idp.icpac.custom.highrisk.EmailHighRiskDetector;
import com.garnedor.idp.icpac.custom.highrisk.IDCardHighRiskDetector;
import com.garnedor.idp.icpac.custom.highrisk.PhoneHighRiskDetector;
import com.garnedor.idp.icpac.custom.resultfilter.OtherResultFilter;
import com.garnedor.idp.icpac.custom.resultfilter.RegResultFilter;
import com.garnedor.idp.icpac.custom.resulthandler.DefaultResultHandler;
import com.garnedor.idp.icpac.custom.sentencefilter.DefaultCandidateSentenceFilter;
import com.garnedor.idp.icpac.custom.sentencehandler.DefaultSentenceHandler;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.service.impl.DuplicateCheckGroupResultServiceImpl;
import com.garnedor.idp.interf.DocInfoIoService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.context.annotation.Primary;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 投标查重文件相关记录表 服务实现类
 * </p>
 */
@Service
@Primary
@Slf4j
public class DuplicateCheckBidDocumentManagerServiceImpl implements DuplicateCheckBidDocumentManagerService {

    /**
     * Holds template files; list reads them per project and delete removes them by template
     * project id.
     */
    @Resource
    private DuplicateCheckTemplateDocService templateDocService;

    /**
     * Source of the similarity rows between documents, used by the risk, record and result-file
     * queries.
     */
    @Resource
    private DuplicateCheckResultService resultService;

    /**
     * Passed to the operation as its group result handler, so group-level results of a check go to
     * this bean.
     */
    @Resource
    private DuplicateCheckGroupResultServiceImpl groupResultServiceImpl;

    /**
     * Group-file relations used by list, to map relation ids to group ids, and by delete, to clear
     * relations by project.
     */
    @Resource
    private DuplicateCheckGroupFileRelService fileRelService;

    /**
     * Same service type as fileRelService; used only by getBidRiskSummarize to count the distinct
     * groups of a project.
     */
    @Resource
    private DuplicateCheckGroupFileRelService groupRelService;

    /**
     * Runs library init, template updates, the check itself and template file deletion.
     */
    @Resource
    private DuplicateCheckOperationService operationService;

    /**
     * Template projects are looked up by owning project id; prepareTemplateProject expects at most
     * one per project.
     */
    @Resource
    private DuplicateCheckTemplateProjectService templateProjectService;

    /**
     * Chapter settings per project, read by list to attach chapter lists.
     */
    @Resource
    private DuplicateCheckChapterService chapterService;

    /**
     * Project records; getBidRiskDescription reads a project's attachment as its risk-level bands.
     */
    @Resource
    private DuplicateCheckProjectService projectService;

    /**
     * Document records; executeCheck also passes this bean to the operation as its result
     * persistence.
     */
    @Resource
    private DuplicateCheckDocService docService;

    /**
     * Every exclusion regex from this library goes into every check, whatever the project.
     */
    @Resource
    private DuplicateCheckExcludeLibService excludeLibService; 

    /**
     * Gives file name and bytes by file id for toMultipartFile.
     */
    @Resource
    private DocInfoIoService ioService;

    /**
     * Stored high-risk findings per document pair, read by getBidRiskDescription.
     */
    @Resource
    private DuplicateCheckDocumentRiskDescriptionService riskDescriptionService;

    /**
     * One risk level's output: the list is the same instance placed in the response map, so adding
     * to it fills the response, and the map indexes the same results by group-pair key so a pair
     * is found rather than added twice.
     */
    @NoArgsConstructor
    @Data
    @AllArgsConstructor
    public class BidRiskDescriptionHolder {
        /**
         * Ordered results for one level, shared with the response map built in
         * getBidRiskDescription.
         */
        private List<DuplicateCheckBidRiskResult> bidRiskResults;
        /**
         * Results keyed by first group id, a joining string and second group id; lookups also try
         * the reversed order.
         */
        private Map<String, DuplicateCheckBidRiskResult> bidRiskResult;
    }

    /**
     * Filled once when the class loads and only read afterwards; buildBidRiskResults looks up the
     * level number as a string to get the description text for that level. A second put with the
     * same key replaces the earlier value.
     */
    private static Map<String, String> dictionary = new HashMap<>();
    static {
        dictionary.put("", DuplicateCheckGroupController.transient_(""));
        dictionary.put("", DuplicateCheckEvent.double_(""));
        dictionary.put(DuplicateCheckGroupController.transient_(""), DuplicateCheckEvent.double_(""));
    }

    /**
     * Places each cross-group similarity row into the holder of its risk level. The bands come
     * from the project attachment as a JSON list of maps holding an upper bound, a lower bound and
     * a level. A row falls in the first band where lower <= similarity < upper. For example, 0.72
     * in a band [0.6, 0.8) with level 2 first checks holders "0" and "1" for the group pair in
     * either order. If none has it, it goes to holder "2". Level values without a holder make
     * detailMap.get return null, and the dereference then throws.
     */
    private void buildBidRiskResults(Map<String, BidRiskDescriptionHolder> detailMap, List<DuplicateCheckResultListDto> resultDocList, DuplicateCheckProject project) {
        Set<String> set = new HashSet<>();
        List<Map> riskLevels = JSONObject.parseArray(project.getAttachment(), Map.class);
        label:
        for (DuplicateCheckResultListDto dto : resultDocList) {
            // Two documents of the same group come from one bidder, so their similarity is not a
            // cross-bid risk and is skipped.
            if (Objects.equals(dto.getUploadRelGroupId(), dto.getSimilarRelGroupId())) {
                continue;
            }
            set.add(dto.getUploadDocId() + DuplicateCheckEvent.double_("") + dto.getSimilarDocId());
            Double similarity = dto.getSimilarity();
            for (Map level : riskLevels) {
                // Bounds and level are read through String.valueOf, so numbers and numeric strings
                // in the JSON both parse; a missing entry becomes "null" and parseDouble throws
                // NumberFormatException.
                Double max = Double.parseDouble(String.valueOf(level.get(DuplicateCheckGroupController.transient_(""))));
                Double min = Double.parseDouble(String.valueOf(level.get(DuplicateCheckEvent.double_(""))));
                if (similarity >= min && similarity < max) {
                    int level1 = Integer.parseInt(String.valueOf(level.get(DuplicateCheckGroupController.transient_(""))));
                    // 已出现在更低等级中的组对不再重复统计
                    int repeat = 1;
                    // Walks only the lower levels 0..level1-1, so a pair already recorded at a
                    // lower level is not reported again at this one.
                    for (int i = 0; i < level1; i++) {
                        BidRiskDescriptionHolder holder = detailMap.get(i + "");
                        DuplicateCheckBidRiskResult result = holder.bidRiskResult.get(dto.getUploadRelGroupId() + DuplicateCheckEvent.double_("") + dto.getSimilarRelGroupId());
                        DuplicateCheckBidRiskResult result1 = holder.bidRiskResult.get(dto.getSimilarRelGroupId() + DuplicateCheckGroupController.transient_("") + dto.getUploadRelGroupId());
                        if (result != null || result1 != null) {
                            repeat = 0;
                            break;
                        }
                    }
                    DuplicateCheckBidRiskResult result;
                    BidRiskDescriptionHolder holder;
                    // When repeat is 0, the short-circuit skips the holder assignment, and
                    // continue label moves on to the next row. Otherwise the pair is looked up
                    // reversed at this level, and a hit also skips the row, so each unordered pair
                    // gets one result per level.
                    if (repeat == 0 || (result = (holder = detailMap.get(level1 + "")).bidRiskResult.get(dto.getSimilarRelGroupId() + DuplicateCheckEvent.double_("") + dto.getUploadRelGroupId())) != null) {
                        continue label;
                    } else if ((result = holder.bidRiskResult.get(dto.getUploadRelGroupId() + DuplicateCheckGroupController.transient_("") + dto.getSimilarRelGroupId())) == null) {
                        result = new DuplicateCheckBidRiskResult(dto.getUploadRelGroupId(), dto.getUploadDocumentGroupName(), dto.getSimilarRelGroupId(), dto.getSimilarDocumentGroupName(), level1 + "");
                        holder.bidRiskResult.put(dto.getUploadRelGroupId() + DuplicateCheckEvent.double_("") + dto.getSimilarRelGroupId(), result);
                        holder.bidRiskResults.add(result);
                    }
                    // Records this document pair under the group pair, with the level's dictionary
                    // text and the similarity rendered as text as its single content entry.
                    result.getBidRiskDescription(dto.getUploadDocId(), dto.getUploadFileName(), dto.getSimilarDocId(), dto.getSimilarFileName()).addDescription(dictionary.get(level1 + ""), Arrays.asList(dto.getSimilarity() + DuplicateCheckGroupController.transient_("")));
                    // Adds the level text to the group-pair summary as well, with no content list.
                    result.addDescription(dictionary.get(level1 + "") + DuplicateCheckEvent.double_(""), null);
                    // Stops at the first matching band, so overlapping bands never count one row
                    // twice.
                    break;
                }
            }
        }
    }

    /**
     * Builds holders "0", "1" and "2", each sharing its list with the response map, so the
     * returned map reflects everything the two fill steps add. Stored high-risk findings are
     * filled before the similarity bands. Pairs that fillRiskDescriptions records are therefore
     * already present when buildBidRiskResults checks holders for duplicates.
     */
    @Override
    public ApiResponse<Map<String, List<DuplicateCheckBidRiskResult>>> getBidRiskDescription(DuplicateCheckResultListQuery query) {
        Map<String, List<DuplicateCheckBidRiskResult>> data = new HashMap<>();
        Map<String, BidRiskDescriptionHolder> detailMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            List<DuplicateCheckBidRiskResult> bidRiskResult = new ArrayList<>();
            data.put(i + "", bidRiskResult);
            detailMap.put(i + "", new BidRiskDescriptionHolder(bidRiskResult, new HashMap<>()));
        }
        // Document ids of the project select which stored risk descriptions are read.
        List<? extends DuplicateCheckDoc> list = docService.listByProjectId(query.getProjectId());
        List<String> docIds = list.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        List<DuplicateCheckDocumentRiskDescription> riskDescriptions = riskDescriptionService.listByDocIdList(docIds);
        new DuplicateCheckResultListQuery().setProjectId(query.getProjectId());
        // Similarity rows come from the caller's query as passed in.
        List<DuplicateCheckResultListDto> resultDocList = resultService.getCheckResultDocList(query);
        DuplicateCheckProject project = projectService.getById(query.getProjectId());
        fillRiskDescriptions(detailMap, riskDescriptions);
        buildBidRiskResults(detailMap, resultDocList, project);
        return ApiResponse.data(data);
    }

    /**
     * Turns stored high-risk findings into group-pair results in one holder. Each finding's JSON
     * is parsed into a DuplicateCheckHighRiskResult. Its risk text and content list are added both
     * to the document-pair entry and to the group-pair summary.
     */
    private void fillRiskDescriptions(Map<String, BidRiskDescriptionHolder> detailMap, List<DuplicateCheckDocumentRiskDescription> riskDescriptions) {
        // Shared across all findings: a content string is kept only the first time it appears. If
        // pairs A-B and C-D both list the same content, only A-B carries it, and C-D gets an empty
        // list for it.
        Set<String> set = new HashSet<>();
        BidRiskDescriptionHolder holder = detailMap.get("");
        List<DuplicateCheckBidRiskResult> bidRiskResults = holder.bidRiskResults;
        Map<String, DuplicateCheckBidRiskResult> bidRiskResultMap = holder.bidRiskResult;
        for (DuplicateCheckDocumentRiskDescription riskDescription : riskDescriptions) {
            // Findings within a single group are ignored, as with similarity rows.
            if (Objects.equals(riskDescription.getSimiGroupId(), riskDescription.getGroupId())) {
                continue;
            }
            String groupId = riskDescription.getGroupId();
            String simiGroupId = riskDescription.getSimiGroupId();
            DuplicateCheckBidRiskResult result;
            // 反向组对已记录时跳过
            if ((result = bidRiskResultMap.get(simiGroupId + DuplicateCheckGroupController.transient_("") + groupId)) != null) {
                continue;
            }
            if ((result = bidRiskResultMap.get(groupId + DuplicateCheckEvent.double_("") + simiGroupId)) == null) {
                // New results from stored findings get an empty level label rather than a band
                // level.
                result = new DuplicateCheckBidRiskResult(groupId, riskDescription.getGroupName(), simiGroupId, riskDescription.getSimiGroupName(), "");
                bidRiskResultMap.put(groupId + DuplicateCheckGroupController.transient_("") + simiGroupId, result);
                bidRiskResults.add(result);
            }
            DuplicateCheckHighRiskResult parse = JSONObject.parseObject(riskDescription.getRiskDescription(), DuplicateCheckHighRiskResult.class);
            DuplicateCheckBidRiskResult.DuplicateCheckBidRiskDescription bidRiskDescription = result.getBidRiskDescription(riskDescription.getDocumentId(), riskDescription.getFileName(), riskDescription.getSimiDocumentId(), riskDescription.getSimiFileName());
            List<String> highRiskContentList = new ArrayList<>();
            // A finding without content still adds its risk text, with an empty content list.
            if (CollectionUtils.isNotEmpty(parse.getHighRiskContentList())) {
                for (String highRiskContent : parse.getHighRiskContentList()) {
                    if (set.add(highRiskContent)) {
                        highRiskContentList.add(highRiskContent);
                    }
                }
            }
            bidRiskDescription.addDescription(parse.getRiskDescription(), highRiskContentList);
            result.addDescription(parse.getRiskDescription(), highRiskContentList);
        }
    }

    @SneakyThrows
    private MultipartFile toMultipartFile(Long fileId) {
        FileBytesInfo fileBytesInfo = ioService.getFileBytesInfo(fileId);
        String filename = fileBytesInfo.getFileName();
        return new MockMultipartFile(filename, filename, null, fileBytesInfo.getFileBytes());
    }

    /**
     * Builds a summary map with four entries: project creation time, document count, distinct
     * group count, and the size of one level list from a full recomputation of
     * getBidRiskDescription.
     */
    @Override
    public ApiResponse<Map<String, Object>> getBidRiskSummarize(DuplicateCheckResultListQuery query) {
        Map<String, Object> data = new HashMap<>();
        String projectId = query.getProjectId();
        // 分析时间 创建时间
        DuplicateCheckProject updater = projectService.getById(projectId);
        // getById returning no project makes getCreateTime throw.
        data.put(DuplicateCheckEvent.double_(""), updater.getCreateTime());
        // 投标数量
        List<? extends DuplicateCheckDoc> list = docService.listByProjectId(projectId);
        data.put(DuplicateCheckGroupController.transient_(""), list.size());

        DuplicateCheckGroupFileRel query1 = new DuplicateCheckGroupFileRel();
        query1.setProjectId(projectId);
        List<DuplicateCheckGroupFileRel> groupFileRels = groupRelService.getListByCondition(query1);
        // Collecting into a set counts each group once; relations in groups g1, g1 and g2 give 2.
        Set<String> groups = groupFileRels.stream().map(DuplicateCheckGroupFileRel::getGroupId).collect(Collectors.toSet());
        data.put(DuplicateCheckEvent.double_(""), groups.size());
        // 可疑数量
        List<DuplicateCheckBidRiskResult> results = getBidRiskDescription(query).getData().getOrDefault("", new ArrayList<>());
        data.put(DuplicateCheckGroupController.transient_(""), results.size());
        return ApiResponse.success(data);
    }

    /**
     * Copies the bid request's settings onto a project DTO. riskLevelStandard is stored as the
     * attachment that buildBidRiskResults later parses into bands. The id is the bid's projectId
     * and may be null for a new submission.
     */
    private DuplicateCheckProjectDto toProjectDto(DuplicateCheckBidDocument bidDocument) {
        DuplicateCheckProjectDto projectDto = new DuplicateCheckProjectDto();
        projectDto.setProjectName(bidDocument.getProjectName());
        projectDto.setChapterMatchType(bidDocument.getChapterMatchType());
        projectDto.setSimilarityBounds(bidDocument.getSimilarityBounds());
        projectDto.setWordLength(bidDocument.getWordLength());
        projectDto.setLibResource("");
        projectDto.setId(bidDocument.getProjectId());
        projectDto.setDuplicateImgFlag(bidDocument.getDuplicateImgFlag());
        projectDto.setAttachment(bidDocument.getRiskLevelStandard());
        return projectDto;
    }

    /**
     * Lists document pairs of a project with their similarity. Each document is paired only with
     * documents after it in the list, and only the (earlier, later) direction is looked up. With
     * docs A, B and C, the candidates are A-B, A-C and B-C. A pair with no result row is dropped.
     * The returned page carries only records; its paging fields keep Page defaults.
     */
    @Override
    public ApiResponse<Page<DuplicateCheckBidRecord>> listCheckRecord(DuplicateCheckBidRecordQuery query) {
        String projectId = query.getProjectId();
        List<DuplicateCheckBidRecord> bidRecords = new ArrayList<>();
        List<DuplicateCheckDoc> docList = docService.listDocumentByProjectIdList(Arrays.asList(projectId)).getRecords();
        // A project without documents returns an empty page.
        if (CollectionUtils.isEmpty(docList)) {
            return ApiResponse.data(new Page<>());
        }
        List<String> docIds = docList.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList());
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        resultQuery.setUploadDocIds(docIds);
        // 该项目文档所有原文相似度
        List<? extends DuplicateCheckResult> allResults = resultService.list(resultQuery);
        // 该项目所有文档映射相似度
        Map<String, Double> similarMap = allResults.stream().collect(Collectors.toMap(r -> r.getUploadDocId() + DuplicateCheckEvent.double_("") + r.getSimilarDocId(), DuplicateCheckResult::getSimilarity));
        int size = docList.size();
        for (int i = 0; i < size; i++) {
            DuplicateCheckDoc preDoc = docList.get(i);
            // A document with this status gets a single-document record with no partner or
            // similarity and is not paired as the first document; it can still appear as the
            // second document of earlier pairs.
            if (preDoc.getTaskStatus().equals(DuplicateCheckGroupController.transient_(""))) {
                DuplicateCheckBidRecord record = new DuplicateCheckBidRecord();
                record.setDocument1Id(preDoc.getId());
                record.setDocument1(preDoc.getFileName());
                record.setTaskStatus(preDoc.getTaskStatus());
                bidRecords.add(record);
                continue;
            }
            for (int j = i + 1; j < size; j++) {
                DuplicateCheckDoc curDoc = docList.get(j);
                DuplicateCheckBidRecord record = new DuplicateCheckBidRecord();
                record.setDocument1Id(preDoc.getId());
                record.setDocument1(preDoc.getFileName());
                record.setTaskStatus(preDoc.getTaskStatus());
                record.setDocument2Id(curDoc.getId());
                record.setDocument2(curDoc.getFileName());
                Double similar = similarMap.get(preDoc.getId() + DuplicateCheckEvent.double_("") + curDoc.getId());
                // No result row for this ordered pair means the record is discarded.
                if (similar == null) {
                    continue;
                }
                record.setSimilarity(similar);
                bidRecords.add(record);
            }
        }
        Page<DuplicateCheckBidRecord> records = new Page<>();
        records.setRecords(bidRecords);
        return ApiResponse.data(records);
    }

    /**
     * Assembles and starts one check operation. Template files become multipart uploads; libId
     * stays empty unless the template project has at least one template doc. Documents are grouped
     * by group id in first-seen order, each with its file loaded. The operation runs as an ASYNC
     * vectorization CHECK, so this method returns once the operation is handed off. Progress is
     * polled separately through getBidProcess.
     */
    private void executeCheck(DuplicateCheckProjectDto projectDto, DuplicateCheckTemplateProject templateProject) {
        List<MultipartFile> multipartFiles = new ArrayList<>();
        String libId = "";
        List<DuplicateCheckTemplateDoc> list;
        if (templateProject != null && CollectionUtils.isNotEmpty(list = templateProject.getTemplateDocList())) {
            for (DuplicateCheckTemplateDoc doc : list) {
                multipartFiles.add(toMultipartFile(doc.getFileId()));
                libId = templateProject.getId();
            }
        }
        List<DuplicateCheckGroupParam> groupParams = new ArrayList<>();
        // Maps group id to its parameter so documents of one group share one
        // DuplicateCheckGroupParam while groupParams keeps insertion order.
        Map<String, DuplicateCheckGroupParam> helper = new HashMap<>();
        List<DuplicateCheckDocDto> docList = projectDto.getDocumentInfoList();
        for (DuplicateCheckDocDto doc : docList) {
            DuplicateCheckGroupParam groupParam = helper.get(doc.getGroupId());
            if (groupParam == null) {
                groupParam = new DuplicateCheckGroupParam();
                groupParam.setGroupId(doc.getGroupId());
                helper.put(doc.getGroupId(), groupParam);
                groupParams.add(groupParam);
            }
            DuplicateCheckDocumentParam documentParam = new DuplicateCheckDocumentParam();
            documentParam.setDocumentId(doc.getId());
            documentParam.setFile(toMultipartFile(doc.getFileId()));
            groupParam.addDocumentParam(documentParam);
        }

        DuplicateCheckOperationParam operationParam = new DuplicateCheckOperationParam();
        operationParam.setCheckModel(DuplicateCheckModelEnum.VECTORIZATION);
        operationParam.setExecutorModelEnum(DuplicateCheckExecuteModelEnum.ASYNC);
        operationParam.setGroupResultHandler(groupResultServiceImpl);
        operationParam.setProjectId(projectDto.getId());
        operationParam.setResultPersistence(docService);
        operationParam.setGroupParamList(groupParams);
        operationParam.setOperationModel(DuplicateCheckOperationEnum.CHECK);
        List<DuplicateCheckChapterDto> chapters = projectDto.getChapterList();
        List<DuplicateCheckChapterConfig> chapterConfigs = new ArrayList<>();
        // Each project chapter becomes a chapter config carrying its name, keyword list and
        // excluded keyword list.
        for (DuplicateCheckChapterDto chapter : chapters) {
            chapterConfigs.add(new DuplicateCheckChapterConfig(chapter.getChapterConfigName(), chapter.getKeyWordList(), chapter.getNoKeyWordList()));
        }
        List<String> excludeRegList = new ArrayList<>();
        List<DuplicateCheckExcludeLib> excludeList = excludeLibService.list();
        if (CollectionUtils.isNotEmpty(excludeList)) {
            excludeRegList = excludeList.stream().map(DuplicateCheckExcludeLib::getExcludeReg).collect(Collectors.toList());
        }
        // Configures the check: results are persisted, tables under 5 are ignored, the minimum
        // text length is the project's word length, and the threshold is its similarity bounds.
        // Phone, email and ID-card detectors are added, with two result filters, the template
        // files and exclusion regexes. Text segmentation is switched off.
        operationParam.setParamConfiguration(DuplicateCheckParamConfigurationBuilder.build().updateModel(DuplicateCheckUpdateModelEnum.CHECK_PERSIST).chapterMatchType(projectDto.getChapterMatchType()).duplicateImageFlag(projectDto.getDuplicateImgFlag()).minTableLength(5).addAllExcludeReg(excludeRegList).minTextLength(projectDto.getWordLength()).simiThresh(projectDto.getSimilarityBounds()).templateLibId(libId).addAllCandidatePostProcessor(Collections.singletonList(new DefaultCandidateSentenceFilter())).addAllChapterConfig(chapterConfigs).addAllHighRiskDetector(Arrays.asList(new PhoneHighRiskDetector(), new EmailHighRiskDetector(), new IDCardHighRiskDetector())).addAllCheckResultFilter(Arrays.asList(new OtherResultFilter(), new RegResultFilter())).addAllTemplateDocument(multipartFiles).textSegmentation(false).candidateElementExtractor(new DefaultSentenceHandler()).resultHandler(new DefaultResultHandler()).create());
        operationService.executeDuplicateOperation(operationParam);
    }

    /**
     * Order matters: executeInitDuplicateLibrary returns the saved project with its id, and that
     * id is written back before prepareTemplateProject, which looks template projects up by
     * project id. The returned bid document carries the new project id while the check may still
     * be running.
     */
    @Override
    public ApiResponse<DuplicateCheckBidDocument> checkDuplicateByGroup(DuplicateCheckBidDocument bidDocument) throws Exception {
        DuplicateCheckProjectDto projectDto = toProjectDto(bidDocument);
        projectDto.setChapterList(bidDocument.getChapterList());
        projectDto.setDocumentInfoList(DuplicateCheckDocDto.toDto(bidDocument.getDocumentList()));
        DuplicateCheckProjectDto dto = operationService.executeInitDuplicateLibrary(projectDto).getData();
        bidDocument.setProjectId(dto.getId());
        executeCheck(dto, prepareTemplateProject(bidDocument));
        return ApiResponse.data(bidDocument);
    }

    /**
     * Averages per-document progress for a project. No documents reports 100. Any document
     * reporting -1 makes the whole call a failure. Otherwise the sum is divided by the document
     * count to 2 decimals, rounding up, and truncated to an int. Progress 100, 0 and 0 gives
     * 33.34, reported as 33.
     */
    @Override
    public ApiResponse<DuplicateCheckProcess> getBidProcess(String projectId) {
        List<DuplicateCheckDoc> list = docService.listDocumentByProjectIdList(Arrays.asList(projectId)).getRecords();
        DuplicateCheckProcess process = new DuplicateCheckProcess();
        int count = 0;
        BigDecimal taskCount = BigDecimal.valueOf(0);
        if (CollectionUtil.isEmpty(list)) {
            process.setProcess(100);
            return ApiResponse.data(process);
        }
        for (DuplicateCheckDoc doc : list) {
            // 算均值
            int taskProcess = DuplicateCheckProgress.getProgress(doc.getId());
            if (taskProcess == -1) {
                count++;
            } else {
                taskCount = taskCount.add(BigDecimal.valueOf(taskProcess));
            }
        }
        if (count != 0) {
            // 计算失败
            process.setProcess(-1);
            return ApiResponse.fail(DuplicateCheckEvent.double_(""));
        }
        double dou = taskCount.divide(BigDecimal.valueOf(list.size()), 2, RoundingMode.CEILING).doubleValue();
        process.setProcess((int) dou);
        return ApiResponse.data(process);
    }

    /**
     * Returns the query service's result rows unchanged.
     */
    @Override
    public ApiResponse<List<DuplicateCheckResultListDto>> getCheckResultFiles(@RequestBody DuplicateCheckResultListQuery duplicateCheckResultListQuery) {
        List<DuplicateCheckResultListDto> list = resultService.getCheckResultDocList(duplicateCheckResultListQuery);
        return ApiResponse.data(list);
    }

    /**
     * Keeps at most one template project per bid project in line with the request. With no
     * template docs in the request, an existing template project is passed to the update operation
     * as loaded and null is returned, so the check runs without templates. Otherwise the existing
     * template project, or a new one for this project id, gets the requested doc list and is
     * updated. executeCheck then reads its docs and id.
     */
    private DuplicateCheckTemplateProject prepareTemplateProject(DuplicateCheckBidDocument bidDocument) {
        List<DuplicateCheckTemplateDoc> templateDocList = bidDocument.getTemplateDocList();
        List<DuplicateCheckTemplateProject> templateProjects = templateProjectService.listTemplateProjectByProjectIdList(Arrays.asList(bidDocument.getProjectId())).getRecords();
        if (CollectionUtil.isNotEmpty(templateProjects) && templateProjects.size() > 1) {
            // 同一项目只应有一个模板项目
            throw new RuntimeException(DuplicateCheckGroupController.transient_(""));
        }
        if (CollectionUtils.isEmpty(templateDocList)) {
            if (CollectionUtils.isNotEmpty(templateProjects)) {
                DuplicateCheckTemplateProject update = templateProjects.get(0);
                operationService.executeUpdateDuplicateTemplateDocument(update);
            }
            return null;
        }
        DuplicateCheckTemplateProject templateProject;
        if (CollectionUtil.isEmpty(templateProjects)) {
            templateProject = new DuplicateCheckTemplateProject();
            templateProject.setProjectId(bidDocument.getProjectId());
            templateProject.setIsUse("");
            templateProject.setCreateTime(LocalDateTime.now());
        } else {
            templateProject = templateProjects.get(0);
        }
        templateProject.setTemplateDocList(templateDocList);
        operationService.executeUpdateDuplicateTemplateDocument(templateProject);
        return templateProject;
    }

    /**
     * Builds one bid view per project in the requested page, keeping page order through
     * bidDocuments and finding each view through map. Template docs add to the invite-tender
     * count, documents add to the bid count, and chapters are attached per project. An empty
     * project page returns a page with no records and default paging fields.
     */
    @Override
    public ApiResponse<Page<DuplicateCheckBidDocument>> list(DuplicateCheckBidDocumentQuery query) {
        DuplicateCheckProjectQuery projectQuery = new DuplicateCheckProjectQuery();
        projectQuery.setProjectName(query.getProjectName());
        projectQuery.setProjectId(query.getProjectId());
        projectQuery.setPageFlag(query.isPageFlag());
        projectQuery.setCurrent(query.getCurrent());
        projectQuery.setSize(query.getSize());
        projectQuery.setStartTime(query.getStartTime());
        projectQuery.setEndTime(query.getEndTime());
        projectQuery.setCreator(query.getCreator());
        Page<? extends DuplicateCheckProject> records1 = projectService.list(projectQuery);
        Page<DuplicateCheckBidDocument> result = new Page<>();
        List<? extends DuplicateCheckProject> records;
        if (CollectionUtil.isEmpty(records = records1.getRecords())) {
            return ApiResponse.data(result);
        }
        result.setCurrent(records1.getCurrent());
        result.setTotal(records1.getTotal());
        result.setSize(records1.getSize());
        Map<String, DuplicateCheckBidDocument> map = new HashMap<>();
        List<String> projectIdList = new ArrayList<>();
        List<DuplicateCheckBidDocument> bidDocuments = new ArrayList<>();
        for (DuplicateCheckProject projectDto : records) {
            DuplicateCheckBidDocument bidDocument = new DuplicateCheckBidDocument();
            bidDocument.setProjectId(projectDto.getId());
            bidDocument.setChapterMatchType(projectDto.getChapterMatchType());
            bidDocument.setDuplicateImgFlag(projectDto.getDuplicateImgFlag());
            bidDocument.setProjectName(projectDto.getProjectName());
            bidDocument.setSimilarityBounds(projectDto.getSimilarityBounds());
            bidDocument.setWordLength(projectDto.getWordLength());
            bidDocument.setRiskLevelStandard(projectDto.getAttachment());
            bidDocuments.add(bidDocument);
            projectIdList.add(projectDto.getId());
            map.put(projectDto.getId(), bidDocument);
        }
        // 模板文件
        List<DuplicateCheckTemplateDoc> list;
        Page<DuplicateCheckTemplateDoc> docPage = templateDocService.listTemplateDocByProjectIdList(projectIdList);
        if (CollectionUtil.isNotEmpty(list = docPage.getRecords())) {
            for (DuplicateCheckTemplateDoc templateDoc : list) {
                DuplicateCheckBidDocument bidDocument = map.get(templateDoc.getProjectId());
                // Template docs whose project is outside this page are ignored.
                if (bidDocument != null) {
                    bidDocument.setInviteTendersCount(bidDocument.getInviteTendersCount() + 1);
                    bidDocument.addTemplateDoc(templateDoc);
                }
            }
        }
        // 关联记录 id 到 groupId 的映射
        List<DuplicateCheckGroupFileRel> fileRels = fileRelService.listByProjectIdList(projectIdList);
        // Despite the name, this maps a relation id to its group id; documents hold a relation id
        // in groupId.
        Map<String, String> groupId2GroupName = new HashMap<>();
        for (DuplicateCheckGroupFileRel fileRel : fileRels) {
            groupId2GroupName.put(fileRel.getId(), fileRel.getGroupId());
        }

        Page<DuplicateCheckDoc> docsPage = docService.listDocumentByProjectIdList(projectIdList);
        List<DuplicateCheckDoc> docs;
        if (CollectionUtil.isNotEmpty(docs = docsPage.getRecords())) {
            for (DuplicateCheckDoc doc : docs) {
                // The relation id is replaced by the group id; a relation outside these projects
                // leaves null.
                doc.setGroupId(groupId2GroupName.get(doc.getGroupId()));
                DuplicateCheckBidDocument bidDocument = map.get(doc.getProjectId());
                if (bidDocument != null) {
                    bidDocument.setBidCount(bidDocument.getBidCount() + 1);
                    bidDocument.addDocument(doc);
                    String taskStatus = bidDocument.getTaskStatus();
                    // The view keeps the lowest numeric task status among its documents; statuses
                    // "2", "1" and "3" give "1". A non-numeric status makes Integer.parseInt
                    // throw.
                    if (StringUtils.isEmpty(taskStatus)) {
                        bidDocument.setTaskStatus(doc.getTaskStatus());
                    } else if (Integer.parseInt(taskStatus) > Integer.parseInt(doc.getTaskStatus())) {
                        bidDocument.setTaskStatus(doc.getTaskStatus());
                    }
                }
            }
        }
        List<DuplicateCheckChapterDto> chapterDtos;
        if (CollectionUtils.isNotEmpty(chapterDtos = chapterService.listByProjectIdList(projectIdList))) {
            Map<String, List<DuplicateCheckChapterDto>> chapterHelper = new HashMap<>();
            chapterDtos.forEach(chapter -> {
                chapterHelper.computeIfAbsent(chapter.getProjectId(), key -> new ArrayList<>()).add(chapter);
            });
            // Runs only when some chapter exists; a project with no chapters then gets a null
            // chapter list.
            for (DuplicateCheckBidDocument bidDocument : map.values()) {
                List<DuplicateCheckChapterDto> chapter = chapterHelper.get(bidDocument.getProjectId());
                bidDocument.setChapterList(chapter);
            }
        }
        result.setRecords(bidDocuments);
        return ApiResponse.data(result);
    }

    /**
     * Deletes projects and then their related data in order: projects, group-file relations,
     * template projects, and then template files. A relation delete failure is only logged, so the
     * rest still runs. An empty id list fails at once.
     */
    @Override
    public ApiResponse<Void> delete(List<String> ids) {
        if (CollectionUtil.isEmpty(ids)) {
            return ApiResponse.fail(DuplicateCheckGroupController.transient_(""));
        }
        // 清除项目
        projectService.delete(ids);
        // 清除组名
        try {
            fileRelService.deleteByProjectIds(ids);
        } catch (Exception e) {
            log.error(DuplicateCheckEvent.double_(""), e);
        }
        List<DuplicateCheckTemplateProject> list;
        // 清除模版项目
        Page<DuplicateCheckTemplateProject> page = templateProjectService.listTemplateProjectByProjectIdList(ids);
        if (CollectionUtil.isEmpty(list = page.getRecords())) {
            return ApiResponse.success();
        } else {
            // ids is reused from here to hold template project ids, not project ids.
            ids = list.stream().map(DuplicateCheckTemplateProject::getId).collect(Collectors.toList());
        }
        // 清除模版
        templateProjectService.deleteByIds(ids);
        List<DuplicateCheckTemplateDoc> docs;
        // 清除模版文件
        if (CollectionUtils.isNotEmpty(docs = templateDocService.listByTemplateProjectId(ids))) {
            List<String> deleteIds = docs.stream().map(DuplicateCheckTemplateDoc::getId).collect(Collectors.toList());
            templateDocService.removeByIds(deleteIds);
            // Template doc ids are grouped by template project so one delete operation is issued
            // per template project.
            Map<String, List<String>> deleteMap = new HashMap<>();
            for (DuplicateCheckTemplateDoc doc : docs) {
                deleteMap.computeIfAbsent(doc.getTemplateProjectId(), key -> new ArrayList<>()).add(doc.getId());
            }
            for (Map.Entry<String, List<String>> entry : deleteMap.entrySet()) {
                operationService.executeDeleteOperation(new DuplicateCheckDeleteOperationParam(entry.getKey(), entry.getValue()));
            }
        }
        return ApiResponse.success();
    }
}
