/*
 * Checks the runs TextDiffUtil.diffMain returns by writing them as one compact string, such as
 * "E[same]".
 */
package com.garnedor.idp.common.util;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;

class TextDiffUtilTest {

    /**
     * Each run becomes its operation's first letter followed by its text in brackets; DELETE [二]
     * becomes "D[二]".
     */
    private static String script(List<TextDiffUtil.Diff> diffs) {
        return diffs.stream().map(d -> d.operation.name().charAt(0) + "[" + d.text + "]").collect(Collectors.joining());
    }

    @Test
    void reportsExactlyTheChangedRuns() {
        TextDiffUtil util = new TextDiffUtil();
        // 0 removes the time limit, so the engine does not stop early with a coarser diff and the
        // expected script holds.
        util.Diff_Timeout = 0;
        List<TextDiffUtil.Diff> diffs = util.diffMain("投标人须具有二级资质，工期为90天。", "投标人须具有一级资质，工期为90天，质保两年。");
        // Only the changed character and the added clause come out as separate runs. The unchanged
        // text between them stays in EQUAL runs.
        assertThat(script(diffs)).isEqualTo("E[投标人须具有]D[二]I[一]E[级资质，工期为90天]I[，质保两年]E[。]");
    }

    @Test
    void equalTextsGiveOneEqualRunAndEmptyTextsNone() {
        TextDiffUtil util = new TextDiffUtil();
        assertThat(script(util.diffMain("same", "same"))).isEqualTo("E[same]");
        // Two empty texts give no runs at all, not one empty EQUAL run.
        assertThat(util.diffMain("", "")).isEmpty();
        assertThat(script(util.diffMain(null, "new"))).isEqualTo("I[new]");
    }
}
