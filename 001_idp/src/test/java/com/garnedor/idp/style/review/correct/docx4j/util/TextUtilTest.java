package com.garnedor.idp.style.review.correct.docx4j.util;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Cutting the suffix after the last number of a level text.
 */
class TextUtilTest {

    @Test
    void aTextWithoutANumberIsCutNoFurtherThanItsStart() {
        assertThat(TextUtil.removeSuffix("ab", "、")).isEmpty();
    }
}
