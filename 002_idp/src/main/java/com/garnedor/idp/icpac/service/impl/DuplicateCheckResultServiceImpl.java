/*
 * Reads, saves and deletes duplicate-check result rows keyed by uploaded-document id and
 * similar-document id. Queries go through the mapper with a DuplicateCheckResultQuery that filters
 * on either side. Both delete methods first collect the matching result ids, then remove the
 * result rows, then remove the similar-sentence rows tied to those ids through the sentence
 * service.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.icpac.mapper.DuplicateCheckResultMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckResultServiceImpl extends ServiceImpl<DuplicateCheckResultMapper, DuplicateCheckResult>
        implements DuplicateCheckResultService {
    /**
     * 相似句子服务实现接口
     */
    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    @Resource
    private DuplicateCheckResultMapper mapper;

    @Override
    public Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> uploadDocIds) {
        // 相似结果信息
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(uploadDocIds);
        // Groups results by uploaded-document id, keeping the mapper's order within each group. An
        // id with no results has no key in the map.
        List<DuplicateCheckResultDto> uploadDocInfos = this.list(query);
        // 按上传文档ID分组
        Map<String, List<DuplicateCheckResultDto>> resultInfo = new HashMap<>();
        for (DuplicateCheckResultDto uploadDocInfo : uploadDocInfos) {
            List<DuplicateCheckResultDto> oneResultInfo = resultInfo.computeIfAbsent(uploadDocInfo.getUploadDocId(), k -> new ArrayList<>());
            oneResultInfo.add(uploadDocInfo);
        }
        return resultInfo;
    }



    @Override
    public void deleteByDocIds(List<String> files) {
        // A null or empty list returns without querying or deleting anything.
        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        // 删除此文档的所有信息（因为文档可以为当前文档 也可以为相似度文档 需要全部删除）
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(files);
        List<DuplicateCheckResultDto> currentDocResult = mapper.list(query);
        // The second query matches the given ids on the similar-document side only, because the
        // upload filter is cleared. A result matching on both sides appears in both lists.
        query.setSimilarDocIds(files);
        query.setUploadDocIds(null);
        List<DuplicateCheckResultDto> relativeResult = mapper.list(query);
        List<String> allResultId = new ArrayList<>();
        allResultId.addAll(toIds(currentDocResult));
        allResultId.addAll(toIds(relativeResult));
        // Result rows are removed first, and then the sentence rows for the same result ids are
        // removed.
        this.removeByIds(allResultId);
        deleteSimilarSentences(allResultId);
    }


    @Override
    public List<DuplicateCheckResultListDto> getCheckResultDocList(DuplicateCheckResultListQuery query) {
        return mapper.getCheckResultDocList(query);
    }


    @Override
    public List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery query) {
        return mapper.list(query);
    }


    /**
     * Maps results to their ids, keeping order; an empty list gives an empty list.
     */
    private List<String> toIds(List<? extends DuplicateCheckResult> result) {
        return result.stream().map(DuplicateCheckResult::getId).collect(Collectors.toList());
    }

    /**
     * 获取指定文档的相似文档
     *
     * @param documentId 文档ID
     * @return 返回相似度数据
     */
    @Override
    public List<DuplicateCheckResultDto> getSimilarityDoc(String documentId) {
        return mapper.getSimilarityDoc(documentId);
    }

    /**
     * 根据检测结果删除相似句子数据
     *
     * @param resultIdList 检测结果ID列表
     */
    private void deleteSimilarSentences(List<String> resultIdList) {
        // Sentence rows are found by result id, so this call needs the ids collected before the
        // result rows are removed.
        similarSentenceService.deleteByResultIds(resultIdList);
    }

    @Override
    public void deleteByDocumentIds(List<String> documentIds) {
        // 删除以此文档为当前文档的检测结果
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        // Unlike deleteByDocIds, this removes only results where the documents are on the upload
        // side, and it has no empty-list guard.
        query.setUploadDocIds(documentIds);
        List<DuplicateCheckResultDto> currentDocResult = mapper.list(query);
        List<String> docId = toIds(currentDocResult);
        this.removeByIds(docId);
        deleteSimilarSentences(docId);
    }

    @Override
    public void saveBatch(List<DuplicateCheckResultDto> resultInfo) {
        // A null or empty list is a no-op. Otherwise the dtos are converted to entities and passed
        // to the inherited entity-list saveBatch overload.
        if (CollectionUtils.isEmpty(resultInfo)) {
            return;
        }
        List<DuplicateCheckResult> result = DuplicateCheckResultDto.toEntity(resultInfo);
        this.saveBatch(result);
    }
}
