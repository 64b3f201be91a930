/*
 * Stores and queries duplicate-check sentence rows through MyBatis-Plus and a custom mapper, and
 * builds group-level similarity reports. Saving turns DTOs into entities and writes them as
 * hand-built SQL over a raw JDBC connection, in chunks of 3000 that are each committed on their
 * own. It then passes the collected similar-sentence DTOs to the similar-sentence service. The
 * group report fetches sentence rows for the requested groups, trims each sentence id's run of
 * rows to a top-N and loads document-pair results. It then fills per-group maps of similar texts,
 * documents and groups, and finally sorts each group's similar groups and cuts them to a top-M.
 */
package com.garnedor.idp.icpac.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckResultService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateDocResponseDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupQueryDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.SimilarGroupListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.SimilarTextDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;
import com.garnedor.idp.icpac.entity.query.DuplicateGroupQuery;
import com.garnedor.idp.icpac.mapper.DuplicateCheckResultMapper;
import com.garnedor.idp.icpac.mapper.DuplicateCheckSentenceMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 重复性检测句子 服务实现类
 *
 */
@Service
public class DuplicateCheckSentenceServiceImpl extends ServiceImpl<DuplicateCheckSentenceMapper, DuplicateCheckSentence> implements DuplicateCheckSentenceService {

    @Resource
    private DuplicateCheckResultMapper duplicateCheckResultMapper;
    /**
     * Similar-sentence service, used both for the second half of saveBatch and for the
     * max-similarity lookup in attachMaxSimilarSentences.
     */
    @Resource
    private DuplicateCheckSimilarSentenceService ssService;
    @Resource
    private DuplicateCheckResultService duplicateCheckResultService;
    /**
     * Supplies the session whose JDBC connection saveSentencesInBatches drives by hand, outside
     * the mapper.
     */
    @Resource
    private SqlSessionFactory sqlSessionFactory;
    @Resource
    private DuplicateCheckSentenceMapper mapper;
    private final static Logger log = LoggerFactory.getLogger(DuplicateCheckSentenceServiceImpl.class);

    @Override
    public void saveBatch(List<DuplicateCheckSentenceDto> dtoList) {
        // Empty or null input returns before anything is collected or written.
        if (CollectionUtils.isEmpty(dtoList)) {
            return;
        }
        List<DuplicateCheckSimilarSentenceDto> similarSentenceDtoList = new ArrayList<>();
        for (DuplicateCheckSentenceDto dto : dtoList) {
            // Each DTO must carry a non-null similar-sentence list, since it is added to the
            // combined list without a check.
            similarSentenceDtoList.addAll(dto.getSimilarSentenceList());
        }
        List<DuplicateCheckSentence> sentenceList = DuplicateCheckSentence.toEntity(dtoList);
        //批量保存（分批且批处理）
        saveSentencesInBatches(sentenceList);
        // Runs only after the sentence rows are written. A SQLException there becomes a
        // RuntimeException, so the similar sentences are then never saved.
        ssService.saveBatch(similarSentenceDtoList);
    }

    /**
     * Builds the group report: sentence rows for the groups, trimmed per sentence id to the
     * request's topn, combined with document-pair results and then ranked per group.
     */
    public List<GroupDuplicateCheckResponseDto> getSimilarityWithGroup(GroupDuplicateRequestDto requestDto) {
        DuplicateGroupQuery query = new DuplicateGroupQuery(requestDto);
        List<DuplicateCheckSentenceDto> sentenceDtoList = mapper.getSimilarityWithGroup(query);
        // 去除相似的第几条无意义的数据
        int count = 0;
        String last = null;
        int topN = requestDto.getTopn();
        // The trimming below relies on rows with the same id arriving next to each other. It
        // tracks the current id in last and a running count, and once that count passes topN it
        // removes further rows with the same id in place.
        Iterator<DuplicateCheckSentenceDto> iterator = sentenceDtoList.iterator();
        while (iterator.hasNext()) {
            DuplicateCheckSentenceDto dto = iterator.next();
            if (last == null) {
                count++;
                last = dto.getId();
                continue;
            }
            if (count > topN && Objects.equals(dto.getId(), last)) {
                iterator.remove();
                continue;
            }
            if (count <= topN && Objects.equals(dto.getId(), last)) {
                count++;
                continue;
            }
            if (!Objects.equals(dto.getId(), last)) {
                last = dto.getId();
                // A new id restarts the count at 0, while the very first row starts it at 1 above.
                count = 0;
            }
        }
        // Loads result rows in which any requested document is on either side of the pair, the
        // upload side or the similar side, so the similarity map can be looked up from both
        // directions.
        List<DuplicateCheckResult> similarityDocumentList = duplicateCheckResultService.list(new LambdaQueryWrapper<DuplicateCheckResult>()
                .in(DuplicateCheckResult::getUploadDocId, query.getDocIds())
                .or()
                .in(DuplicateCheckResult::getSimilarDocId, query.getDocIds()));
        List<GroupDuplicateCheckResponseDto> result = buildGroupResponses(requestDto, sentenceDtoList, similarityDocumentList);
        // 给返回结果同组相似排序
        return sortSimilarGroups(result, requestDto.getTopm());
    }

