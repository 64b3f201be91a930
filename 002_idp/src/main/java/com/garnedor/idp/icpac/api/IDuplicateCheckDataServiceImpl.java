/*
 * Implements the duplicate-check query operations by building query objects from request
 * parameters and passing them to the injected result, group result, image, sentence, document,
 * candidate image and group file relation services. Several sentence queries first call
 * getResultIds, which turns a chosen set of similar documents into the ids of the matching check
 * results. getGroupFileListTree builds a per-group document tree and adds group-to-group
 * similarities to it. getSimilarityInfo computes sentence counts and proportions for one document,
 * and getSimilarityInfoNew sums those over one document or over every document of a group.
 * getSimilarityWithGroup averages document-to-group similarities through DocSimilarityAccumulator.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckImgSimiResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.IDuplicateCheckDataService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupQueryDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import com.garnedor.idp.icpac.core.presist.images.service.DuplicateCheckCandidateImageService;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 查重对外能力实现类
 */
@Component
public class IDuplicateCheckDataServiceImpl implements IDuplicateCheckDataService {

    private static final Logger log = LoggerFactory.getLogger(IDuplicateCheckDataServiceImpl.class);

    /**
     * Check-result records; getResultIds and getSimilarityWithGroup query them by upload document
     * ids and similar document ids.
     */
    @Resource
    private DuplicateCheckResultService resultService;

    @Resource
    private DuplicateCheckGroupResultService groupResultService;

    @Resource
    private DuplicateCheckImgSimiResultService imgSimiResultService;

    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    @Resource
    private DuplicateCheckDocService docService;

    @Resource
    private DuplicateCheckSentenceService sentenceService;


    /**
     * Candidate image lookups, used for the image count in getSimilarityInfoNew and by
     * getCandidateImg.
     */
    @Resource
    private DuplicateCheckCandidateImageService imageService;

    /**
     * Supplies the group names used by getGroupFileListTree.
     */
    @Resource
    private DuplicateCheckGroupFileRelService fileRelService;

    /**
     * 根据疑是文档id获取相似文档
     * @param docQuery 查询参数
     * @return 相似文档
     */
    @Override
    public Page<DuplicateCheckResultDto> getSimilarityDocument(DuplicateCheckDocQuery docQuery) {
        // Only the document id of docQuery is used. The whole result list becomes one page whose
        // total equals the list size.
        List<DuplicateCheckResultDto> resultDtoList = resultService.getSimilarityDoc(docQuery.getDocumentId());
        Page<DuplicateCheckResultDto> page = new Page<>();
        page.setRecords(resultDtoList);
        page.setTotal(resultDtoList.size());
        return page;
    }

    /**
     * 根据上传文档和所选相似文档查询查重结果id
     * @param docId 上传文档id
     * @param list 相似文档id列表
     * @return 结果id列表，未选相似文档时为 null
     */
    private List<String> getResultIds(String docId, List<String> list) {
        // Stays null when no similar documents were chosen, so callers then set a null result id
        // list on their queries.
        List<String> resultIdList = null;
        if (CollectionUtils.isNotEmpty(list)) {
            // 根据后续选择的文档查询结果表
            DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
            query.setUploadDocIds(Collections.singletonList(docId));
            query.setSimilarDocIds(list);
            List<DuplicateCheckResultDto> results = resultService.list(query);
            if (CollectionUtils.isEmpty(results)) {
               // 无结果时返回占位id，避免条件失效
               return Arrays.asList(ProjectDeleteSchedule.abstract_(""));
            }
            // Example: docId D with the chosen documents [S1, S2], matched by the results R1 and
            // R3, yields [R1, R3].
            resultIdList = results.stream().map(DuplicateCheckResult::getId).collect(Collectors.toList());
        }
        return resultIdList;
    }


    /**
     * 根据相似句子id获取相似图片
     * @param request 查询参数
     * @return 相似图片
     */
    @Override
    public ApiResponse<Page<DuplicateCheckImgSimiResult>> getSimiImg(SentenceQuery request) {
        return ApiResponse.data(imgSimiResultService.getSimiImg(request));
    }

