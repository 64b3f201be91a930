/*
 * Describes one table column: its title, the key for its values in each row map, and their data
 * type.
 */
package com.garnedor.idp.icpac.common.entity;

import lombok.Data;

@Data
public class TabHead {
    /**
     * 表格行标题
     */
    private String headName;
    /**
     * 表格对应值key
     */
    private String headKey;
    /**
     * 数据类型（number/string/date）
     */
    private String dataType;

}
