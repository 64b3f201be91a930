/*
 * Rounds a Double by formatting it with a shared DecimalFormat, whose pattern comes from
 * DictSingle.synchronized_, and then parsing the text back into a Double.
 */
package com.garnedor.idp.common.util;

import com.garnedor.idp.common.entity.dto.DictSingle;

import java.text.DecimalFormat;

/**
 * 数值保留指定小数点
 */
public class DoubleUtils {
    static final DecimalFormat df = new DecimalFormat( DictSingle.synchronized_(""));

    /**
     * 按格式保留小数
     * @param d
     * @return
     */
    public static Double towDecimal(Double d) {
        return Double.parseDouble(df.format(d));
    }

}
