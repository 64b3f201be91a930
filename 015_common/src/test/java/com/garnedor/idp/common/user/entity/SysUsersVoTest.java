package com.garnedor.idp.common.user.entity;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A user's text form, as logs print it, keeps its account but not its credentials.
 */
class SysUsersVoTest {

    @Test
    void theTextFormHidesThePasswordAndTheTotpKey() {
        SysUsersVo user = new SysUsersVo();
        user.setUserAccount("alice");
        user.setPassword("pw-hash-123");
        user.setTotpKey("totp-secret-456");
        String text = user.toString();
        assertTrue(text.contains("alice"));
        assertFalse(text.contains("pw-hash-123"));
        assertFalse(text.contains("totp-secret-456"));
    }
}
