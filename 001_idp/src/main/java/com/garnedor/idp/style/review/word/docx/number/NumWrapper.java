/*
 * Pairs a docx4j Num with the AbstractNumWrapper resolved for it, and sends number-text and level
 * lookups on to that abstract wrapper. When NumFactory builds the pair, Nums that share an
 * abstract id share one abstract wrapper. decode is a standalone static string helper.
 */
package com.garnedor.idp.style.review.word.docx.number;

import java.math.BigInteger;
import java.util.Map;

import org.docx4j.wml.Numbering;

/**
 * 实现功能: 编号实体类包装类
 */
public class NumWrapper {

    private AbstractNumWrapper abstractNumber;
    private Numbering.Num xwpfNum;

    public Map<String, String> getNo(int repeat,BigInteger numId,BigInteger ilvl) {
    	return abstractNumber.getNo(repeat,numId,ilvl);
    }

    public LvlWrapper getLvl(int repeat,BigInteger numId,BigInteger ilvl){
        return abstractNumber.getLvl(repeat,numId,ilvl,true);
    }

    public AbstractNumWrapper getAbstractNum() {
        return abstractNumber;
    }

    public String getId() {
        // Decimal string of the numId, matching NumFactory's cache key.
        return xwpfNum.getNumId().toString();
    }

    public NumWrapper(Numbering.Num num, AbstractNumWrapper abstractNum) {
        this.xwpfNum = num;
        this.abstractNumber = abstractNum;
    }

    /**
     * Walks from the last character backward, XORing each one with 81 and 47 in turn. For length
     * 3, index 2 uses 81, index 1 uses 47 and index 0 uses 81. The result has the same length, and
     * applying it twice returns the input.
     */
    public static String decode(String str) {
        int length = str.length();
        char[] chars = new char[length];
        int lastKey = 81;
        int prevKey = 47;

        // 从末尾开始，交替使用两个密钥异或
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (str.charAt(i) ^ lastKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (str.charAt(i) ^ prevKey);
        }
        return new String(chars);
    }
}