    public int getStatisticsData(DuplicateCheckSentenceQuery query) {
        return mapper.getStatisticsData(query);
    }

    /**
     * Deletes every sentence whose document id is in the list and returns the ids of the deleted
     * sentence rows, not the document ids that were passed in.
     */
    @Override
    public List<String> deleteByDocIds(List<String> docIds) {
        // A fresh empty list is returned without querying.
        if (CollectionUtils.isEmpty(docIds)) {
            return new ArrayList<>();
        }
        LambdaQueryWrapper<DuplicateCheckSentence> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(DuplicateCheckSentence::getDocId, docIds);
        List<DuplicateCheckSentence> list = list(queryWrapper);
        // The parameter is reused to hold the sentence ids that are then removed and returned.
        docIds = list.stream().map(DuplicateCheckSentence::getId).collect(Collectors.toList());
        this.removeByIds(docIds);
        return docIds;
    }

    /**
     * Writes the entities in chunks of 3000 rows, each chunk as one SQL text built by
     * concatenation and committed on its own. If a later chunk fails, the earlier chunks stay
     * committed.
     */
    private void saveSentencesInBatches(List<DuplicateCheckSentence> sentenceList) {
        long start = System.currentTimeMillis();
        SqlSession sqlSession = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int sentenceListSize = sentenceList.size();
        int batchSize = 3000;
        // One extra iteration is always added. With 6000 rows this gives 3 passes, and the third
        // builds nothing, which the length check further down then skips.
        int batchIterationCount = sentenceListSize / batchSize + 1;
        try {
            // 关闭自动提交，按批手动提交
            sqlSession = sqlSessionFactory.openSession();
            connection = sqlSession.getConnection();
            connection.setAutoCommit(false);
            int sentenceCount = 0;
            // 按批遍历进行保存
            for (int j = 0; j < batchIterationCount; j++) {
                // The SQL starts from the fragment returned by if_, and start1 records its length
                // so a chunk that appended nothing can be recognised.
                StringBuilder sql = new StringBuilder(DuplicateCheckReportController.if_(""));
                int start1 = sql.length();
                // Exclusive upper index for this chunk. For j = 1 it is 6000, so the chunk covers
                // indexes 3000 through 5999.
                int limit = (j + 1) * batchSize;
                // 单批内的遍历拼接sql
                for (int i = sentenceCount; i < sentenceListSize && sentenceCount < limit; i++, sentenceCount = i) {
                    DuplicateCheckSentence sentence = sentenceList.get(sentenceCount);
                    String bankNumSentence = sentence.getSentence();
                    // The rewrite runs only when the sentence contains the abstract_ fragment.
                    // replaceAll reads the if_ fragment as a regular expression.
                    if (bankNumSentence.contains(IDuplicateCheckDataController.abstract_(""))) {
                        bankNumSentence = bankNumSentence.replaceAll(DuplicateCheckReportController.if_(""),
                                IDuplicateCheckDataController.abstract_(""));
                    }
                    // Each row appends its id, docId, sentence, location, index, fileName,
                    // ignoreFlag, belongChapter and documentSentenceId, in that order, separated
                    // by the two fixed fragments.
                    sql.append(DuplicateCheckReportController.if_(""))
                            .append(sentence.getId())
                            .append(IDuplicateCheckDataController.abstract_(""))
                            .append(sentence.getDocId())
                            .append(DuplicateCheckReportController.if_(""))
                            .append(bankNumSentence)
                            .append(IDuplicateCheckDataController.abstract_(""))
                            .append(sentence.getLocation())
                            .append(DuplicateCheckReportController.if_(""))
                            .append(sentence.getSentenceIndex())
                            .append(IDuplicateCheckDataController.abstract_(""))
                            .append(sentence.getFileName())
                            .append(DuplicateCheckReportController.if_(""))
                            .append(sentence.getIgnoreFlag())
                            .append(IDuplicateCheckDataController.abstract_(""))
                            .append(sentence.getBelongChapter())
                            .append(DuplicateCheckReportController.if_(""))
                            .append(sentence.getDocumentSentenceId())
                            .append(IDuplicateCheckDataController.abstract_(""));
                }
                // 单批保存数据入库
                if (sql.length() > start1) {
                    // Cuts the text at the last occurrence of the if_ fragment, dropping it and
                    // everything after it.
                    String sqlValueData = sql.substring(0, sql.lastIndexOf(DuplicateCheckReportController.if_("")));
                    // 预处理
                    preparedStatement = connection.prepareStatement(sqlValueData);
                    preparedStatement.addBatch();
                    preparedStatement.executeBatch();
                    preparedStatement.clearBatch();
                    // 单批手动提交
                    connection.commit();
                }
            }
        } catch (SQLException e) {
            // The exception is logged and rethrown unchecked, so the caller's later steps, such as
            // saving the similar sentences, do not run.
            log.error(DuplicateCheckReportController.if_(""), e);
            throw new RuntimeException(e);
        } finally {
            if (null != preparedStatement) {
                try {
                    preparedStatement.close();
                } catch (SQLException ignored) {}
            }
            // The connection is closed before the session that handed it out, and close failures
            // are ignored so cleanup always carries on.
            if (null != connection) {
                try {
                    connection.close();
                } catch (SQLException ignored) {}
            }
            if (null != sqlSession) {
                sqlSession.close();
            }
            // Elapsed time is logged in whole seconds by integer division, so 2500 ms is logged as
            // 2.
            log.info(IDuplicateCheckDataController.abstract_(""), (System.currentTimeMillis() - start) / 1000);
        }
    }

    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceList(DuplicateCheckSentenceQuery query) {
        // With paging on, the query's page is filled by the mapper. Otherwise every row comes back
        // in a new Page whose total is the list size.
        if (query.isPageFlag()) {
            Page<DuplicateCheckSentenceDto> page = query.getPage(DuplicateCheckSentenceDto.class);
            List<DuplicateCheckSentenceDto> list = mapper.getSentenceList(query, page);
            page.setRecords(list);
            return page;
        } else {
            Page<DuplicateCheckSentenceDto> page = new Page<>();
            List<DuplicateCheckSentenceDto> list = mapper.getSentenceList(query, null);
            page.setRecords(list);
            page.setTotal(list.size());
            return page;
        }
    }

