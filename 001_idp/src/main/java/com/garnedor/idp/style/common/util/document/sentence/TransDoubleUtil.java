/*
 * Formats a number, given as a Double or as text, to at most digts fraction digits with the
 * default-locale number format, then strips every match of the ConfigDocClassController.long_
 * regex from the result.
 */
package com.garnedor.idp.style.common.util.document.sentence;

import com.garnedor.idp.style.controller.ConfigDocClassController;

import java.text.NumberFormat;

public class TransDoubleUtil {

    /**
     * 把double型转换为小数点后可保留位数的形式
     * @param digts as:0、1、2......
     */
    public static String transToDouble(Double num, int digts) throws NumberFormatException {
        // Example: transToDouble(3.14159, 2) formats as 3.14 before the replacement; shorter
        // values are not padded, so 2.5 stays 2.5.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(digts);//设置保留位数 （默认保留3位 有误差）
        return nf.format(num).replaceAll(ConfigDocClassController.long_(""),"");
    }

    /**
     * 把String型转换为小数点后可保留位数的形式
     * @param digts as:0、1、2......
     */
    public static String transToDouble(String num, int digts) throws NumberFormatException {
        // Text that is not a number makes parseDouble throw NumberFormatException before any
        // formatting.
        Double dv = Double.parseDouble(num);
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(digts);
        return nf.format(dv).replaceAll(ConfigDocClassController.long_(""),"");
    }

}
