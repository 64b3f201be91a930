/*
 * Holds one duplicate-check task's outcome: an error, or the text and image execution results.
 */
package com.garnedor.idp.icpac.core.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckTaskResult {
    private Exception error;
    private Object executionResult;

    private Object imgExecutionResult;

    /**
     * Success only means no error was stored, so null results still count as success.
     */
    public boolean isSuccess() {
        return this.error == null;
    }
}
