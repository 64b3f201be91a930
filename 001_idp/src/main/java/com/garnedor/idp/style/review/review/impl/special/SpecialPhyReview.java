/*
 * Spring service that reuses SpecialParaReview unchanged, only binding it to the SPECIAL_PHY_UNIT
 * review code.
 */
package com.garnedor.idp.style.review.review.impl.special;

import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 特殊段落
 */
@Service
public class SpecialPhyReview extends SpecialParaReview {

    public SpecialPhyReview() {
        super(ReviewCode.SPECIAL_PHY_UNIT.getCode());
    }
}