    /**
     * 根据相似句子id获取相似句子
     * @param request 查询参数
     * @return 相似句子
     */
    @Override
    public Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(SentenceQuery request) {
        DuplicateCheckSimilarSentenceQuery query = new DuplicateCheckSimilarSentenceQuery();
        query.setSentenceId(request.getSentenceId());
        // 相似度阈值
        query.setSimilarity(request.getSimilarity());
        // Null when the request chose no similar documents.
        query.setResultIdList(getResultIds(request.getDocumentId(), request.getSimilarDocIdList()));
        // 分页单位(必需)
        query.setPageFlag(request.isPageFlag());
        // 当前页(必需)
        query.setCurrent(request.getCurrent());
        // 数量(必需)
        query.setSize(request.getSize());
        return similarSentenceService.getSimilaritySentence(query);
    }

    /**
     * 文档查重结果比对结果获取相似图片
     * @param request 查询参数
     * @return 相似图片
     */
    @Override
    public ApiResponse<Page<DuplicateCheckImgSimiResult>> getDocumentOfSimiImg(DuplicateCheckResultListQuery request) {
        return ApiResponse.data(imgSimiResultService.getDocumentOfSimiImg(request));
    }

    /**
     * 查询文件list 按照 group 组织
     * @param docQuery 查询参数，含项目id
     * @return 按分组组织的文档列表
     */
    @Override
    public ApiResponse<List<DuplicateCheckDocumentGroupResult>> getGroupFileListTree(DuplicateCheckDocQuery docQuery) {
        // Loads the project's documents with a single-element project id list and takes the
        // records of the returned page. With no documents, the method returns
        // ApiResponse.success() without building any tree.
        List<DuplicateCheckDoc> groupFileList = docService.listDocumentByProjectIdList(Arrays.asList(docQuery.getProjectId())).getRecords();
        if (CollectionUtils.isEmpty(groupFileList)) {
            return ApiResponse.success();
        }
        List<DuplicateCheckGroupFileRel> fileRelList = fileRelService.listByProjectId(docQuery.getProjectId());
        // Keyed by relation id but later read with a group id, so a group gets a name only where a
        // relation's id equals that group id.
        Map<String, DuplicateCheckGroupFileRel> fileRelMap = new HashMap<>();
        if (com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(fileRelList)) {
            fileRelList.forEach(fileRel -> fileRelMap.put(fileRel.getId(), fileRel));
        }

        List<DuplicateCheckGroupResult> duplicateCheckGroupResult = groupResultService.listByProjectId(docQuery.getProjectId());
        // Keyed by each result row's group id; each list holds that group's similarity rows toward
        // other groups.
        Map<String, List<DuplicateCheckGroupResult>> docResultMap = new HashMap<>();

        for (DuplicateCheckGroupResult docGroupResult : duplicateCheckGroupResult) {
            final String docId = docGroupResult.getGroupId();
            List<DuplicateCheckGroupResult> resultList = docResultMap.computeIfAbsent(docId, k -> new ArrayList<>());
            resultList.add(docGroupResult);
        }

        // 按照 groupId 做分组 文档列表
        Map<String, DuplicateCheckDocumentGroupResult> groupMap = new HashMap<>();
        for (DuplicateCheckDoc document : groupFileList) {
            String groupId = document.getGroupId();
            // computeIfAbsent creates a group's node once, on the group's first document, with the
            // group id, an optional name, an empty level and an empty document list. Later
            // documents of the same group are only appended.
            DuplicateCheckDocumentGroupResult groupResult = groupMap.computeIfAbsent(groupId, k -> {
                DuplicateCheckDocumentGroupResult result = new DuplicateCheckDocumentGroupResult();
                result.setGroupId(groupId);
                // 填充group 名字
                DuplicateCheckGroupFileRel fileRel = fileRelMap.get(k);
                if (fileRel != null) {
                    result.setGroupName(fileRel.getGroupName());
                }
                result.setLevel("");
                result.setDocumentList(new ArrayList<>());
                return result;
            });
            groupResult.getDocumentList().add(document);
        }

        // 相似度聚合
        final List<DuplicateCheckDocumentGroupResult> resultList = new ArrayList<>(groupMap.values());
        // Second pass: each similarity row is matched to the node of its target group, so only
        // groups that have documents in this project can appear as similar groups. Rows that point
        // anywhere else are logged with the similar group id as the argument.
        for (DuplicateCheckDocumentGroupResult documentGroupResult : resultList) {
            List<DuplicateCheckGroupResult> groupResults = docResultMap.get(documentGroupResult.getGroupId());
            // 存在相似组，补充相似组及相似度
            if (com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(groupResults)) {
                for (DuplicateCheckGroupResult result : groupResults) {
                    DuplicateCheckDocumentGroupResult similarGroupResult = groupMap.get(result.getSimilarityGroupId());
                    if (similarGroupResult != null) {
                        // 补充相似组
                        documentGroupResult.addGroupSimilarity(similarGroupResult.getGroupId(), similarGroupResult.getGroupName(), result.getSimilarity());
                    } else {
                        log.error(DuplicateCheckReportController.if_(""), result.getSimilarityGroupId());
                    }
                }
            }
        }
        // The comparator returns -1 when a1's name equals the ProjectDeleteSchedule.abstract_
        // value and a2's name differs from the DuplicateCheckReportController.if_ value, 1 in the
        // mirrored case, and natural string order otherwise. A group left without a name makes
        // compareTo throw NullPointerException.
        resultList.sort((a1, a2) -> {
           if (ProjectDeleteSchedule.abstract_("").equals(a1.getGroupName())
               && !DuplicateCheckReportController.if_("").equals(a2.getGroupName())) {
               return -1;
           }
           if (!ProjectDeleteSchedule.abstract_("").equals(a1.getGroupName())
               && DuplicateCheckReportController.if_("").equals(a2.getGroupName())) {
              return 1;
           }
           return a1.getGroupName().compareTo(a2.getGroupName());
        });
        return ApiResponse.data(resultList);
    }

