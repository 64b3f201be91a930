/*
 * Turns numbers that Excel would show in scientific notation, given as a double or as text, into
 * plain integer strings and drops any fractional part.
 */
package com.garnedor.idp.common.excel;

import java.math.BigDecimal;

/**
 * @Description: EXCEL数字转换类
 **/
public class ExcelNumberConverter {



    /**
     * 将超过15位的数字用科学计数法后的数字，转成字符串格式，解决要经超过15位的数字，使用科学计数法后数字失真的问题
     *
     * @param doubleValue 科学计数法数据
     * @return 字符串
     */
    public static String convertScientificNotation(double doubleValue) {
        // BigDecimal.valueOf goes through Double.toString. For example, 1.23456789012E11 gives
        // "123456789012", and 2.9 is truncated toward zero to "2".
        return BigDecimal.valueOf(doubleValue).toBigInteger().toString();
    }


    /**
     * 将超过15位的数字用字符串传递过来，转成超过的数字字符串，解决要经超过15位的数字，使用科学计数法后数字失真的问题
     *
     * @param longValue 科学计数法字符串
     * @return 字符串
     */
    public static String convertScientificNotation(String longValue) {
        try {
            // For example, "1.2345E+20" gives "123450000000000000000". Text that does not parse is
            // returned as is.
            BigDecimal convertData = new BigDecimal(longValue);
            return convertData.toBigInteger().toString();
        } catch (NumberFormatException e) {
            return longValue;
        }
    }

}
