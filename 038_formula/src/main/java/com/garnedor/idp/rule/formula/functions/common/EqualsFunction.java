/*
 * Aviator function that compares two resolved arguments for equality, choosing list handling by
 * which side is an ArrayList. A list against a single value is true only when every element equals
 * that value. Two lists use ArrayList.equals, and two plain values go to RuleFunctionUtils.eq.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RuleFunction(typeName = "",
        functionName = "eq", alisa = "",
        isCommon = 1, paramList = {"text,number,date","text,number,date"},
        describe = "判断传入参数的值是否相等",
        usage = "eq(obj,obj)", example = "eq('str','str1')，返回false", returnType = "boolean", order = 301)
public class EqualsFunction extends AbstractFunction {
    private static final Logger log = LoggerFactory.getLogger(EqualsFunction.class);

    public EqualsFunction() {
    }
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {
            Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
            Object param2 = RuleFunctionUtils.getParamValue(env, arg2);

            // Example: eq([1,1], 1) checks 1 against 1 twice and returns true; eq([1,2], 1) stops
            // at 2 and returns false.
            if (param1 instanceof ArrayList && !(param2 instanceof ArrayList)) {
                return AviatorRuntimeJavaType.valueOf(allEqual((ArrayList<?>)param1,param2));
            }
            // The arguments are swapped so that allEqual always receives the list first.
            if (!(param1 instanceof ArrayList) && param2 instanceof ArrayList) {
                return AviatorRuntimeJavaType.valueOf(allEqual((ArrayList<?>)param2,param1));
            }
            // Both are lists here, so equality is ArrayList.equals: same size and element-wise
            // equals, not RuleFunctionUtils.eq.
            if (param1 instanceof ArrayList) {
                return AviatorRuntimeJavaType.valueOf(Objects.equals(param1, param2));
            }

            return AviatorRuntimeJavaType.valueOf(RuleFunctionUtils.eq(param1, param2));
        } catch (Exception e) {
            // The error is logged with its stack trace, then rethrown with the cause's message
            // appended.
            log.error(PromptUtils.text(""),e);
            throw new RuleExecuteExption(SensitiveWordMybatisConfig.text("") + e.getMessage());
        }
    }

    public String getName() {
        return SensitiveWordMybatisConfig.text("");
    }

    // Returns true for an empty list because the loop never runs. Otherwise it stops at the first
    // element that RuleFunctionUtils.eq rejects.
    private Object allEqual(ArrayList<?> param1, Object param2) {
        boolean flag = true;
        for (Object param : param1) {
            flag = RuleFunctionUtils.eq(param, param2);
            if (!flag) {
                break;
            }
        }
        return flag;
    }
}
