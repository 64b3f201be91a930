/*
 * Stores and queries the similar sentences matched to checked sentences. saveBatch converts DTOs
 * to entities and writes them through a chunked JDBC batch on a connection opened from the session
 * factory, committing each chunk separately. getMaxSimilaritySentence reduces the mapper's unpaged
 * rows to the single highest-similarity row per sentence id. The other read methods return the
 * mapper rows with or without a page.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckSimilaritySentenceMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSimilarSentenceService;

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
 * <p>
 * 重复文本检测-相似语句结果实现类
 * </p>
 */
@Service
public class DuplicateCheckSimilarSentenceServiceImpl extends ServiceImpl<DuplicateCheckSimilaritySentenceMapper, DuplicateCheckSimilarSentence> implements DuplicateCheckSimilarSentenceService {
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckSimilarSentenceServiceImpl.class);

    @Resource
    private DuplicateCheckSimilaritySentenceMapper mapper;

    @Resource
    private SqlSessionFactory sqlSessionFactory;

    /**
     * An empty or null list is logged and skipped, and the count logged afterwards is the number
     * of converted entities.
     */
    @Override
    public void saveBatch(List<DuplicateCheckSimilarSentenceDto> similarSentenceDtoList) {
        if (CollectionUtils.isEmpty(similarSentenceDtoList)) {
            log.info("插入的相似语句条数为0条");
            return;
        }
        List<DuplicateCheckSimilarSentence> similarSentenceList = DuplicateCheckSimilarSentence.toEntity(similarSentenceDtoList);
        insertBatch(similarSentenceList);
        log.info("相似语句插入成功，插入的语句条数为：{}", similarSentenceList.size());
    }

    /**
     * Uses the same chunking as the sentence insert: up to 3000 rows per executed and committed
     * chunk, with any empty pass skipped. Chunks already committed are kept if a later one fails,
     * and the SQLException is rethrown unchecked.
     */
    private void insertBatch(List<DuplicateCheckSimilarSentence> similarSentenceList) {
        long startTime = System.currentTimeMillis();
        // 参数绑定写入，避免语句内容拼接进SQL
        String sql = "INSERT INTO idp_icpac_duplicate_check_similar_sentence (id, result_id, sentence,location,sentence_index,similarity,sentence_id,belong_chapter) values (?,?,?,?,?,?,?,?)";
        SqlSession sqlSession = null;
        Connection connection=null;
        PreparedStatement statement=null;
        int size = similarSentenceList.size();
        int commitSize = 3000;//一次批量操作提交的数量，可调整
        // For 3001 rows this gives 2 passes, rows 0-2999 and then row 3000 alone.
        int commitCount=size/commitSize+1;
        try {
            sqlSession = sqlSessionFactory.openSession();
            connection=sqlSession.getConnection();
            connection.setAutoCommit(false);
            statement = connection.prepareStatement(sql);
            int index=0;
            for (int i = 0; i < commitCount; i++) {
                int batchStart = index;
                int newCommitSize = commitSize*(i+1);
                for(;index<size && index<newCommitSize;index++){
                    DuplicateCheckSimilarSentence similarSentence = similarSentenceList.get(index);
                    // Objects.toString with a null default binds a null field as SQL NULL.
                    statement.setString(1, Objects.toString(similarSentence.getId(), null));
                    statement.setString(2, Objects.toString(similarSentence.getResultId(), null));
                    statement.setString(3, similarSentence.getSentence());
                    statement.setString(4, Objects.toString(similarSentence.getLocation(), null));
                    statement.setString(5, Objects.toString(similarSentence.getSentenceIndex(), null));
                    statement.setString(6, Objects.toString(similarSentence.getSimilarity(), null));
                    statement.setString(7, Objects.toString(similarSentence.getSentenceId(), null));
                    statement.setString(8, Objects.toString(similarSentence.getBelongChapter(), null));
                    statement.addBatch();
                }
                // Here the chunk is committed before the batch is cleared, and both happen only
                // for non-empty chunks.
                if(index > batchStart) {
                    statement.executeBatch();
                    connection.commit();
                    statement.clearBatch();
                }
            }

        } catch (SQLException e) {
            log.error("插入出错,", e);
            throw new RuntimeException(e);
        } finally{
            // Close failures are ignored so they cannot replace an exception from the try block,
            // and the elapsed time below is logged in truncated whole seconds.
            if (statement!=null){
                try {
                    statement.close();
                } catch (SQLException ignored) {
                }
            }
            if (connection!=null){
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }

            if (sqlSession!=null){
                sqlSession.close();
            }
            log.info("插入结束,耗费时间：{}", (System.currentTimeMillis() - startTime) / 1000);
        }
    }

    /**
     * Deletes every similar sentence whose result id is in the list. An empty or null list deletes
     * nothing and runs no query.
     */
    @Override
    public void deleteByResultIds(List<String> resultIds) {
        if (CollectionUtils.isEmpty(resultIds)) {
            return;
        }
        LambdaQueryWrapper<DuplicateCheckSimilarSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckSimilarSentence::getResultId, resultIds);
        remove(wrapper);
    }

    /**
     * A null page makes the mapper return every matching row.
     */
    @Override
    public List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(DuplicateCheckSimilarSentenceQuery query) {
        return mapper.getSimilaritySentence(query, null);
    }

    /**
     * Returns one row per distinct sentence id, namely the one with the highest similarity. An
     * empty or null id list returns an empty list without querying. The result follows HashMap
     * iteration order, not the mapper's row order.
     */
    @Override
    public ArrayList getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery similarSentenceQuery) {
        if (CollectionUtils.isEmpty(similarSentenceQuery.getSentenceIds())) {
            return new ArrayList();
        }
        List<DuplicateCheckSimilarSentenceDto> sentenceList = mapper.getSimilaritySentence(similarSentenceQuery, null);
        Map<String, DuplicateCheckSimilarSentenceDto> sentenceIdObjMap = new HashMap<>();
        for (DuplicateCheckSimilarSentenceDto sentenceDto : sentenceList) {
            String sentenceId = sentenceDto.getSentenceId();
            DuplicateCheckSimilarSentenceDto maybeMaxObj = sentenceIdObjMap.get(sentenceId);
            // Replaces only on a strictly greater similarity, so ties keep the first row seen. For
            // one sentence id with rows 0.8, 0.95 and 0.95 in that order, the first 0.95 row is
            // kept.
            if (maybeMaxObj == null || Double.compare(maybeMaxObj.getSimilarity(), sentenceDto.getSimilarity()) < 0) {
                sentenceIdObjMap.put(sentenceId, sentenceDto);
            }
        }
        return new ArrayList<>(sentenceIdObjMap.values());
    }

    /**
     * The page built from the query goes to the mapper and then receives the mapper's rows as its
     * records.
     */
    @Override
    public Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery query) {
        Page<DuplicateCheckSimilarSentenceDto> page = query.getPage(DuplicateCheckSimilarSentenceDto.class);
        List<DuplicateCheckSimilarSentenceDto> list = mapper.getSimilaritySentence(query, page);
        page.setRecords(list);
        return page;
    }
}
