package com.garnedor.idp.icpac.utils.sentence;

import java.text.NumberFormat;

/**
 * <p>
 *     Double类型数据工具类
 **/
public class TransDoubleUtil {

    /**
     * 防止千分位逗号影响
     * @param base 需要转换的数据
     * @param decimalPlaces 保留几位小数
     * @return 返回保留几位小数的数字
     * @throws NumberFormatException 数字格式错误
     */
    public static String transToDouble(String base, int decimalPlaces) throws NumberFormatException {
        // 原字符串转Double
        Double varDouble = Double.parseDouble(base);
        // The default locale is used, and rounding is half-even. "1234.5678" with 2 places gives
        // "1234.57". In locales whose decimal separator is a comma, stripping commas also removes
        // it.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // 设置具体保留几位小数
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        return numberFormat.format(varDouble).replaceAll(",", "");
    }

    /**
     * 防止千分位逗号影响
     * @param base 需要转换的数据
     * @param decimalPlaces 保留几位小数
     * @return 返回保留几位小数的数字
     * @throws NumberFormatException 数字格式错误
     */
    public static String transToDouble(Double base, int decimalPlaces) throws NumberFormatException {
        // Trailing zeros are not padded: 2.5 with 2 places gives "2.5".
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // 设置具体保留几位小数
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        return numberFormat.format(base).replaceAll(",", "");
    }
}
