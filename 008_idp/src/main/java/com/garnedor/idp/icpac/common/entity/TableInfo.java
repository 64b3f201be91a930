/*
 * Holds one extracted table: its index, its column headers, and its rows as maps keyed by each
 * TabHead's headKey.
 */
package com.garnedor.idp.icpac.common.entity;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TableInfo {
    private Integer index;
    private List<TabHead> tabHeads;
    private List<Map<String, String>> tabData;
}
