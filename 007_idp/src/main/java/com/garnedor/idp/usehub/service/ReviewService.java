/*
 * Declares two ways to run a review from the same request object, differing only in what they
 * return.
 */
package com.garnedor.idp.usehub.service;

import com.garnedor.idp.usehub.entity.dto.ReviewExecuteDto;

import java.util.Map;

public interface ReviewService {

    /**
     * 执行审阅任务
     * @param reviewExecuteDto 请求参数
     * @return 执行结果
     */
    Map<String,Object> executeReview(ReviewExecuteDto reviewExecuteDto);

    /**
     * Takes the same request as executeReview but returns a Long instead of a map.
     */
    Long execute(ReviewExecuteDto reviewExecuteDto);
}
