/*
 * Holds settings for matching one table, with per-column header constraints. getRealConfigOfTable
 * overwrites columns_indexs, replace_chars, sim_str and sim_rate from header_constraints,
 * table_title and header_rate, so those four fields hold derived values only after it runs.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.table;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
@AllArgsConstructor
public class TableConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String index_trend;
    private int index_start;
    private int index_end;
    private String replace_chars;
    private String sim_str;
    private String tb_title;
    private double sim_rate;
    private String columns_type;
    private String columns_indexs;
    private String table_title;
    private List<TableHeadConfig> header_constraints;
    private String header_rate;
    private String key;
    private String lineDirection;

    public TableConfig(){
        header_constraints = new ArrayList<>();

    }

    /**
     * 由表头约束、表标题和表头相似度推导出列索引、相似字符串和相似度。
     */
    public void getRealConfigOfTable(){
        // Head names are joined by "|", so heads A and B give "A|B", and an empty list gives an
        // empty string.
        columns_indexs  = header_constraints.stream().map(TableHeadConfig::getHead_name).collect(Collectors.joining("|"));
        replace_chars = "";
        sim_str = table_title;
        // A null or non-numeric header_rate throws here.
        sim_rate = Double.parseDouble(header_rate);
    }


}
