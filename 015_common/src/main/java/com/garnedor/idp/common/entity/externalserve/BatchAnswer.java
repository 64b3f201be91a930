/*
 * Holds one answer string together with its matching docs, each a key-value map.
 */
package com.garnedor.idp.common.entity.externalserve;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class BatchAnswer {
    private String answer;
    private List<Map<String, Object>> docs;
}