    /**
     * 根据相似句子id、Topn获取相似句子
     *
     * @param request 相似句子id、Topn
     * @return 相似句子
     */
    @Override
    public Page<DuplicateCheckSentenceDto> getSimilaritySentenceWithTopn(SentenceQuery request) {

        // Copies the request's threshold, paging, topN, document id list and ignore flag onto one
        // sentence query. The result ids come from getResultIds, so they are null when no similar
        // documents were chosen.
        DuplicateCheckSentenceQuery query1 = new DuplicateCheckSentenceQuery();
        // 文档ID
        query1.setDocumentId(request.getDocumentId());
        // 相似度阈值
        query1.setSimilarity(request.getSimilarity());
        // 结果ID
        query1.setResultIdList(getResultIds(request.getDocumentId(), request.getSimilarDocIdList()));
        // 分页单位(必需)
        query1.setPageFlag(request.isPageFlag());
        // 当前页(必需)
        query1.setCurrent(request.getCurrent());
        // 数量(必需)
        query1.setSize(request.getSize());
        // topN
        query1.setTopN(request.getTopN());
        // 文档ID集合
        query1.setDocumentIdList(request.getDocumentIds());
        // 忽略类型
        query1.setIgnoreFlag(request.getIgnoreFlag());
        return sentenceService.getSentenceListWithTopn(query1);
    }

