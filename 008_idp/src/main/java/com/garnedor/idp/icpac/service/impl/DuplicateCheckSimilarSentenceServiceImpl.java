/*
 * Stores, deletes and reads the similar-sentence rows that belong to duplicate-check results.
 * Batch saves convert DTOs to entities and write them with plain JDBC on a connection taken from a
 * MyBatis session, committing every 3000 rows. Deletes and queries go through the MyBatis-Plus
 * base service and the injected mapper. The paged and unpaged reads share one mapper query, and
 * the max-similarity read reduces that query's rows to one per sentence id.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.mapper.DuplicateCheckSimilaritySentenceMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 相似句表 服务实现类
 */
@Service
public class DuplicateCheckSimilarSentenceServiceImpl
        extends ServiceImpl<DuplicateCheckSimilaritySentenceMapper, DuplicateCheckSimilarSentence>
        implements DuplicateCheckSimilarSentenceService {
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckSimilarSentenceServiceImpl.class);
    @Resource
    private DuplicateCheckSimilaritySentenceMapper mapper;


    /**
     * Source of the raw JDBC connection that insertBatch uses for batched inserts with manual
     * commits.
     */
    @Resource
    private SqlSessionFactory sqlSessionFactory;

    @Override
    public void saveBatch(List<DuplicateCheckSimilarSentenceDto> similarSentenceDtoList) {
        // A null or empty list returns here, before any conversion or connection happens.
        if (CollectionUtils.isEmpty(similarSentenceDtoList)) {
            log.info("插入的相似语句条数为0条");
            return;
        }
        List<DuplicateCheckSimilarSentence> similarSentenceList = DuplicateCheckSimilarSentence.toEntity(similarSentenceDtoList);
        insertBatch(similarSentenceList);
        log.info("相似语句插入成功，插入的语句条数为：{}", similarSentenceList.size());
    }

    /**
     * Writes the rows in chunks of 3000 on one connection with autocommit off, committing after
     * each chunk. If a later chunk fails, earlier chunks stay committed and the SQLException is
     * rethrown unchecked.
     */
    private void insertBatch(List<DuplicateCheckSimilarSentence> similarSentenceList) {
        long startTime = System.currentTimeMillis();
        String insertSql = "INSERT INTO idp_icpac_duplicate_check_similar_sentence " +
                "(id, result_id, sentence,location,sentence_index,similarity,sentence_id,belong_chapter) values (?,?,?,?,?,?,?,?)";
        SqlSession sqlSession = null;
        Connection connection = null;
        PreparedStatement statement = null;
        int size = similarSentenceList.size();
        int commitSize = 3000;
        // One more than the number of full chunks, so a trailing partial chunk is covered. For
        // example, 7000 rows gives 3 passes (3000, 3000, 1000), and 6000 rows also gives 3 passes,
        // the last with no rows.
        int commitCount = (size / commitSize) + 1;
        try {
            sqlSession = sqlSessionFactory.openSession();
            connection = sqlSession.getConnection();
            connection.setAutoCommit(false);
            statement = connection.prepareStatement(insertSql);
            int index = 0;
            for (int i = 0; i < commitCount; i++) {
                int batchStart = index;
                // Exclusive upper bound for this pass. index carries over from the previous pass,
                // so each row is bound exactly once.
                int newCommitSize = commitSize * (i + 1);
                for (; index < size && index < newCommitSize; index++) {
                    DuplicateCheckSimilarSentence similarSentence = similarSentenceList.get(index);
                    // values are bound as text; a null field is bound as SQL NULL
                    statement.setString(1, Objects.toString(similarSentence.getId(), null));
                    statement.setString(2, Objects.toString(similarSentence.getResultId(), null));
                    statement.setString(3, Objects.toString(similarSentence.getSentence(), null));
                    statement.setString(4, Objects.toString(similarSentence.getLocation(), null));
                    statement.setString(5, Objects.toString(similarSentence.getSentenceIndex(), null));
                    statement.setString(6, Objects.toString(similarSentence.getSimilarity(), null));
                    statement.setString(7, Objects.toString(similarSentence.getSentenceId(), null));
                    statement.setString(8, Objects.toString(similarSentence.getBelongChapter(), null));
                    statement.addBatch();
                }
                // Skips execute and commit when the pass added no rows, which happens on the last
                // pass when size is a multiple of 3000.
                if (index > batchStart) {
                    statement.executeBatch();
                    connection.commit();
                    statement.clearBatch();
                }
            }
        } catch (SQLException e) {
            log.error("插入出错,", e);
            throw new RuntimeException(e);
        } finally {
            // Close failures are swallowed so they cannot replace the SQLException already being
            // rethrown.
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
            if (sqlSession != null) {
                sqlSession.close();
            }
            // Elapsed time is logged in whole seconds, truncated by integer division.
            log.info("插入结束,耗费时间：{}",
                    (System.currentTimeMillis() - startTime) / 1000);
        }
    }

    @Override
    public void deleteByResultIds(List<String> resultIds) {
        // With no ids there is nothing to match, so no delete is issued.
        if (CollectionUtils.isEmpty(resultIds)) {
            return;
        }
        LambdaQueryWrapper<DuplicateCheckSimilarSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckSimilarSentence::getResultId, resultIds);
        this.remove(wrapper);
    }

    @Override
    public List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(DuplicateCheckSimilarSentenceQuery query) {
        // Same mapper query as the paged getSimilaritySentence, but called with a null page.
        return mapper.getSimilaritySentence(query, null);
    }


    @Override
    public ArrayList getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery similarSentenceQuery) {
        // An empty sentence-id filter returns an empty list without querying.
        if (CollectionUtils.isEmpty(similarSentenceQuery.getSentenceIds())) {
            return new ArrayList<>();
        }
        List<DuplicateCheckSimilarSentenceDto> sentenceList = mapper.getSimilaritySentence(similarSentenceQuery, null);
        // Keeps the row with the highest similarity for each sentence id. A later row replaces the
        // stored one only if its similarity is strictly higher, so ties keep the first row seen.
        // For example, rows (s1, 0.8), (s1, 0.9), (s1, 0.9) leave the second row.
        Map<String, DuplicateCheckSimilarSentenceDto> sentenceIdObjMap = new HashMap<>();
        for(DuplicateCheckSimilarSentenceDto sentenceDto: sentenceList){
            String sentenceId = sentenceDto.getSentenceId();
            DuplicateCheckSimilarSentenceDto maybeMaxObj = sentenceIdObjMap.get(sentenceId);
            if(maybeMaxObj != null && Double.compare(maybeMaxObj.getSimilarity(), sentenceDto.getSimilarity()) >= 0 ){
                continue;
            }
            sentenceIdObjMap.put(sentenceId, sentenceDto);
        }
        // The result order follows HashMap iteration, not the order the query returned.
        return new ArrayList<>(sentenceIdObjMap.values());
    }
    /**
     * 根据查询条件分页查看相似句集合
     *
     * @param query 查询条件
     * @return 句子集合
     */
    @Override
    public Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery query) {
        // The same page object is passed to the mapper and then given the returned list as its
        // records.
        Page<DuplicateCheckSimilarSentenceDto> page = query.getPage(DuplicateCheckSimilarSentenceDto.class);
        List<DuplicateCheckSimilarSentenceDto> list = mapper.getSimilaritySentence(query, page);
        page.setRecords(list);
        return page;
    }
}
