/*
 * Persists and reads the sentences of checked documents. saveBatch collects each sentence's
 * similar sentences, writes the sentence rows with a hand-built JDBC batch on its own MyBatis
 * session, and then passes the similar sentences to the similar-sentence service. The read methods
 * return sentence lists paged or unpaged. Two of them attach to each sentence at most one entry
 * from the similar-sentence service's getMaxSimilaritySentence query, matched by sentence id.
 * Other methods update a single sentence's ignore flag and delete all sentences of given
 * documents, returning the removed ids.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.mapper.DuplicateCheckSentenceMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckSentenceServiceImpl extends ServiceImpl<DuplicateCheckSentenceMapper, DuplicateCheckSentence>
    implements DuplicateCheckSentenceService {
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckSentenceServiceImpl.class);

    @Resource
    private DuplicateCheckSentenceMapper mapper;
    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;
    @Resource
    private SqlSessionFactory sqlSessionFactory;

    /**
     * Every DTO's similar-sentence list must be non-null, because addAll on a null list throws
     * before anything is written.
     */
    @Override
    public void saveBatch(List<DuplicateCheckSentenceDto> sentenceDtoList) {
        if (CollectionUtils.isEmpty(sentenceDtoList)) {
            return;
        }
        List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();
        for (DuplicateCheckSentenceDto sentenceDto : sentenceDtoList) {
            similarSentenceList.addAll(sentenceDto.getSimilarSentenceList());
        }
        List<DuplicateCheckSentence> baseResults = DuplicateCheckSentence.toEntity(sentenceDtoList);
        // insertBatch commits on its own session and connection, so the sentence rows stay
        // committed even if the similar-sentence save below throws.
        insertBatch(baseResults);
        similarSentenceService.saveBatch(similarSentenceList);
    }

    /**
     * 高速批量插入数据
     *
     * @param baseResults
     */
    private void insertBatch(List<DuplicateCheckSentence> baseResults) {
        long startTime = System.currentTimeMillis();
        // Placeholders 1–8 are bound in exactly this column order in the loop below.
        final String sql = "INSERT INTO idp_icpac_duplicate_check_sentence (id, doc_id, sentence,location,sentence_index,file_name,ignore_flag,belong_chapter) values (?,?,?,?,?,?,?,?)";
        SqlSession sqlSession = null;
        Connection connection = null;
        PreparedStatement statement = null;
        // commitCount is size/3000 + 1. Example: 7000 rows give 3 passes covering indexes 0–2999,
        // 3000–5999 and 6000–6999. 6000 rows also give 3 passes, but the third adds nothing and
        // the index > batchStart check skips its commit.
        final int size = baseResults.size();
        // 分页提交,每次提交的数量
        final int commitSize = 3000;
        // 提交次数
        final int commitCount = size / commitSize + 1;
        try {
            // openSession() opens a MyBatis session that is not bound to any surrounding Spring
            // transaction, so commits here stand on their own.
            sqlSession = sqlSessionFactory.openSession();
            connection = sqlSession.getConnection();
            // With auto-commit off, each chunk becomes one transaction. A failure in a later chunk
            // leaves the earlier chunks committed.
            connection.setAutoCommit(false);
            statement = connection.prepareStatement(sql);
            // index is declared outside the outer loop so that each pass continues where the
            // previous pass stopped.
            int index=0;
            for(int i=0;i<commitCount;i++){
                //当前批次的起始下标
                int batchStart = index;
                // Exclusive upper bound for this pass: pass i=1 stops before index 6000. The inner
                // loop also stops at size, so the last pass may be short.
                int newCommitSize = commitSize*(i + 1);
                for (; index < size && index < newCommitSize; index++) {
                    DuplicateCheckSentence checkSentence = baseResults.get(index);
                    String sentence = checkSentence.getSentence();
                    // Objects.toString with a null default binds a null field as SQL NULL.
                    // Every column keeps a real NULL.
                    statement.setString(1, Objects.toString(checkSentence.getId(), null));
                    statement.setString(2, Objects.toString(checkSentence.getDocId(), null));
                    statement.setString(3, sentence);
                    statement.setString(4, Objects.toString(checkSentence.getLocation(), null));
                    // Non-string fields such as sentenceIndex are sent as their toString text.
                    statement.setString(5, Objects.toString(checkSentence.getSentenceIndex(), null));
                    statement.setString(6, Objects.toString(checkSentence.getFileName(), null));
                    statement.setString(7, Objects.toString(checkSentence.getIgnoreFlag(), null));
                    statement.setString(8, Objects.toString(checkSentence.getBelongChapter(), null));
                    statement.addBatch();
                }
                //本批次有数据时提交事务
                if(index > batchStart) {
                    //提交
                    statement.executeBatch();
                    //清空批次，准备下一轮
                    statement.clearBatch();
                    connection.commit(); //提交事务
                }
            }
        } catch (SQLException e) {
            // A SQLException is logged and rethrown unchecked; chunks committed before it stay in
            // the table.
            log.error("插入出错,",e);
            throw new RuntimeException(e);
        }finally {
            //关闭流
            if(null != statement)
            {
                try
                {
                    // Close errors are swallowed so that the connection and the session are still
                    // released.
                    statement.close();
                }
                catch (SQLException e)
                {
                }
            }
            if(null != connection)
            {
                try
                {
                    connection.close();
                }
                catch (SQLException e)
                {
                }
            }
            if(null != sqlSession)
            {
                sqlSession.close();
            }
            // Runs on success and failure alike; elapsed milliseconds are divided as integers, so
            // 2500 ms is logged as 2.
            log.info("插入结束,耗费时间：{}", (System.currentTimeMillis() - startTime) / 1000);
        }
    }

    @Override
    public List<String> deleteByDocIds(List<String> docIds) {
        if (CollectionUtils.isEmpty(docIds)) {
            return new ArrayList<>();
        }
        // The full sentence rows are loaded first only to collect their ids, which are then both
        // deleted and returned. An empty docIds list returns an empty list with no query.
        LambdaQueryWrapper<DuplicateCheckSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckSentence::getDocId, docIds);
        List<DuplicateCheckSentence> sentenceList = this.list(wrapper);
        List<String> ids = sentenceList.stream().map(DuplicateCheckSentence::getId).collect(Collectors.toList());
        removeByIds(ids);
        return ids;
    }

    @Override
    public Page<? extends DuplicateCheckSentence> getSentenceList(DuplicateCheckSentenceQuery query) {
        // The Page from the query is given to the mapper and then filled with the returned rows.
        Page<DuplicateCheckSentenceDto> page = query.getPage(DuplicateCheckSentenceDto.class);
        List<DuplicateCheckSentenceDto> list = mapper.getSentenceList(query, page);
        page.setRecords(list);
        return page;
    }

    @Override
    public  List<DuplicateCheckSentenceDto> getSentenceListNoPage(DuplicateCheckSentenceQuery query) {
        // A null page makes the mapper return all matching sentences.
        return mapper.getSentenceList(query, null);
    }

    @Override
    public void updateIgnoreSentence(String sentenceId, String ingoreFlag) {
        // The entity carries only the id and the flag, and updateById writes it by primary key.
        DuplicateCheckSentence sentence = new DuplicateCheckSentence();
        sentence.setIgnoreFlag(ingoreFlag);
        sentence.setId(sentenceId);
        this.updateById(sentence);
    }

    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentencePage(DuplicateCheckSentenceQuery sentenceQuery) {
        // When the page has no rows it is returned without setRecords, so its records stay as the
        // page created them.
        Page<DuplicateCheckSentenceDto> page = sentenceQuery.getPage(DuplicateCheckSentenceDto.class);
        List<DuplicateCheckSentenceDto> sentenceList = mapper.getSentenceList(sentenceQuery, page);
        if (CollectionUtils.isEmpty(sentenceList)) {
            return page;
        }
        // 获取最大相似度句子
        getMaxSimilaritySentence(sentenceList);
        page.setRecords(sentenceList);
        return page;
    }

    @Override
    public List<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery sentenceQuery) {
        // An empty result returns a new empty list and skips the similar-sentence query.
        List<DuplicateCheckSentenceDto> sentenceList = getSentenceListNoPage(sentenceQuery);
        if (CollectionUtils.isEmpty(sentenceList)) {
            return new ArrayList<>();
        }
        getMaxSimilaritySentence(sentenceList);
        return sentenceList;
    }

    /**
     * Changes the given DTOs in place. It collects their ids, asks the similar-sentence service
     * for its maximum-similarity rows, and attaches each row to the sentence with the matching id.
     * Each sentence's similar-sentence list must be non-null, since its size is read.
     */
    private void getMaxSimilaritySentence(List<DuplicateCheckSentenceDto> sentenceList) {
        List<String> sentenceIdList = new ArrayList<>();
        Map<String, DuplicateCheckSentenceDto> idObjMap = new HashMap<>();
        for (DuplicateCheckSentenceDto sentenceDto : sentenceList) {
            sentenceIdList.add(sentenceDto.getId());
            // If two DTOs share an id, the later one replaces the earlier in the map and only the
            // later one can receive a similar sentence.
            idObjMap.put(sentenceDto.getId(), sentenceDto);
        }
        DuplicateCheckSimilarSentenceQuery similarSentenceQuery = new DuplicateCheckSimilarSentenceQuery();
        similarSentenceQuery.setSentenceIds(sentenceIdList);
        List<DuplicateCheckSimilarSentenceDto> similarSentenceList = similarSentenceService.getMaxSimilaritySentence(similarSentenceQuery);
        for (DuplicateCheckSimilarSentenceDto similarSentenceDto : similarSentenceList) {
            String sentenceId = similarSentenceDto.getSentenceId();
            DuplicateCheckSentenceDto sentence = idObjMap.get(sentenceId);
            // Only the first returned row for a sentence is attached. For example, if s1 starts
            // with an empty list and the rows are a(s1) and b(s1), s1 ends with [a]. A sentence
            // that already holds similar sentences gets none, and rows for unknown ids are
            // ignored.
            if (sentence != null && sentence.getSimilarSentenceList().size() == 0) {
                sentence.addSimilarSentence(similarSentenceDto);
            }
        }
    }

    @Override
    public Page<? extends DuplicateCheckSentence> getSentenceWithSimilarityDoc(DuplicateCheckSentenceQuery query) {
        Page<DuplicateCheckSentenceDto> page = query.getPage(DuplicateCheckSentenceDto.class);
        // Uses the mapper's separate similarity-document query, filling the same Page object with
        // the returned rows.
        List<DuplicateCheckSentenceDto> list = mapper.getSentenceWithSimilarityDoc(query, page);
        page.setRecords(list);
        return page;
    }

}
