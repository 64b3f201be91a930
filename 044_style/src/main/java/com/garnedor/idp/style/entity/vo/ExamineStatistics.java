/*
 * Tallies document-level issues by severity (suspected, must-change and prompt), plus a count for
 * a named issue type.
 */
package com.garnedor.idp.style.entity.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The counters start at zero only through the no-args constructor; the all-args constructor stores
 * whatever values it is given, including null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExamineStatistics {

    /**
     * 疑似点文档级问题
     */
    private Integer suspectedNum = 0;
    /**
     * 必改点文档级问题
     */
    private Integer mustChangeNum = 0;
    /**
     * 提示点文档级问题
     */
    private Integer promptNum = 0;

    /**
     * 问题类型
     */
    private String pointType;

    /**
     * 问题数量
     */

    private Integer num = 0;

}
