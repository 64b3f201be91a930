/*
 * Holds one static helper, interface_, which returns its argument unchanged.
 */
package com.garnedor.idp.datacenter.datasource.entity.dto;

/**
 * 数据源dto（此处只有字符串解码）
 */
public class DataSourceDto {

    public static String interface_(String s) {
        return s;
    }
}
