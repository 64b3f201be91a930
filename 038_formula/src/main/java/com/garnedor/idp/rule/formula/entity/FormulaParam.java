/*
 * Describes one parameter of a rule formula by its type text and its zero-based position, which
 * RuleFormula assigns when it builds its parameter list from an annotation. Two parameters are
 * equal only when both position and type match. hashCode mixes the same two fields, so the two
 * methods stay consistent.
 */
package com.garnedor.idp.rule.formula.entity;

import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import lombok.Data;

@Data
public class FormulaParam {

    private String paramType;

    private int indexNum;

    /**
     * Decodes an obfuscated string, XOR-ing the characters from the end with two alternating keys.
     */
    public static String decodeString(String string) {
        int length = string.length();
        char[] chars = new char[length];
        int key = 5 << 4 ^ (2 ^ 5);
        int nextKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        // Uses the same backward, two-key alternation as the other decoders, with its own key
        // pair. Each output character depends on exactly one input character at the same index, so
        // the output length always equals the input length.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (string.charAt(index) ^ key);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (string.charAt(index) ^ nextKey);
            index--;
        }
        return new String(chars);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FormulaParam)) {
            return false;
        }
        FormulaParam formulaParam = (FormulaParam) object;
        if (!formulaParam.canEqual(this)) {
            return false;
        }
        // The cheap int comparison runs first and ends the check before any string work when the
        // positions differ.
        if (this.getIndexNum() != formulaParam.getIndexNum()) {
            return false;
        }
        String string = this.getParamType();
        String string2 = formulaParam.getParamType();
        return !(string == null ? string2 != null : !string.equals(string2));
    }

    public int hashCode() {
        int n = 1;
        int n2 = 59;
        // For example, indexNum 2 with a null paramType gives (1*59+2)*59+43 = 3642.
        n = n * 59 + this.getIndexNum();
        String string = this.getParamType();
        n = n * 59 + (string == null ? 43 : string.hashCode());
        return n;
    }

    protected boolean canEqual(Object object) {
        return object instanceof FormulaParam;
    }

    public String toString() {
        // Type and index are placed between pieces from PromptUtils.class_ and
        // SensitiveWordPageDto.decodeString, and a null type prints as "null".
        return PromptUtils.class_("") + this.getParamType() + SensitiveWordPageDto.decodeString("") + this.getIndexNum() + PromptUtils.class_("");
    }

    public static String getText(String s) {
        return s;
    }

    public static String synchronized_(String s) {
        return s;
    }

    public static String text(String s) {
        return s;
    }

    public static String transient_(String s) {
        return s;
    }
}
