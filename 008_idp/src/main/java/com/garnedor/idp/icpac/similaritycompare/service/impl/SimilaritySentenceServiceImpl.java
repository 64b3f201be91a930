/*
 * Follows the links between similarity sentences, results and tasks: a sentence points to a result
 * through its result id, and a result points to a task through its task id. One method walks
 * upward from a sentence to its task with three primary-key lookups. The other walks downward,
 * collecting every result id for a task and then fetching all sentences attached to any of those
 * results.
 */
package com.garnedor.idp.icpac.similaritycompare.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilaritySentence;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.mapper.SimilaritySentenceMapper;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityResultService;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilaritySentenceService;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityTaskService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SimilaritySentenceServiceImpl extends ServiceImpl<SimilaritySentenceMapper, SimilaritySentence> implements ISimilaritySentenceService {
    private static final Logger log = LoggerFactory.getLogger(SimilaritySentenceServiceImpl.class);
    @Resource
    private ISimilarityResultService resultService;
    @Resource
    private ISimilarityTaskService taskService;

    @Override
    public SimilarityTask getTaskBySentenceId(String sentenceId) {
        // Each lookup needs the row before it, so they run in order: the sentence, then its
        // result, then that result's task.
        SimilaritySentence sentence = getById(sentenceId);
        // 根据句子的 resultId 获取结果
        SimilarityResult result = resultService.getById(sentence.getResultId());
        // 获取任务信息
        return  taskService.getById(result.getTaskId());
    }

    @Override
    public List<SimilaritySentence> getSentencesOfSameTask(String taskId) {
        //  获取所有根据taskID映射的结果信息
        LambdaQueryWrapper<SimilarityResult> resultQuery = new LambdaQueryWrapper<>();
        resultQuery.eq(SimilarityResult::getTaskId,taskId);
        List<SimilarityResult> resultList = resultService.list(resultQuery);
        // 从resultList 中提取所有的id
        List<String> resultIds = resultList.stream().map(SimilarityResult::getId).collect(Collectors.toList());
        // 根据resultID 查询所有
        LambdaQueryWrapper<SimilaritySentence> sentenceQuery = new LambdaQueryWrapper();
        sentenceQuery.in(SimilaritySentence::getResultId,resultIds);
        // When the task has no results, the method returns an empty list without running the
        // sentence query, so no IN condition with zero values is sent.
        if(resultIds == null || resultIds.isEmpty()) return new ArrayList<>();
        return list(sentenceQuery);
    }
}
