/*
 * Looks up every SimilarityResult row whose task id equals the given value, using the list method
 * that MyBatis-Plus ServiceImpl provides with a single equality condition.
 */
package com.garnedor.idp.icpac.similaritycompare.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;
import com.garnedor.idp.icpac.similaritycompare.mapper.SimilarityResultMapper;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityResultService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SimilarityResultServiceImpl extends ServiceImpl<SimilarityResultMapper, SimilarityResult> implements ISimilarityResultService {
    private static final Logger log = LoggerFactory.getLogger(SimilarityResultServiceImpl.class);

    @Override
    public List<SimilarityResult> getAllResult(String taskId) {
        LambdaQueryWrapper<SimilarityResult> resultQuery = new LambdaQueryWrapper<>();
        // This is an exact match on task id, and a task with no results gives an empty list rather
        // than null.
        resultQuery.eq(SimilarityResult::getTaskId,taskId);
        return list(resultQuery);
    }
}
