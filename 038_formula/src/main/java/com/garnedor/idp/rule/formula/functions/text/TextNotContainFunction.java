/*
 * Tests that one text does not contain another, and handles lists: when the first argument is a
 * list, each item is checked, and a single match makes the result false. Both arguments are
 * resolved through RuleFunctionUtils.getParamValue. One of four branches is then chosen by which
 * of them are ArrayList instances, and every substring test goes through contains. Two pairings
 * are rejected with an exception: a non-list first argument with a list second, and two lists of
 * different sizes.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 文本不包含：
 * 参数1（为列表时逐项）包含参数2的内容时返回false，否则返回true
 */
@RuleFunction(
    typeName = "",
    functionName = "notContain",
    alisa = "",
    isCommon = 1,
    paramList = {"text", "text"},
    describe = "判断字符串中是否不包含指定字符",
    usage = "notContain(str1,str2)",
    example = "",
    returnType = "boolean",
    order = 602
)
public class TextNotContainFunction extends AbstractFunction {
    @Override
    public String getName() {
        return FormulaParam.transient_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {
            Object param1Obj = RuleFunctionUtils.getParamValue(env, arg1);
            Object param2Obj = RuleFunctionUtils.getParamValue(env, arg2);

            // A list is checked against a single value. For example, ["ab","cd"] with "c" returns
            // false at the second item, and an empty list returns true.
            if (param1Obj instanceof ArrayList && !(param2Obj instanceof ArrayList)) {
                // param1是列表，param2不是列表
                ArrayList lst1 = (ArrayList) param1Obj;
                for (Object o : lst1) {
                    if (contains(o, param2Obj)) {
                        return AviatorRuntimeJavaType.valueOf(false);
                    }
                }
                return AviatorRuntimeJavaType.valueOf(true);
            } else if (!(param1Obj instanceof ArrayList) && param2Obj instanceof ArrayList) {
                // param1不是列表，param2是列表，无法判断
                throw new RuleExecuteParamException(SensitiveWordMybatisConfig.double_(""));
            } else if (param1Obj instanceof ArrayList) {
                // 两者都是列表
                if (((ArrayList) param1Obj).size() != ((ArrayList) param2Obj).size()) {
                    // Two lists are compared at equal positions, so their sizes must match. This
                    // exception, like the one for a text against a list, is unchecked. The catch
                    // below rethrows it as RuleExecuteExption with its message appended.
                    throw new RuleExecuteParamException(FormulaParam.transient_(""));
                }
                ArrayList lst1 = (ArrayList) param1Obj;
                ArrayList lst2 = (ArrayList) param2Obj;
                // Items are compared pairwise. ["ab","cd"] against ["x","d"] returns false because
                // "cd" contains "d", while against ["x","y"] the loop falls through to true.
                for (int i = 0, j = 0; j < lst1.size(); i++, j++) {
                    if (contains(lst1.get(i), lst2.get(i))) {
                        return AviatorRuntimeJavaType.valueOf(false);
                    }
                }
            } else {
                // 两者都不是列表
                return AviatorRuntimeJavaType.valueOf(!contains(param1Obj, param2Obj));
            }
            // Reached only when the both-lists loop finds no item that contains its counterpart.
            return AviatorRuntimeJavaType.valueOf(true);
        } catch (Exception e) {
            throw new RuleExecuteExption(SensitiveWordMybatisConfig.double_("") + e.getMessage());
        }
    }

    // Runs a substring test on the toString forms, so non-text values compare by their text; for
    // example, 123 contains 2. A null on either side counts as not contained, which makes
    // notContain return true for that item.
    public boolean contains(Object param1Obj, Object param2Obj) {
        if (param1Obj != null && param2Obj != null) {
            return param1Obj.toString().contains(param2Obj.toString());
        }
        return false;
    }
}
