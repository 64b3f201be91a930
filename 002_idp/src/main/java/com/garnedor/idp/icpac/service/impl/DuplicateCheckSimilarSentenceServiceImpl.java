/*
 * Stores, pages, reduces, updates and deletes similar-sentence rows for a duplicate check through
 * a MyBatis-Plus service. saveBatch converts DTOs to entities and hands them to insertInBatches,
 * which opens its own SqlSession from the injected factory and writes rows through raw JDBC with
 * manual commits. Reads go through the mapper's getSimilaritySentence; getMaxSimilaritySentence
 * reduces its output to one row per sentence id. The update and delete methods use
 * LambdaQueryWrapper conditions with the inherited list, updateBatchById and remove.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckSimilarSentenceService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckBidDocumentManagerController;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;
import com.garnedor.idp.icpac.mapper.DuplicateCheckSimilaritySentenceMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckSimilarSentenceServiceImpl extends ServiceImpl<DuplicateCheckSimilaritySentenceMapper, DuplicateCheckSimilarSentence> implements DuplicateCheckSimilarSentenceService {

    /**
     * Mapper used for the custom getSimilaritySentence query; the inherited ServiceImpl methods
     * work alongside it.
     */
    @Resource
    private DuplicateCheckSimilaritySentenceMapper duplicateCheckSimilaritySentenceMapper;
    /**
     * Factory used only by insertInBatches to open a session whose JDBC connection it drives
     * directly.
     */
    @Resource
    private SqlSessionFactory sqlSessionFactory;

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckSimilarSentenceServiceImpl.class);


    @Override
    public void saveBatch(List<DuplicateCheckSimilarSentenceDto> similarSentenceDto) {
        // A null or empty list is logged and returns without opening a session.
        if (CollectionUtils.isEmpty(similarSentenceDto)) {
            log.info(DuplicateCheckBidDocumentManagerController.continue_(""));
            return;
        }
        List<DuplicateCheckSimilarSentence> similarSentences = DuplicateCheckSimilarSentence.toEntity(similarSentenceDto);
        this.insertInBatches(similarSentences);

        log.info(IDuplicateCheckDataController.abstract_(""), similarSentences.size());
    }

    @Override
    public Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery query) {
        boolean pageFlag = query.isPageFlag();
        // The same Page object is returned in both branches, with its records replaced by the
        // query results.
        Page page = query.getPage(DuplicateCheckSimilarSentenceDto.class);
        List<DuplicateCheckSimilarSentenceDto> results;
        Page result;
        if (pageFlag) {
            results = duplicateCheckSimilaritySentenceMapper.getSimilaritySentence(query, page);
            result = page;
        } else {
            // With paging off, the mapper gets a null page and the page size is set to the row
            // count. For example, 42 rows give size 42, and a null result gives size 0.
            results = duplicateCheckSimilaritySentenceMapper.getSimilaritySentence(query, null);
            page.setSize(results == null ? 0 : results.size());
            result = page;
        }
        result.setRecords(results);
        return page;
    }

    /**
     * Splits the rows into chunks of up to 3000 and builds one SQL text per chunk from continue_
     * and abstract_ text plus each entity's fields. Each chunk is executed and committed on its
     * own, so chunks committed before an SQLException stay stored.
     */
    private void insertInBatches(List<DuplicateCheckSimilarSentence> similarSentences) {
        long startTime =  System.currentTimeMillis();
        int size = similarSentences.size();
        int maxBatchSize = 3000;
        int batchCount = size / maxBatchSize;
        // One extra chunk always follows the division. For example, 7000 rows give 7000/3000 + 1 =
        // 3 chunks (0–2999, 3000–5999, 6000–6999). 6000 rows also give 3, and the third chunk
        // stays empty.
        batchCount += 1; // 处理除不尽情况
        SqlSession session = null;
        Connection connection = null;
        PreparedStatement statement = null;

        try {
            session = sqlSessionFactory.openSession();
            connection = session.getConnection();
            // Auto-commit is off, so nothing is stored until the commit after each chunk.
            connection.setAutoCommit(false);

            // index persists across chunks, so each chunk resumes where the previous one stopped.
            int index = 0;
            String sql;
            for (int i = 0; i < batchCount; i++) {
                StringBuilder values = new StringBuilder(DuplicateCheckBidDocumentManagerController.continue_(""));
                final int sqlLength = values.length();
                // j is reassigned from index after each row, and the loop stops at the list end or
                // at 3000 × (i + 1). For example, chunk i = 1 covers indexes 3000 up to 5999.
                for (int j = index, maxIndex = maxBatchSize * (i + 1); j < size && index < maxIndex; j = index) {
                    DuplicateCheckSimilarSentence similarSentence = similarSentences.get(index);
                    String word = similarSentence.getSentence();
                    // The sentence is rewritten only when it contains abstract_'s text; replaceAll
                    // treats continue_'s text as a regular expression.
                    if (word.contains(IDuplicateCheckDataController.abstract_(""))) {
                        word = word.replaceAll(DuplicateCheckBidDocumentManagerController.continue_(""), IDuplicateCheckDataController.abstract_(""));
                    }
                    values.append(
                            DuplicateCheckBidDocumentManagerController.continue_("")).append(similarSentence.getId()).append(IDuplicateCheckDataController.abstract_(""))
                            .append(similarSentence.getResultId()).append(DuplicateCheckBidDocumentManagerController.continue_(""))
                            .append(word).append(IDuplicateCheckDataController.abstract_("")).append(similarSentence.getLocation()).append(DuplicateCheckBidDocumentManagerController.continue_("")).append(similarSentence.getSentenceIndex()).append(IDuplicateCheckDataController.abstract_(""))
                            .append(similarSentence.getSimilarity())
                            .append(DuplicateCheckBidDocumentManagerController.continue_("")).append(similarSentence.getSentenceId())
                            .append(IDuplicateCheckDataController.abstract_("")).append(similarSentence.getBelongChapter()).append(DuplicateCheckBidDocumentManagerController.continue_(""))
                            .append(similarSentence.getDocumentSentenceId())
                            .append(IDuplicateCheckDataController.abstract_("")).append(similarSentence.getDocId()).append(DuplicateCheckBidDocumentManagerController.continue_("")).append(similarSentence.getFileName())
                            .append(IDuplicateCheckDataController.abstract_(""));
                    index++;
                }
                // An empty trailing chunk, such as the third one for 6000 rows, leaves the builder
                // at its starting length and is skipped.
                if (values.length() > sqlLength) {
                    // Cuts the builder at the last occurrence of continue_'s text before the
                    // statement is prepared.
                    sql = values.substring(0, values.lastIndexOf(DuplicateCheckBidDocumentManagerController.continue_("")));
                    statement = connection.prepareStatement(sql);
                    // The statement has no parameters, so addBatch followed by executeBatch runs
                    // the assembled text once.
                    statement.addBatch();
                    statement.executeBatch();
                    connection.commit();  // 手动提交事务
                    statement.clearBatch();  // 清理语句
                }
            }
        } catch (SQLException e) {
            log.error(DuplicateCheckBidDocumentManagerController.continue_(""), e);
            // The SQLException is logged and rethrown unchecked after the finally block has closed
            // the resources.
            throw new RuntimeException(e);
        } finally {
            // 尝试关闭 PreparedStatement
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignored) {
                }
            }
            // 尝试关闭 Connection
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
            // 关闭 SqlSession
            if (session != null) {
                session.close();
            }
            long endTime = System.currentTimeMillis();
            long durationMillis = endTime - startTime;
            // Elapsed time is logged in whole seconds by integer division. For example, 2500 ms
            // logs as 2.
            log.info(IDuplicateCheckDataController.abstract_(""), durationMillis / 1000);
        }
    }

    @Override
    public List<DuplicateCheckSimilarSentenceDto> getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery query) {
        // A missing or empty sentence-id list returns an empty list without querying.
        if (CollectionUtils.isEmpty(query.getSentenceIds())) {
            return new ArrayList<>();
        }
        List<DuplicateCheckSimilarSentenceDto> dtos = duplicateCheckSimilaritySentenceMapper.getSimilaritySentence(query, null);
        Map<String, DuplicateCheckSimilarSentenceDto> map = new HashMap<>();
        for (DuplicateCheckSimilarSentenceDto dto : dtos) {
            String key = dto.getSentenceId();
            DuplicateCheckSimilarSentenceDto bean = map.get(key);
            // Keeps the row with the highest similarity for each sentence id. For example, 0.7
            // followed by 0.9 leaves 0.9, and an equal later value does not replace the earlier
            // one because the comparison is strict.
            if (bean == null || Double.compare(bean.getSimilarity(), dto.getSimilarity()) < 0) {
                map.put(key, dto);
            }
        }
        // The result order follows HashMap iteration, not the query order.
        return new ArrayList<>(map.values());
    }

    /**
     * Looks up the stored rows for the given entities, copies their ids onto the entities and
     * updates them by id. Entities with no match are removed from the caller's list, so that list
     * must be mutable.
     */
    @Override
    public void updateByResultIdAndSentenceId(List<DuplicateCheckSimilarSentence> sentenceDtos) {
        List<String> resultIds = new ArrayList<>();
        List<String> sentenceIds = new ArrayList<>();
        List<String> documentSentenceIds = new ArrayList<>();
        for (DuplicateCheckSimilarSentence sentenceDto : sentenceDtos) {
            resultIds.add(sentenceDto.getResultId());
            sentenceIds.add(sentenceDto.getSentenceId());
            documentSentenceIds.add(sentenceDto.getDocumentSentenceId());
        }
        // These lists are empty only when the input list is empty, and then nothing is queried.
        if (CollectionUtils.isEmpty(resultIds) || CollectionUtils.isEmpty(sentenceIds) || CollectionUtils.isEmpty(documentSentenceIds)) {
            return;
        }
        LambdaQueryWrapper<DuplicateCheckSimilarSentence> wrapper = new LambdaQueryWrapper<>();
        // The three IN conditions are independent, so the result can contain rows whose id
        // combination appears in no single input entity. The key map below narrows the matches to
        // result id plus sentence id.
        wrapper.in(DuplicateCheckSimilarSentence::getResultId, resultIds);
        wrapper.in(DuplicateCheckSimilarSentence::getSentenceId, sentenceIds);
        wrapper.in(DuplicateCheckSimilarSentence::getDocumentSentenceId, documentSentenceIds);
        List<DuplicateCheckSimilarSentence>  entities = list(wrapper);
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        Map<String, DuplicateCheckSimilarSentence> entityMap = new HashMap<>();
        for (DuplicateCheckSimilarSentence entity : entities) {
            // When several stored rows share a result id and sentence id, the last one listed
            // wins.
            entityMap.put(entity.getResultId() + DuplicateCheckBidDocumentManagerController.continue_("") + entity.getSentenceId(), entity);
        }
        Iterator<DuplicateCheckSimilarSentence> iterator = sentenceDtos.iterator();
        while (iterator.hasNext()) {
            DuplicateCheckSimilarSentence sentenceDto = iterator.next();
            DuplicateCheckSimilarSentence entity = entityMap.get(sentenceDto.getResultId() + IDuplicateCheckDataController.abstract_("") + sentenceDto.getSentenceId());
            if (entity != null) {
                sentenceDto.setId(entity.getId());
            }else {
                iterator.remove();
            }
        }
        if (CollectionUtils.isNotEmpty(sentenceDtos)) {
            // Only entities that received a stored id reach updateBatchById.
            updateBatchById(sentenceDtos);
        }
    }

    @Override
    public void deleteByResultIds(List<String> resultIds) {
        // Returning early on null or empty input means remove is never called without a result-id
        // condition.
        if (CollectionUtils.isEmpty(resultIds)) {
            return;
        }
        LambdaQueryWrapper<DuplicateCheckSimilarSentence> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DuplicateCheckSimilarSentence::getResultId, resultIds);
        remove(wrapper);
    }
}
