/*
 * Pins DocUtil.queryString: null gives an empty string, spaces are trimmed, and % and _ get a
 * backslash for LIKE.
 */
package com.garnedor.idp.dm.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DocUtilTest {

    @Test
    void queryStringTrimsAndEscapesLikeWildcards() {
        assertEquals("", DocUtil.queryString(null));
        assertEquals("合同", DocUtil.queryString("  合同 "));
        assertEquals("a\\%b\\_c", DocUtil.queryString("a%b_c"));
    }
}
