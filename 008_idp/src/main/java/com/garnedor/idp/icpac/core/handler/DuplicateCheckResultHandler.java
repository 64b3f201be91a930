/*
 * Callback contract that receives one finished duplicate-check result and may throw any exception.
 */
package com.garnedor.idp.icpac.core.handler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;

public interface DuplicateCheckResultHandler {
    void handleResult(DuplicateCheckResult result) throws Exception;
}
