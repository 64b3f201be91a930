/*
 * Checks that NumReview judges a chapter number against the chapter setting for the character
 * after the number, not against the general list setting. The number here is followed by a tab
 * while the chapter setting asks for a space, so a complaint is expected.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;

import static com.garnedor.idp.style.review.correct.util.CorrectSuffUtil.int_;
import static org.assertj.core.api.Assertions.assertThat;

/**
 * The character after a number against the configured one.
 */
class NumReviewTest {

    @Test
    void aChapterNumberFollowsTheChapterSetting() {
        ExtractSettings rule = new ExtractSettings();
        // 通用列项：编号后为制表符；章编号：编号后为空格
        rule.setListIndent1(int_(""));
        rule.setBhbtChapterEnable(int_(""));
        rule.setBhbtIndentationValue("空格");
        WordNumberInfo numberInfo = new WordNumberInfo();
        // 编号后为制表符
        numberInfo.setTypeOfCharAfterNum(0);

        // The last argument is the same helper value used for the rule fields. A non-empty
        // complaint is the only sign of the mismatch the test looks for.
        ReviewResult result = new NumReview().review(rule, numberInfo, new ArrayList<>(), int_(""));

        assertThat(result.getComplain()).isNotEmpty();
    }
}
