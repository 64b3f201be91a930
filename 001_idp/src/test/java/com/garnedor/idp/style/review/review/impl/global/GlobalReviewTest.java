/*
 * Checks that GlobalReview keeps a rule failed once a run's font differs, even if a later run
 * matches again. Runs of size 12, 14 and 12 are reviewed under one rule code, and the result map
 * is read for that code.
 */
package com.garnedor.idp.style.review.review.impl.global;

import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.style.util.ExportFileUtil;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Full-text consistency of the runs' fonts.
 */
class GlobalReviewTest {

    /**
     * Builds a run with Latin text and the given font size, with every other property left unset.
     */
    private static TextProperty run(int fontSize) {
        TextProperty property = new TextProperty();
        property.setText("Hello");
        property.setFontSize(fontSize);
        return property;
    }

    @Test
    void aLaterWesternRunDoesNotClearAnEarlierFailure() {
        String code = ExportFileUtil.boolean_("");
        List<String> ruleCodes = Collections.singletonList(code);
        Map<String, Boolean> resultMap = new HashMap<>();

        // The 14 breaks consistency with the first 12. The last 12 matches the first run again and
        // must not set the result back to true.
        new GlobalReview().review(ruleCodes, Arrays.asList(run(12), run(14), run(12)), new HashMap<String, Object>(), resultMap);

        assertThat(resultMap.get(code)).isFalse();
    }
}
