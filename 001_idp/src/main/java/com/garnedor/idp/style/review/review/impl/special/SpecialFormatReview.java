/*
 * Registers a Spring-managed review that takes all of its checking from SpecialParaReview and only
 * supplies the SPECIAL_FORMAT review code.
 */
package com.garnedor.idp.style.review.review.impl.special;

import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 特殊段落-格式
 */
@Service
public class SpecialFormatReview extends SpecialParaReview {

    public SpecialFormatReview() {
        super(ReviewCode.SPECIAL_FORMAT.getCode());
    }
}