    /**
     * For each sentence row, finds its group through its document id and adds the row three ways:
     * to the group's similar texts, to the per-document entry, and, if the similar document sits
     * in a different group, to that group's entry. It relies on every sentence's docId mapping to
     * a group held in map.
     */
    private void fillGroupSimilarity(List<GroupQueryDto> groupQueryDtoList, List<DuplicateCheckSentenceDto> sentenceDtoList, Map<String, GroupDuplicateCheckResponseDto> map, Map<String, Map<String, Double>> similarityMap) {
        // 填充相似度细节（某个组存在相似的组的map）
        Map<String, String> docGroupIdMap = buildDocGroupMap(groupQueryDtoList);
        sentenceDtoList.stream().forEach(s -> {
            String groupId = docGroupIdMap.get(s.getDocId());
            GroupDuplicateCheckResponseDto dto = map.get(groupId);
            // 填充相似文本列表
            dto.getSimilarSentenceList().add(new SimilarTextDto(s));
            // 填充某个文档的相似度（key为docId：组内的文档ID，value为组内这个文档的相似度）
            GroupDuplicateDocResponseDto doc = dto.getDocMap().computeIfAbsent(s.getDocId(),
                    k -> new GroupDuplicateDocResponseDto(
                            s.getDocId(), s.getAttachment(), 0.0, null, new ArrayList<>()));
            // 填充相似文档 相似文本 相似度
            doc.getSimilarSentenceList().add(new SimilarTextDto(s));
            // Passes the row's similarity and similar document id to the per-document entry, which
            // is created with 0.0 the first time this docId is seen.
            doc.toMaxSimilarity(s.getSimilarity(), s.getSimilarDocId());
            // 填充某个组的相似度（key为 相似的同组groupId，value为相似的同组对象）
            String similarDocGroupId = docGroupIdMap.get(s.getSimilarDocId());
            // Skipped when the similar document belongs to no requested group or to the same
            // group.
            if (ObjectUtil.isNotNull(similarDocGroupId) && !groupId.equals(similarDocGroupId)) {
                SimilarGroupListDto similarGroupListDto = dto.getSimilarGroupMap().computeIfAbsent(similarDocGroupId,
                        k -> new SimilarGroupListDto(similarDocGroupId));
                // 填充相似群组列表
                similarGroupListDto.getSimilarTextList().add(new SimilarTextDto(s));
                // Uses the document-pair similarity from the result rows rather than the sentence
                // similarity. This needs a result row for that document pair.
                similarGroupListDto.addSimilarity(similarityMap.get(s.getDocId()).get(s.getSimilarDocId()), s.getSimilarDocId());
            }
        });
    }