    /**
     * 查询文档句子、图片、文档查重信息
     *
     * @param infoQuery 文档ID
     * @return 句子、图片、文档
     */
    @Override
    public DuplicateCheckSimilarityInfo getSimilarityInfo(DuplicateCheckSimilarityInfoQuery infoQuery) {
        String documentId = infoQuery.getDocumentId();
        // A null or empty document id returns an empty info object before any service is called.
        if (StringUtils.isEmpty(documentId)) {
            return new DuplicateCheckSimilarityInfo();
        }
        // 返回的统计信息
        DuplicateCheckSimilarityInfo result = new DuplicateCheckSimilarityInfo();
        // 根据文档ID查询 相似的文档的结果List
        DuplicateCheckDocDto dto = docService.detail(documentId);
        // The dto from docService.detail supplies the maximum similarity, the document similarity
        // and the candidate sentence count; if detail returns null, these calls throw
        // NullPointerException.
        result.setMaxSimilarity(dto.getMaxSimilarity());
        result.setDocSimilarity(dto.getDocSimilarity());
        result.setCandidateSentenceNum(dto.getCandidateSentenceNum());
        List<DuplicateCheckResultDto> resultList = dto.getResultList();
        // The repeat document count is the number of result entries, and zero when the list is
        // null or empty.
        if (CollectionUtils.isEmpty(resultList)) {
            result.setRepeatDocCount(0);
        } else {
            result.setRepeatDocCount(resultList.size());
        }
        // 查询忽略的句子
        DuplicateCheckSentenceQuery query = new DuplicateCheckSentenceQuery();
        query.setDocumentId(documentId);
        // This query sets only the document id and the ignore flag and has no result id filter, so
        // its count is not narrowed by the chosen similar documents.
        query.setIgnoreFlag(StringUtils.EMPTY);
        // With paging turned off, the size of getRecords is used directly as the count.
        query.setPageFlag(false);
        List<DuplicateCheckSentenceDto> ignoreList = sentenceService.getSentenceList(query).getRecords();
        if (ignoreList == null) {
            ignoreList = Collections.emptyList();
        }
        result.setIgnoreSentenceCount(ignoreList.size());
        // 查询确认句子
        DuplicateCheckSentenceQuery query1 = new DuplicateCheckSentenceQuery();
        query1.setDocumentId(documentId);
        query1.setConfirmFlag(StringUtils.EMPTY);
        query1.setIgnoreFlag(StringUtils.EMPTY);
        // Result ids are computed again, with the same arguments, for the next query, so both the
        // confirmed and the similar counts are narrowed to the chosen similar documents.
        query1.setResultIdList(getResultIds(infoQuery.getDocumentId(), infoQuery.getSimilarityDocumentId()));
        query1.setPageFlag(false);
        List<DuplicateCheckSentenceDto> confirmSentenceList = sentenceService.getSentenceList(query1).getRecords();
        if (CollectionUtils.isEmpty(confirmSentenceList)) {
            confirmSentenceList = Collections.emptyList();
        }
        result.setConfirmSentenceCount(confirmSentenceList.size());
        // 按相似度阈值查询相似句子 计算比例
        DuplicateCheckSentenceQuery query2 = new DuplicateCheckSentenceQuery();
        query2.setDocumentId(documentId);
        query2.setSimilarity(infoQuery.getSimilarity());
        query2.setIgnoreFlag(StringUtils.EMPTY);
        query2.setResultIdList(getResultIds(infoQuery.getDocumentId(), infoQuery.getSimilarityDocumentId()));
        query2.setPageFlag(false);
        List<DuplicateCheckSentenceDto> le80PreList = sentenceService.getSentenceList(query2).getRecords();
        if (CollectionUtils.isEmpty(le80PreList)) {
            le80PreList = Collections.emptyList();
        }
        result.setLe80PreCount(le80PreList.size());
        // 句查重占比：相似句子数/总句子数
        result.setLe80PreProportion(le80PreList.size() + DuplicateCheckReportController.if_("")
           + dto.getCandidateSentenceNum());
        // 确认文字占比：确认句子数/相似句子数
        result.setConfirmProportion(result.getConfirmSentenceCount()
           + ProjectDeleteSchedule.abstract_("") + le80PreList.size());
        // 是否已经全部确认
        if (result.getConfirmSentenceCount() == le80PreList.size()) {
            result.setConfirmAll(true);
        }
        return result;
    }

