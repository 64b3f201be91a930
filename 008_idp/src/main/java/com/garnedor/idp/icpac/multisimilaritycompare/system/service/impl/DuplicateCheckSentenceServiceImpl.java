/*
 * Stores and reads the sentences found during duplicate-text checking, along with the similar
 * sentences matched to each one. saveBatch gathers every sentence's similar sentences and writes
 * the sentences through a chunked JDBC batch. It then hands the similar sentences to the
 * similar-sentence service, which writes them the same way on its own connection. Read methods run
 * mapper queries with or without a page. Two of them also attach to each sentence its single
 * highest-scoring similar sentence, fetched in one call for all sentence ids on hand.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckSentenceMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSimilarSentenceService;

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

/**
 * <p>
 * 重复文本检测-语句实现类
 * </p>
 */
@Service
public class DuplicateCheckSentenceServiceImpl extends ServiceImpl<DuplicateCheckSentenceMapper, DuplicateCheckSentence> implements DuplicateCheckSentenceService {
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckSentenceServiceImpl.class);

    @Resource
    private DuplicateCheckSentenceMapper mapper;

    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    /**
     * Used only by insertBatch, which opens its own session to get a plain JDBC connection with
     * manual commits.
     */
    @Resource
    private SqlSessionFactory sqlSessionFactory;

    @Override
    public void saveBatch(List<DuplicateCheckSentenceDto> sentenceDtoList) {
        if (CollectionUtils.isEmpty(sentenceDtoList)) {
            return;
        }
        // The similar sentences of all DTOs are flattened into one list so they can be written in
        // one call after the sentence rows. Sentence rows are committed before the similar rows
        // are written, so a failure in the second insert leaves the sentence rows stored.
        List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();
        for (DuplicateCheckSentenceDto sentenceDto : sentenceDtoList) {
            similarSentenceList.addAll(sentenceDto.getSimilarSentenceList());
        }
        List<DuplicateCheckSentence> baseResults = DuplicateCheckSentence.toEntity(sentenceDtoList);
        insertBatch(baseResults);
        similarSentenceService.saveBatch(similarSentenceList);
    }

    /**
     * Writes the rows in chunks of commitSize, executing and committing each chunk separately.
     * Chunks already committed stay stored if a later chunk fails, and the SQLException is
     * rethrown unchecked.
     */
    private void insertBatch(List<DuplicateCheckSentence> baseResults) {
        long startTime = System.currentTimeMillis();
        // 参数绑定写入，避免语句内容拼接进SQL
        String sql = "INSERT INTO idp_icpac_duplicate_check_sentence (id, doc_id, sentence,location,sentence_index,file_name,ignore_flag,belong_chapter) values (?,?,?,?,?,?,?,?)";
        SqlSession sqlSession = null;
        Connection connection=null;
        PreparedStatement statement=null;
        int size = baseResults.size();
        int commitSize = 3000;//一次批量操作提交的数量，可调整
        // This gives one more pass than there are full chunks: 7000 rows give 3 passes covering
        // 0-2999, 3000-5999 and 6000-6999, and 6000 rows also give 3 passes, the last adding
        // nothing.
        int commitCount=size/commitSize+1;
        try {
            sqlSession = sqlSessionFactory.openSession();
            connection=sqlSession.getConnection();
            // Manual commit mode makes each chunk one transaction rather than one per row.
            connection.setAutoCommit(false);
            statement = connection.prepareStatement(sql);
            int index=0;
            for (int i = 0; i < commitCount; i++) {
                int batchStart = index;
                // This is the exclusive upper index for the pass, while index carries on from
                // where the previous pass stopped.
                int newCommitSize = commitSize*(i+1);
                for(;index<size && index<newCommitSize;index++){
                    DuplicateCheckSentence checkSentence = baseResults.get(index);
                    statement.setString(1, Objects.toString(checkSentence.getId(), null));
                    statement.setString(2, Objects.toString(checkSentence.getDocId(), null));
                    statement.setString(3, checkSentence.getSentence());
                    // Objects.toString with a null default binds a null field as SQL NULL.
                    statement.setString(4, Objects.toString(checkSentence.getLocation(), null));
                    statement.setString(5, Objects.toString(checkSentence.getSentenceIndex(), null));
                    statement.setString(6, Objects.toString(checkSentence.getFileName(), null));
                    statement.setString(7, Objects.toString(checkSentence.getIgnoreFlag(), null));
                    statement.setString(8, Objects.toString(checkSentence.getBelongChapter(), null));
                    statement.addBatch();
                }
                // Skips an empty pass, such as the third pass for 6000 rows or the only pass for
                // an empty list.
                if(index > batchStart) {
                    statement.executeBatch();
                    statement.clearBatch();
                    connection.commit();
                }
            }

        } catch (SQLException e) {
            log.error("插入出错,", e);
            throw new RuntimeException(e);
        } finally{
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
            // Elapsed time is logged in whole seconds, truncated, so 1999 ms logs 1.
            log.info("插入结束,耗费时间：{}", (System.currentTimeMillis() - startTime) / 1000);
        }
    }

    /**
     * Looks up every sentence of the given documents, deletes those rows by id and returns the
     * deleted ids. An empty or null list returns an empty list without querying.
     */
    @Override
    public List<String> deleteByDocIds(List<String> docIds) {
        if (CollectionUtils.isEmpty(docIds)) {
            return new ArrayList<>();
        }
        LambdaQueryWrapper<DuplicateCheckSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckSentence::getDocId, docIds);
        List<DuplicateCheckSentence> sentenceList = list(wrapper);
        List<String> ids = sentenceList.stream()
                .map(DuplicateCheckSentence::getId)
                .collect(Collectors.toList());
        removeByIds(ids);
        return ids;
    }

    /**
     * The page built from the query is passed to the mapper and then receives the mapper's rows as
     * its records.
     */
    @Override
    public Page<? extends DuplicateCheckSentence> getSentenceList(DuplicateCheckSentenceQuery query) {
        Page<DuplicateCheckSentenceDto> page = query.getPage(DuplicateCheckSentenceDto.class);
        List<DuplicateCheckSentenceDto> list = mapper.getSentenceList(query, page);
        page.setRecords(list);
        return page;
    }

    /**
     * A null page makes the same mapper query run unpaged.
     */
    @Override
    public List<DuplicateCheckSentenceDto> getSentenceListNoPage(DuplicateCheckSentenceQuery query) {
        return mapper.getSentenceList(query, null);
    }

    /**
     * The entity carries only the id and the new flag, and updateById matches the row by that id.
     */
    @Override
    public void updateIgnoreSentence(String sentenceId, String ingoreFlag) {
        DuplicateCheckSentence sentence = new DuplicateCheckSentence();
        sentence.setIgnoreFlag(ingoreFlag);
        sentence.setId(sentenceId);
        updateById(sentence);
    }

    /**
     * Runs the same paged query as getSentenceList, then attaches each row's best similar
     * sentence. An empty page is returned without its records being set.
     */
    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentencePage(DuplicateCheckSentenceQuery sentenceQuery) {
        Page<DuplicateCheckSentenceDto> page = sentenceQuery.getPage(DuplicateCheckSentenceDto.class);
        List<DuplicateCheckSentenceDto> sentenceList = mapper.getSentenceList(sentenceQuery, page);
        if (CollectionUtils.isEmpty(sentenceList)) {
            return page;
        }
        getMaxSimilaritySentence(sentenceList);
        page.setRecords(sentenceList);
        return page;
    }

    /**
     * This is the unpaged counterpart, and an empty result gives a new empty list.
     */
    @Override
    public List<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery sentenceQuery) {
        List<DuplicateCheckSentenceDto> sentenceList = getSentenceListNoPage(sentenceQuery);
        if (CollectionUtils.isEmpty(sentenceList)) {
            return new ArrayList<>();
        }
        getMaxSimilaritySentence(sentenceList);
        return sentenceList;
    }

    /**
     * Fills the sentences in place. It builds an id-to-sentence map, asks the similar-sentence
     * service for the highest-similarity match of each id, and attaches each match to its
     * sentence. If two sentences share an id, the later one owns the map entry and alone receives
     * the match. Sentences with no match keep an empty similar list.
     */
    private void getMaxSimilaritySentence(List<DuplicateCheckSentenceDto> sentenceList) {
        List<String> sentenceIdList = new ArrayList<>();
        Map<String, DuplicateCheckSentenceDto> idObjMap = new HashMap<>();
        for (DuplicateCheckSentenceDto sentenceDto : sentenceList) {
            sentenceIdList.add(sentenceDto.getId());
            idObjMap.put(sentenceDto.getId(), sentenceDto);
        }
        DuplicateCheckSimilarSentenceQuery similarSentenceQuery = new DuplicateCheckSimilarSentenceQuery();
        similarSentenceQuery.setSentenceIds(sentenceIdList);
        List<DuplicateCheckSimilarSentenceDto> similarSentenceList = similarSentenceService.getMaxSimilaritySentence(similarSentenceQuery);
        for (DuplicateCheckSimilarSentenceDto similarSentenceDto : similarSentenceList) {
            String sentenceId = similarSentenceDto.getSentenceId();
            DuplicateCheckSentenceDto sentence = idObjMap.get(sentenceId);
            // Only a sentence whose similar list is still empty takes a match, so each ends with
            // at most one attached here. Matches whose sentence id is not in this list are
            // dropped.
            if (sentence != null && sentence.getSimilarSentenceList().size() == 0) {
                sentence.addSimilarSentence(similarSentenceDto);
            }
        }
    }

    /**
     * Follows the same paging pattern as getSentenceList, using the mapper's similarity-document
     * query.
     */
    @Override
    public Page<? extends DuplicateCheckSentence> getSentenceWithSimilarityDoc(DuplicateCheckSentenceQuery query) {
        Page<DuplicateCheckSentenceDto> page = query.getPage(DuplicateCheckSentenceDto.class);
        List<DuplicateCheckSentenceDto> list = mapper.getSentenceWithSimilarityDoc(query, page);
        page.setRecords(list);
        return page;
    }


}
