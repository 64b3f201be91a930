/*
 * Checks SimHashUtil only by ordering: identical texts must score exactly 1.0, and a one-character
 * insertion must score above an unrelated sentence. No exact fingerprint values are fixed.
 */
package com.garnedor.idp.rule.formula.util;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class SimHashUtilTest {

    @Test
    void sameTextsAreFullySimilarAndCloseTextsMoreThanFarOnes() {
        String text = "甲方应于合同签订后十日内支付全部货款";
        assertThat(SimHashUtil.getSimhashSimlar(text, text)).isEqualTo(1.0);
        double close = SimHashUtil.getSimhashSimlar(text, "甲方应于合同签订后十五日内支付全部货款");
        double far = SimHashUtil.getSimhashSimlar(text, "乙方负责设备的安装调试与售后维护工作");
        assertThat(close).isGreaterThan(far);
    }
}
