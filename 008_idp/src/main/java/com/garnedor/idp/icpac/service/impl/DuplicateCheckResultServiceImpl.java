/*
 * Stores, queries and deletes document-to-document similarity results. Reads go through the custom
 * mapper list query, and listByDocIdsForMap groups its rows by upload document. deleteByDocIds
 * gathers the ids of every result in which a given document appears on either side, removes those
 * rows and then deletes the similar-sentence rows tied to them.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.icpac.mapper.DuplicateCheckResultMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckResultServiceImpl extends ServiceImpl<DuplicateCheckResultMapper, DuplicateCheckResult>
    implements DuplicateCheckResultService {

    @Resource
    private DuplicateCheckResultMapper mapper;
    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    @Override
    public List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery query) {
        return mapper.list(query);
    }

    /**
     * Groups the rows by uploadDocId. For example, rows r1(A), r2(B), r3(A) give {A:[r1,r3],
     * B:[r2]}. Requested ids without results get no key, and order inside a list follows the
     * mapper's order.
     */
    @Override
    public Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> uploadDocIds) {
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(uploadDocIds);
        List<DuplicateCheckResultDto> resultList = list(query);
        Map<String, List<DuplicateCheckResultDto>> doResultIdObjMap = new HashMap<>();
        for (DuplicateCheckResultDto resultDto : resultList) {
            doResultIdObjMap.computeIfAbsent(resultDto.getUploadDocId(), k -> new ArrayList<>()).add(resultDto);
        }
        return doResultIdObjMap;
    }


    @Override
    public void saveBatch(List<DuplicateCheckResultDto> resultList) {
        // Null or empty input writes nothing and skips the DTO conversion.
        if (CollectionUtils.isEmpty(resultList)) {
            return;
        }
        List<DuplicateCheckResult> needResultList = DuplicateCheckResultDto.toEntity(resultList);
        // The argument is a List of DuplicateCheckResult, which does not fit this method's List of
        // DuplicateCheckResultDto parameter, so the call resolves to the inherited MyBatis-Plus
        // saveBatch and does not recurse.
        this.saveBatch(needResultList);
    }


    @Override
    public void deleteByDocIds(List<String> docIds) {
        if (CollectionUtils.isEmpty(docIds)) {
            return;
        }
        // The first query matches results whose upload document is in docIds.
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(docIds);
        List<DuplicateCheckResultDto> uploadList = mapper.list(query);
        // The same query object is reused: uploadDocIds is cleared so the second query matches
        // only on the similar-document side.
        query.setSimilarDocIds(docIds);
        query.setUploadDocIds(null);
        List<DuplicateCheckResultDto> similarList = mapper.list(query);
        // A result whose upload and similar documents are both in docIds is found by both queries,
        // so its id can appear twice in this list.
        List<String> ids = new ArrayList<>();
        ids.addAll(getIds(uploadList));
        ids.addAll(getIds(similarList));
        removeByIds(ids);
        // The similar-sentence rows are deleted by result id only after the result rows themselves
        // are removed.
        cascadeDelete(ids);
    }

    /**
     * 关联删除文档相似度句子表
     *
     * @param ids
     */
    private void cascadeDelete(List<String> ids) {
        similarSentenceService.deleteByResultIds(ids);
    }

    /**
     * Extracts just the primary keys, keeping the input order.
     */
    private List<String> getIds(List<? extends DuplicateCheckResult> resultList) {
        return resultList.stream().map(DuplicateCheckResult::getId).collect(Collectors.toList());
    }

    @Override
    public List<DuplicateCheckResultDto> getSimilarityDoc(String docId) {
        // Delegates straight to the mapper query for the given document id.
        return mapper.getSimilarityDoc(docId);
    }
}