    /**
     * 查询项目组/文档句子、图片、文档查重信息
     * @param infoQuery 文档ID
     * @return 句子、图片、文档
     */
    @Override
    public DuplicateCheckSimilarityInfo getSimilarityInfoNew(DuplicateCheckSimilarityInfoQuery infoQuery) {
        String projectGroupId = infoQuery.getGroupId();
        String documentId = infoQuery.getDocumentId();
        // With neither id present, the method returns an empty info object.
        if (StringUtils.isEmpty(projectGroupId) && StringUtils.isEmpty(documentId)) {
            return new DuplicateCheckSimilarityInfo();
        }
        List<String> docIds = new ArrayList<>();
        // A document id takes precedence: when both ids are given, only that document is
        // summarized and the group id is ignored.
        if (StringUtils.isNotEmpty(documentId)) {
            docIds.add(documentId);
        } else if (StringUtils.isNotEmpty(projectGroupId)) {
            DuplicateCheckDocQuery groupQuery = new DuplicateCheckDocQuery();
            groupQuery.setProjectId(infoQuery.getProjectId());
            groupQuery.setGroupId(projectGroupId);
            // In group mode every document of the project group is collected, with the project id
            // taken from infoQuery.
            List<DuplicateCheckDoc> groupFileList = docService.getGroupFileList(groupQuery);
            for (DuplicateCheckDoc groupFile : groupFileList) {
                docIds.add(groupFile.getId());
            }
        }
        DuplicateCheckSimilarityInfo result = new DuplicateCheckSimilarityInfo();
        BigDecimal groupDocSimilarityDecimal = BigDecimal.valueOf(0);
        // Each document goes through getSimilarityInfo with only its id set. The threshold and the
        // chosen similar documents of infoQuery are not passed on, so getResultIds returns null
        // inside each call.
        for (String docId : docIds) {
            DuplicateCheckSimilarityInfoQuery query = new DuplicateCheckSimilarityInfoQuery();
            query.setDocumentId(docId);
            // 根据文档ID查询 相似的文档的结果List
            DuplicateCheckSimilarityInfo docSimilarityInfo = getSimilarityInfo(query);
            // A missing document similarity counts as 0 but still counts in the divisor used for
            // the average.
            double docSimilarity = docSimilarityInfo.getDocSimilarity() == null ? 0 : docSimilarityInfo.getDocSimilarity();
            groupDocSimilarityDecimal = groupDocSimilarityDecimal.add(BigDecimal.valueOf(docSimilarity));
            docSimilarityInfo.getMaxSimilarity();
            // Sentence counts are summed into result, starting from the values of a new
            // DuplicateCheckSimilarityInfo.
            result.setCandidateSentenceNum(result.getCandidateSentenceNum() + docSimilarityInfo.getCandidateSentenceNum());
            result.setIgnoreSentenceCount(result.getIgnoreSentenceCount() + docSimilarityInfo.getIgnoreSentenceCount());
            result.setLe80PreCount(result.getLe80PreCount() + docSimilarityInfo.getLe80PreCount());
            result.setConfirmSentenceCount(result.getConfirmSentenceCount() + docSimilarityInfo.getConfirmSentenceCount());
        }
        // 句查重占比：相似句子数/总句子数
        result.setLe80PreProportion(result.getLe80PreCount() + DuplicateCheckReportController.if_("")
           + result.getCandidateSentenceNum());
        // 确认文字占比：确认句子数/相似句子数
        result.setConfirmProportion(result.getConfirmSentenceCount()
           + ProjectDeleteSchedule.abstract_("") + result.getLe80PreCount());
        // Unlike getSimilarityInfo, this method sets confirmAll explicitly in both cases.
        if (result.getConfirmSentenceCount() == result.getLe80PreCount()) {
            result.setConfirmAll(true);
        } else {
            result.setConfirmAll(false);
        }
        // 组内文档平均相似度
        if (docIds.size() != 0) {
            result.setDocSimilarity(groupDocSimilarityDecimal.divide(BigDecimal.valueOf(docIds.size()),
               6, RoundingMode.HALF_UP).doubleValue());
        }
        // 疑似图片数
        List<DuplicateCheckCandidateImage> candidateImages = imageService.listByDoucmentIdList(docIds);
        result.setCandidateImgCount(
           CollectionUtils.isEmpty(candidateImages) ? 0 : candidateImages.size());
        // A set of image ids, so an image similar to several others is counted once; rows with the
        // image ids A, A and B count as 2.
        Set<Object> count =  new HashSet<>();
        // 查询所有相似图片，按图片id去重计数
        List<DuplicateCheckImgSimiResult> simiImgResult =  imgSimiResultService.getSimiImgByDocumentIdList(docIds);
        if (CollectionUtils.isNotEmpty(simiImgResult)) {
            for (DuplicateCheckImgSimiResult simiResult : simiImgResult) {
                count.add(simiResult.getImgId());
            }
        }
       // Stored as the distinct similar image count, the DuplicateCheckReportController.if_ value
       // and the candidate image count joined into one string.
       result.setLe80ImgPreProportion(count.size() + DuplicateCheckReportController.if_("")
          + result.getCandidateImgCount());
        return result;
    }

