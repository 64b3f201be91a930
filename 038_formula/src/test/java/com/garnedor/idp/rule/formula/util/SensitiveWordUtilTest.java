/*
 * Fills a SensitiveWordUtil with three words, one nested inside another. It then checks the order
 * in which findAll reports them and the answer contains gives for texts with and without a word.
 */
package com.garnedor.idp.rule.formula.util;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.assertj.core.api.Assertions.assertThat;

class SensitiveWordUtilTest {

    @Test
    void findsEveryWordOfTheLibraryInTheText() {
        SensitiveWordUtil util = new SensitiveWordUtil();
        util.addWords(Arrays.asList("机密", "绝密文件", "密文"));

        // each word is reported where it ends, overlapping ones too
        assertThat(util.findAll("这是绝密文件，不是机密")).containsExactly("密文", "绝密文件", "机密");
        assertThat(util.contains("公开的合同")).isFalse();
        assertThat(util.contains("含有机密")).isTrue();
    }
}
