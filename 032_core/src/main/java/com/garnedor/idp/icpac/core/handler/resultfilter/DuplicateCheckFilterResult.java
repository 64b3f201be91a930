/*
 * Outcome of one result filter check; Lombok supplies accessors and both constructors.
 */
package com.garnedor.idp.icpac.core.handler.resultfilter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckFilterResult {

    // 是否符合要求
    private boolean satisfy;

    // 如果不符合要求, 说明原因
    private String excludeReason;
}
