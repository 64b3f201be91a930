/*
 * Checks DefautUsageCountPool. A new pool is initialised before each test, counts are kept per
 * pair of source code and data id, and reducing or reading a count never yields less than zero.
 */
package com.garnedor.idp.synchronization.pool;

import com.garnedor.idp.synchronization.dto.UsageDataDto;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The default usage-count pool: counts per source and data id, never below zero.
 */
class DefautUsageCountPoolTest {

    private final DefautUsageCountPool pool = new DefautUsageCountPool();

    @BeforeEach
    void init() {
        pool.init();
    }

    private static UsageDataDto usage(String source, String dataId) {
        return UsageDataDto.builder().sourceCode(source).dataId(dataId).build();
    }

    @Test
    void countsEachDataOfEachSourceApart() {
        // The same source and id pair accumulates (1, then 2), while a different id or a different
        // source starts again at 1.
        assertThat(pool.addUsageCount(usage("rule", "1"))).isEqualTo(1);
        assertThat(pool.addUsageCount(usage("rule", "1"))).isEqualTo(2);
        assertThat(pool.addUsageCount(usage("rule", "2"))).isEqualTo(1);
        assertThat(pool.addUsageCount(usage("scene", "1"))).isEqualTo(1);
        assertThat(pool.getUsageCount(usage("rule", "1"))).isEqualTo(2);
    }

    @Test
    void neverGoesBelowZero() {
        pool.addUsageCount(usage("rule", "1"));
        // After one add the count is 1, so the first reduce returns 0; a second reduce and keys
        // never added also return 0.
        assertThat(pool.reduceUsageCount(usage("rule", "1"))).isZero();
        assertThat(pool.reduceUsageCount(usage("rule", "1"))).isZero();
        assertThat(pool.reduceUsageCount(usage("other", "9"))).isZero();
        assertThat(pool.getUsageCount(usage("unknown", "3"))).isZero();
    }
}
