/*
 * Pairs one docx4j num with its AbstractNumWrapper, passing label and level queries on to it with
 * the caller's level and ids; getId gives the numId as a decimal string. Two static string helpers
 * are also here.
 */
package com.garnedor.idp.docparse.parser.docx4j.number;

import java.math.BigInteger;
import java.util.Map;

import org.docx4j.wml.Numbering;

public class NumWrapper {
    private AbstractNumWrapper abstractNumber;
    private Numbering.Num xwpfNum;

    public NumWrapper(Numbering.Num xwpfNum, AbstractNumWrapper abstractWrapper) {
        this.abstractNumber = abstractWrapper;
        this.xwpfNum = xwpfNum;
    }

    public AbstractNumWrapper getAbstractNum() {
        return this.abstractNumber;
    }

    public Map<String, String> getNo(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        return this.abstractNumber.getNo(ilvl, abstractNumId, numId);
    }

    public LvlWrapper getLvl(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        // Passes true as the fourth argument to the abstract wrapper's getLvl.
        return this.abstractNumber.getLvl(ilvl, abstractNumId, numId, true);
    }

    public String getId() {
        return this.xwpfNum.getNumId().toString();
    }

    // XORs each character in place, walking from the end and alternating between two keys
    public static String xorString(String val) {
        // The last character takes firstKey and the keys then alternate toward the front, so for
        // length 3 indices 2 and 0 use firstKey and index 1 uses secondKey; running the result
        // through again restores the input, since XOR undoes itself.
        int length = val.length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 4 ^ 4 << 1;
        int firstKey = 5 << 3 ^ 5;
        int index = length - 1;

        while (index >= 0) {
            chars[index] = (char) (val.charAt(index) ^ firstKey);
            --index;
            // Reached when the length is odd, after index 0 has taken firstKey; an empty string
            // gives an empty result.
            if (index < 0) {
                break;
            }

            chars[index] = (char) (val.charAt(index) ^ secondKey);
            --index;
        }

        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String extends_(String s) {
        return s;
    }
}