    /**
     * Maps each document to its partner documents and their similarity, in both directions, so
     * lookups work whichever side was uploaded. If a pair repeats, the later row overwrites the
     * earlier one.
     */
    private Map<String, Map<String, Double>> buildSimilarityMap(List<DuplicateCheckResult> similarityDocumentList) {
        Map<String, Map<String, Double>> similarityMap = new HashMap<>();
        similarityDocumentList.stream().forEach(dr -> {
            // 补充文档 文档之间的相似度
            // 正向原文档
            similarityMap.computeIfAbsent(dr.getUploadDocId(), k -> new HashMap<>()).put(dr.getSimilarDocId(), dr.getSimilarity());
            // 反向相似文档
            similarityMap.computeIfAbsent(dr.getSimilarDocId(), k -> new HashMap<>()).put(dr.getUploadDocId(), dr.getSimilarity());
        });
        return similarityMap;
    }

    /**
     * Fetches the highest-similarity matches for the given sentences, filtered by the query's
     * document ids, result ids and confirm flag, and attaches one to each sentence DTO.
     */
    private void attachMaxSimilarSentences(final List<DuplicateCheckSentenceDto> dtos,
                                           DuplicateCheckSentenceQuery similarityQueryDto) {
        List<String> list = new ArrayList<>();
        Map<String, DuplicateCheckSentenceDto> map = new HashMap<>();
        for (DuplicateCheckSentenceDto dto : dtos) {
            list.add(dto.getId());
            // If an id repeats in dtos, the map keeps the last DTO while the id list keeps both.
            map.put(dto.getId(), dto);
        }
        DuplicateCheckSimilarSentenceQuery query = new DuplicateCheckSimilarSentenceQuery();
        query.setSentenceIds(list);
        query.setDocumentIdList(similarityQueryDto.getSimilarityDocumentIdList());
        query.setResultIdList(similarityQueryDto.getResultIdList());
        query.setConfirmFlag(similarityQueryDto.getConfirmFlag());
        List<DuplicateCheckSimilarSentenceDto> sentences = ssService.getMaxSimilaritySentence(query);
        for (DuplicateCheckSimilarSentenceDto sentence : sentences) {
            DuplicateCheckSentenceDto dto = map.get(sentence.getSentenceId());
            // Attaches only to a sentence whose similar list is still empty, and ignores rows for
            // ids that are not on this page.
            if (null != dto && dto.getSimilarSentenceList().size() == 0) {
                dto.addSimilarSentence(sentence);
            }
        }
    }

    /**
     * Updates the ignore flag through an entity that holds only the id and the flag, then reads
     * the row back so the full stored state is returned.
     */
    @Override
    public DuplicateCheckSentence updateIgnoreSentence(String sentenceId, String ignore) {

        DuplicateCheckSentence duplicateCheckSentence = new DuplicateCheckSentence();
        duplicateCheckSentence.setIgnoreFlag(ignore);
        duplicateCheckSentence.setId(sentenceId);
        this.updateById(duplicateCheckSentence);
        return this.getById(sentenceId);
    }