    /**
     * 在已选相似文档基础上获取句子及其最大相似句子
     * @param request 包含文档ID、相似度、已选相似文档ID的请求参数
     * @return 疑似句子
     */
    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(SentenceQuery request) {
        // The chosen similar document ids are passed twice: converted to result ids by
        // getResultIds and unchanged through setSimilarityDocumentIdList.
        DuplicateCheckSentenceQuery query = new DuplicateCheckSentenceQuery();
        query.setDocumentId(request.getDocumentId());
        query.setSimilarity(request.getSimilarity());
        query.setResultIdList(getResultIds(request.getDocumentId(), request.getSimilarDocIdList()));
        // 相似文档ids
        query.setSimilarityDocumentIdList(request.getSimilarDocIdList());
        // 忽略状态
        query.setIgnoreFlag(request.getIgnoreFlag());
        // 确认状态
        query.setConfirmFlag(request.getConfirmFlag());
        // 分页单位(必需)
        query.setPageFlag(request.isPageFlag());
        // 当前页(必需)
        query.setCurrent(request.getCurrent());
        // 数量(必需)
        query.setSize(request.getSize());
        // 排序字段
        query.setOrderBy(request.getOrderBy());
        return sentenceService.getSentenceWithMaxSimiSentence(query);
    }

    /**
     * 根据疑是图片id获取疑是图片
     *
     * @param request 查询参数，含图片id
     * @return 疑是图片
     */
    @Override
    public ApiResponse<DuplicateCheckCandidateImage> getCandidateImg(SentenceQuery request) {
        // Only the image id of the request is used; the entity returned by getById is wrapped as
        // it is, even when it is null.
        return ApiResponse.success(imageService.getById(request.getImgId()));
    }

