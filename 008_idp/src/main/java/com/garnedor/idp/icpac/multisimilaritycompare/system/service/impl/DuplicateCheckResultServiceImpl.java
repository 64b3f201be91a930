/*
 * Reads, saves and deletes duplicate-check result rows, each pairing an uploaded document with a
 * similar document. Lookups go through the custom mapper.list using a query that holds lists of
 * upload or similar document ids. listByDocIdsForMap groups these results by upload document.
 * deleteByDocIds removes every result where the given documents appear on either side, then
 * deletes the similar sentences attached to those results through the similar-sentence service.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckResultMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSimilarSentenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckResultServiceImpl extends ServiceImpl<DuplicateCheckResultMapper, DuplicateCheckResult> implements DuplicateCheckResultService {
    @Resource
    private DuplicateCheckResultMapper mapper;
    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    /**
     * 列表
     *
     * @param query docId、simDocId
     * @return
     */
    @Override
    public List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery query) {
        // The filtering by docId, simDocId or the id lists is done entirely in the mapper query.
        List<DuplicateCheckResultDto> list = mapper.list(query);
        return list;
    }

    /**
     * 列表, 通过docId列表来得到结果列表，然后返回uploadDocId->结果列表的映射
     *
     * @param uploadDocIds
     * @return
     */
    @Override
    public Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> uploadDocIds) {
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(uploadDocIds);
        List<DuplicateCheckResultDto> resultList = list(query);
        // 按上传文档id分组
        Map<String, List<DuplicateCheckResultDto>> doResultIdObjMap = new HashMap<>();
        // Each list keeps the order in which the mapper returned the results, and upload ids with
        // no results get no key at all. For example, r1 (upload A), r2 (upload B) and r3 (upload
        // A) give {A:[r1,r3], B:[r2]}.
        for (DuplicateCheckResultDto resultDto : resultList) {
            doResultIdObjMap.computeIfAbsent(resultDto.getUploadDocId(), k -> new ArrayList<>()).add(resultDto);
        }
        return doResultIdObjMap;
    }

    /**
     * saveBatch
     *
     * @param resultList
     */
    @Override
    public void saveBatch(List<DuplicateCheckResultDto> resultList) {
        // A null or empty list returns without touching the database.
        if (CollectionUtils.isEmpty(resultList)) {
            return;
        }
        List<DuplicateCheckResult> needResultList = DuplicateCheckResultDto.toEntity(resultList);
        // The argument is a list of entities, not DTOs, so this resolves to the inherited
        // ServiceImpl.saveBatch overload rather than calling this method again.
        this.saveBatch(needResultList);
    }

    /**
     * 使用docIds，来将匹配的关系抹除，同时删除对应的相似句子
     * A B C D E F
     * 需要删除E，那么A B C D E，D E F 这两组关系就要抹掉
     *
     * @param docIds
     */
    @Override
    public void deleteByDocIds(List<String> docIds) {
        if (CollectionUtils.isEmpty(docIds)) {
            return;
        }
        // A B C D E
        DuplicateCheckResultQuery query = new DuplicateCheckResultQuery();
        query.setUploadDocIds(docIds);
        // This first query matches the results in which the given documents were on the upload
        // side.
        List<DuplicateCheckResultDto> uploadList = mapper.list(query);
        // D E F
        query.setSimilarDocIds(docIds);
        // uploadDocIds is cleared so the second query matches only on the similar side; the two
        // lists together cover every result that touches the given ids.
        query.setUploadDocIds(null);
        List<DuplicateCheckResultDto> similarList = mapper.list(query);
        // 两个列表可能有重复的id，不做去重
        List<String> ids = new ArrayList<>();
        ids.addAll(getIds(uploadList));
        ids.addAll(getIds(similarList));
        // Result rows are removed first, and their similar sentences are then deleted by the same
        // result ids.
        this.removeByIds(ids);
        // 级联删除相似句子
        cascadeDelete(ids);
    }

    /**
     * 级联删除
     *
     * @param ids
     */
    private void cascadeDelete(List<String> ids) {
        similarSentenceService.deleteByResultIds(ids);
    }

    /**
     * 获取id列表
     *
     * @param resultList
     * @return
     */
    private List<String> getIds(List<? extends DuplicateCheckResult> resultList) {
        return resultList.stream().map(DuplicateCheckResult::getId).collect(Collectors.toList());
    }

    /**
     * 获取查重到的相似文档
     *
     * @param docId
     * @return
     */
    @Override
    public List<DuplicateCheckResultDto> getSimilarityDoc(String docId) {
        return mapper.getSimilarityDoc(docId);
    }
}