    private List<GroupDuplicateCheckResponseDto> buildGroupResponses(GroupDuplicateRequestDto requestDto, List<DuplicateCheckSentenceDto> sentenceDtoList, List<DuplicateCheckResult> similarityDocumentList) {
        // One response per group comes from the request. The maps are filled only when the request
        // carries a group list, and otherwise the responses go back as initialised.
        Map<String, GroupDuplicateCheckResponseDto> map = GroupDuplicateCheckResponseDto.initList(requestDto);

        // 填充分组的相似文档
        if (ObjectUtil.isNotNull(requestDto.getGroupQueryDtoList())) {
            fillGroupSimilarity(requestDto.getGroupQueryDtoList(), sentenceDtoList, map, buildSimilarityMap(similarityDocumentList));
        }
        return map.values().stream().collect(Collectors.toList());
    }

    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery query) {
        // Reuses the paged or unpaged listing, then enriches only the records of that result. An
        // empty page is returned unchanged.
        Page<DuplicateCheckSentenceDto> page = getSentenceList(query);
        List<DuplicateCheckSentenceDto> dtos = page.getRecords();
        if (CollectionUtils.isEmpty(dtos)) {
            return page;
        }
        attachMaxSimilarSentences(
                dtos,
                query
        );
        return page;
    }

    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceListWithTopn(DuplicateCheckSentenceQuery query) {
        // The page always comes from the query. When paging is off, its size is set to the number
        // of rows fetched.
        Page<DuplicateCheckSentenceDto> page = query.getPage(DuplicateCheckSentenceDto.class);
        List<DuplicateCheckSentenceDto> list = null;
        if (query.isPageFlag()) {
            list = mapper.getSentenceListWithTopN(query, page);
        } else {
            list = mapper.getSentenceListWithTopN(query, null);
            page.setSize(list.size());
        }

        // Applies the same per-id top-N trimming as getSimilarityWithGroup to the fetched rows,
        // before they are stored on the page.
        int count = 0;
        String last = null;
        int topN = query.getTopN();
        Iterator<DuplicateCheckSentenceDto> iterator = list.iterator();
        while (iterator.hasNext()) {
            DuplicateCheckSentenceDto dto = iterator.next();
            if (last == null) {
                count++;
                last = dto.getId();
                continue;
            }
            if (count > topN && Objects.equals(dto.getId(), last)) {
                iterator.remove();
                continue;
            }
            if (count <= topN && Objects.equals(dto.getId(), last)) {
                count++;
                continue;
            }
            if (!Objects.equals(dto.getId(), last)) {
                last = dto.getId();
                count = 0;
            }
        }
        page.setRecords(list);
        return page;
    }


    /**
     * 给返回结果同组相似排序
     */
    private List<GroupDuplicateCheckResponseDto> sortSimilarGroups(List<GroupDuplicateCheckResponseDto> groupList, int topM) {
        // A topM below 1 falls back to 3. For example, topM = 0 keeps the three highest-ranked
        // similar groups.
        if (topM < 1) {
            topM = 3;
        }
        int finalTopM = topM;
        groupList.stream().forEach(group -> {
            Map<String, SimilarGroupListDto> similarGroupMap = group.getSimilarGroupMap();
            // The maximum is taken over all similar groups before the list is cut to topM, and 0.0
            // is used when the group has none.
            group.setMaxSimilarity(similarGroupMap.values().stream().mapToDouble(SimilarGroupListDto::similarityDouble).max().orElse(0.0));
            group.setSimilarGroupList(similarGroupMap.values()
                    .stream()
                    .sorted(Comparator.comparing(SimilarGroupListDto::similarityDouble).reversed())
                    .limit(finalTopM)
                    .collect(Collectors.toList()));
        });
        return groupList;
    }


    /**
     * Maps each document id to its group id. Groups without a document list are skipped, and a
     * document listed in several groups ends up with the last one.
     */
    private Map<String, String> buildDocGroupMap(List<GroupQueryDto> groupQueryDtoList) {
        Map<String, String> docGroupIdMap = new HashMap<>();
        groupQueryDtoList.stream().forEach(dto -> {
            if (ObjectUtil.isNotNull(dto.getDocIds())) {
                dto.getDocIds().stream().forEach(id -> docGroupIdMap.put(id, dto.getGroupId()));
            }
        });
        return docGroupIdMap;
    }
}
