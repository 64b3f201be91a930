/*
 * Each subclass registers itself in WordReviewFactory under its reviewNo when it is constructed,
 * so callers can look it up by that code.
 */
package com.garnedor.idp.style.review.review;

import com.garnedor.idp.style.api.service.WordReview;

/**
 * <p>
 * 抽象word文档解析
 * </p>
 *
 */
public abstract class AbstractWordReview implements WordReview {

    public AbstractWordReview(String reviewNo){
        WordReviewFactory.register(reviewNo,this);
    }
}
