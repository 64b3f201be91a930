/*
 * Same pattern as the format review: a Spring service that runs SpecialParaReview's checks under
 * the SPECIAL_NUM code.
 */
package com.garnedor.idp.style.review.review.impl.special;

import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 特殊段落-数字
 */
@Service
public class SpecialNumReview extends SpecialParaReview {

    public SpecialNumReview() {
        super(ReviewCode.SPECIAL_NUM.getCode());
    }
}
