/*
 * Stateless class whose only member, catch_, returns its string argument unchanged.
 */
package com.garnedor.idp.extract.domain.dto;

/**
 * 提取字段文件
 */
public class ExtractItemFileDto {

    public static String catch_(String s) {
        return s;
    }
}
