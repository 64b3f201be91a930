package com.garnedor.idp.config.mybatis.datascope;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The data scope condition goes into the WHERE of the select, or the select does not run.
 */
class SqlDataScopeSqlHelperTest {

    @Test
    void theConditionJoinsTheWhere() {
        assertThat(SqlDataScopeSqlHelper.injectDataScopeCondition("SELECT id FROM idp_scene s WHERE s.name = ?", "creator = '5'"))
                .isEqualTo("SELECT id FROM idp_scene s WHERE s.creator = '5' AND s.name = ?");
    }

    @Test
    void aSelectTheParserCannotReadDoesNotRunUnfiltered() {
        // PostgreSQL's WINDOW clause is beyond the parser
        assertThatThrownBy(() -> SqlDataScopeSqlHelper.injectDataScopeCondition(
                "SELECT id, rank() OVER w FROM idp_scene WINDOW w AS (ORDER BY id)", "creator = '5'"))
                .isInstanceOf(IllegalStateException.class);
    }
}