    /**
     * 根据请求参数中的分组和文档批量检测查询相似度
     * @param requestDto 包含分组ID和文档ID列表的请求参数
     * @return 相似度查询结果列表
     */
    @Override
    public List<GroupDuplicateCheckResponseDto> getSimilarityWithGroup(GroupDuplicateRequestDto requestDto) {
        // Every group needs a non-null doc id list. A document listed in two groups maps to the
        // group processed last, while docIdList keeps it twice.
        List<GroupQueryDto> groupQueryDtoList = requestDto.getGroupQueryDtoList();
        // 给文档打上标记，该文档属于哪个分组 docId: groupId
        Map<String, String> docIdGroupMap = new HashMap<>();
        List<String> docIdList = new ArrayList<>();
        for (GroupQueryDto groupQueryDto : groupQueryDtoList) {
            String groupId = groupQueryDto.getGroupId();
            List<String> docIds = groupQueryDto.getDocIds();
            docIds.forEach(docId -> docIdGroupMap.put(docId, groupId));
            docIdList.addAll(docIds);
        }
        // 查询这些文档的查重结果
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(docIdList);
        // A single query fetches the results of every uploaded document in every group.
        List<DuplicateCheckResultDto> resultList = resultService.list(query);

        Map<String, DocSimilarityAccumulator> docIdGroupSimilarityMap = new HashMap<>();
        // 先打个标记，谁被谁相似 uploadId：相似的组Id, 相似度
        for (DuplicateCheckResultDto resultDto : resultList) {
            String uploadDocId = resultDto.getUploadDocId();
            String similarGroupId = docIdGroupMap.get(resultDto.getSimilarDocId());
            if (similarGroupId == null) {
                continue;
            }
            // The key joins uploadDocId, the DuplicateCheckReportController.if_ value and
            // similarGroupId. For example, the results 0.9 and 0.7 from document D1 to two
            // documents of group G2 fall into one accumulator whose average is 0.8.
            DocSimilarityAccumulator acc = docIdGroupSimilarityMap.computeIfAbsent(uploadDocId + DuplicateCheckReportController.if_("") + similarGroupId, k -> new DocSimilarityAccumulator(uploadDocId, similarGroupId));
            acc.addSimilarity(resultDto.getSimilarity());
        }
        List<GroupDuplicateCheckResponseDto> result = new ArrayList<>();
        for (GroupQueryDto groupQueryDto : groupQueryDtoList) {
            String group = groupQueryDto.getGroupId();
            List<String> docIds = groupQueryDto.getDocIds();
            GroupDuplicateCheckResponseDto resultDto = new GroupDuplicateCheckResponseDto();
            resultDto.setGroupId(groupQueryDto.getGroupId());
            result.add(resultDto);
            // 计算该组与其他各组的相似度
            for (GroupQueryDto groupQueryDto1 : groupQueryDtoList) {
                String similarGroup = groupQueryDto1.getGroupId();
                BigDecimal totalGroupSimilarity = new BigDecimal(0);
                if (Objects.equals(similarGroup, group)) {
                    continue;
                }
                for (String docId : docIds) {
                    // 取该文档与相似组的平均相似度
                    DocSimilarityAccumulator accumulator = docIdGroupSimilarityMap.get(docId + ProjectDeleteSchedule.abstract_("") + similarGroup);
                    // A document with no results toward the other group adds nothing to the total
                    // but is still counted in docIds.size().
                    if (accumulator == null) {
                        continue;
                    }
                    // Sums the per-document averages. For example, group G1 with D1 averaging 0.8
                    // and D2 having no results passes a total of 0.8 and a size of 2 to
                    // addSimilarityByGroup.
                    BigDecimal groupSimilarity = accumulator.getAverage();
                    totalGroupSimilarity = totalGroupSimilarity.add(groupSimilarity);
                }
                // 记录该组与相似组的相似度
                resultDto.addSimilarityByGroup(similarGroup, totalGroupSimilarity, docIds.size());
            }
        }
        return result;
    }

    /**
     * 根据文档id获取句子
     * @param request 查询参数
     * @return 句子
     */
    @Override
    public Page<DuplicateCheckSentenceDto> getSentence(SentenceQuery request) {
        // Follows the same pattern as the other sentence queries but sets no confirm flag, topN or
        // ordering; the paging values come straight from the request.
        DuplicateCheckSentenceQuery query = new DuplicateCheckSentenceQuery();
        // 文档ID
        query.setDocumentId(request.getDocumentId());
        query.setSimilarity(request.getSimilarity());
        query.setResultIdList(getResultIds(request.getDocumentId(), request.getSimilarDocIdList()));
        // 忽略状态
        query.setIgnoreFlag(request.getIgnoreFlag());
        // 分页单位(必需)
        query.setPageFlag(request.isPageFlag());
        // 当前页(必需)
        query.setCurrent(request.getCurrent());
        // 数量(必需)
        query.setSize(request.getSize());
        return sentenceService.getSentenceList(query);
    }
}
