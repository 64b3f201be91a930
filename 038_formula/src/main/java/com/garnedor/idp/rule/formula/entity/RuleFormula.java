/*
 * Describes a rule function for callers: its type, name, alias, return type, parameters,
 * descriptive text, usage, example, a commonness flag and a sort order. The constructor copies
 * these from a RuleFunction annotation. It turns the annotation's array of parameter type strings
 * into FormulaParam entries indexed from zero. equals and hashCode cover every field, and the
 * parameter list is compared through FormulaParam's own equals.
 */
package com.garnedor.idp.rule.formula.entity;

import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class RuleFormula {

    private String typeName;

    private String functionName;

    private String returnType;
    /**
     * 别名
     */
    private String alisa;

    private int isCommon;

    /**
     * Built in annotation order, so each entry's indexNum equals its position in the list.
     */
    private List<FormulaParam> paramList;

    /**
     * Normally the length of the annotation's parameter array. The constructor sets it to -1 in
     * the single-marked-parameter case, so it does not always equal paramList.size().
     */
    private int paramNum;

    private String describe;

    private String usage;

    private String example;

    /**
     * Copied from the annotation and included in equals and hashCode, so two formulas that differ
     * only in order are unequal.
     */
    private int order;

    /**
     * Decodes an obfuscated string, XOR-ing the characters from the end with two alternating keys.
     */
    public static String decodeString(String string) {
        int length = string.length();
        char[] chars = new char[length];
        // A 5-character input is XOR-ed with key, nextKey, key, nextKey, key from index 0 to 4,
        // because the loop starts at the end with key.
        int key = 5 << 3 ^ 4;
        int nextKey = (2 ^ 5) << 4;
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
        if (!(object instanceof RuleFormula)) {
            return false;
        }
        RuleFormula ruleFormula = (RuleFormula) object;
        if (!ruleFormula.canEqual(this)) {
            return false;
        }
        // The int fields are compared first, then each reference field with a null-safe test: two
        // nulls match, but a null and a non-null do not.
        if (this.getIsCommon() != ruleFormula.getIsCommon()) {
            return false;
        }
        if (this.getParamNum() != ruleFormula.getParamNum()) {
            return false;
        }
        if (this.getOrder() != ruleFormula.getOrder()) {
            return false;
        }
        String string = this.getTypeName();
        String string2 = ruleFormula.getTypeName();
        if (string == null ? string2 != null : !string.equals(string2)) {
            return false;
        }
        String string3 = this.getFunctionName();
        String string4 = ruleFormula.getFunctionName();
        if (string3 == null ? string4 != null : !string3.equals(string4)) {
            return false;
        }
        String string5 = this.getAlisa();
        String string6 = ruleFormula.getAlisa();
        if (string5 == null ? string6 != null : !string5.equals(string6)) {
            return false;
        }
        List<FormulaParam> formulaParamList = this.getParamList();
        List<FormulaParam> formulaParamList2 = ruleFormula.getParamList();
        // List equality compares elements pairwise in order, so the same parameters in a different
        // order make two formulas unequal.
        if (formulaParamList == null ? formulaParamList2 != null : !formulaParamList.equals(formulaParamList2)) {
            return false;
        }
        String string7 = this.getDescribe();
        String string8 = ruleFormula.getDescribe();
        if (string7 == null ? string8 != null : !string7.equals(string8)) {
            return false;
        }
        String string9 = this.getUsage();
        String string10 = ruleFormula.getUsage();
        if (string9 == null ? string10 != null : !string9.equals(string10)) {
            return false;
        }
        String string11 = this.getExample();
        String string12 = ruleFormula.getExample();
        if (string11 == null ? string12 != null : !string11.equals(string12)) {
            return false;
        }
        String string13 = this.getReturnType();
        String string14 = ruleFormula.getReturnType();
        return !(string13 == null ? string14 != null : !string13.equals(string14));
    }

    protected boolean canEqual(Object object) {
        return object instanceof RuleFormula;
    }

    public int hashCode() {
        int n = 1;
        int n2 = 59;
        // Uses the same fields as equals and counts each null reference as 43, so equal formulas
        // always get equal hashes.
        n = n * 59 + this.getIsCommon();
        n = n * 59 + this.getParamNum();
        n = n * 59 + this.getOrder();
        String string = this.getTypeName();
        n = n * 59 + (string == null ? 43 : string.hashCode());
        String string2 = this.getFunctionName();
        n = n * 59 + (string2 == null ? 43 : string2.hashCode());
        String string3 = this.getAlisa();
        n = n * 59 + (string3 == null ? 43 : string3.hashCode());
        List<FormulaParam> formulaParamList = this.getParamList();
        n = n * 59 + (formulaParamList == null ? 43 : formulaParamList.hashCode());
        String string4 = this.getDescribe();
        n = n * 59 + (string4 == null ? 43 : string4.hashCode());
        String string5 = this.getUsage();
        n = n * 59 + (string5 == null ? 43 : string5.hashCode());
        String string6 = this.getExample();
        n = n * 59 + (string6 == null ? 43 : string6.hashCode());
        String string7 = this.getReturnType();
        n = n * 59 + (string7 == null ? 43 : string7.hashCode());
        return n;
    }

    public String toString() {
        // Fields are printed between separators from FormulaParam.decodeString and
        // RuleExecuteExption.new_, used in turn. The parameter list is printed through
        // List.toString, which calls each FormulaParam's toString.
        return FormulaParam.decodeString("") + this.getTypeName() + RuleExecuteExption.new_("") + this.getFunctionName() + FormulaParam.decodeString("") + this.getAlisa() + RuleExecuteExption.new_("") + this.getIsCommon() + FormulaParam.decodeString("") + this.getParamList() + RuleExecuteExption.new_("") + this.getParamNum() + FormulaParam.decodeString("") + this.getDescribe() + RuleExecuteExption.new_("") + this.getUsage() + FormulaParam.decodeString("") + this.getExample() + RuleExecuteExption.new_("") + this.getOrder() + FormulaParam.decodeString("") + this.getReturnType() + RuleExecuteExption.new_("");
    }

    public RuleFormula(RuleFunction ruleFunction) {
        this.setTypeName(ruleFunction.typeName());
        this.setFunctionName(ruleFunction.functionName());
        this.setAlisa(ruleFunction.alisa());
        this.setIsCommon(ruleFunction.isCommon());
        List<FormulaParam> formulaParamList = new ArrayList<FormulaParam>();
        // The count is set before the loop so that the special case inside it can override it.
        this.setParamNum((ruleFunction.paramList()).length);
        int n = 0;
        while (n < (ruleFunction.paramList()).length) {
            FormulaParam formulaParam = new FormulaParam();
            // The special case needs all three conditions: the entry contains the marker from
            // RuleExecuteExption.new_, the entry is not exactly FormulaParam.decodeString's
            // result, and the function declares exactly one parameter. With two or more
            // parameters, a marked entry keeps its marker.
            if ((ruleFunction.paramList())[n].contains(RuleExecuteExption.new_("")) && !FormulaParam.decodeString("").equals((ruleFunction.paramList())[n]) && (ruleFunction.paramList()).length == 1) {
                // String.replace removes every occurrence of the marker. paramNum becomes -1 even
                // though paramList still holds one entry.
                formulaParam.setParamType((ruleFunction.paramList())[n].replace(RuleExecuteExption.new_(""), ""));
                this.setParamNum(-1);
            } else {
                formulaParam.setParamType((ruleFunction.paramList())[n]);
            }
            // indexNum is taken from n before the increment, so the first parameter gets 0 and the
            // third gets 2.
            formulaParam.setIndexNum(n);
            ++n;
            formulaParamList.add(formulaParam);
        }
        this.setDescribe(ruleFunction.describe());
        this.setUsage(ruleFunction.usage());
        this.setExample(ruleFunction.example());
        this.setReturnType(ruleFunction.returnType());
        // The list is attached only after it is fully built. A zero-length annotation array leaves
        // paramNum at 0 and attaches an empty list, not null.
        this.setParamList(formulaParamList);
        this.setOrder(ruleFunction.order());
    }

    public static String break_(String s) {
        return s;
    }

    public static String byte_(String s) {
        return s;
    }

    public static String text(String s) {
        return s;
    }
}
