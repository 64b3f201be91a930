/*
 * Aviator function that answers whether the first argument lies between the second and third. It
 * hands the whole test to RuleFunctionUtils.between and wraps the result as an Aviator boolean.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;
import com.garnedor.idp.rule.formula.util.SensitiveWordUtil;

import java.util.Map;

@RuleFunction(typeName = "",
        functionName = "between", alisa = "",
        isCommon = 0, paramList = {"number,date", "number,date", "number,date"},
        describe = "判断参数一是否在参数二和参数三之间，支持数字，日期", usage = "between(num,num1,num2)", example = "between('2','2','5')，返回true;", returnType = "boolean", order = 309)
public class BetweenFunction extends AbstractFunction {
    public BetweenFunction() {
    }

    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2, AviatorObject arg3) {
        try {
            // Resolving the arguments against env and comparing the numbers or dates both happen
            // inside the helper; nothing is converted here.
            Boolean between = RuleFunctionUtils.between(env, arg1, arg2, arg3);
            return AviatorRuntimeJavaType.valueOf(between);
        } catch (Exception e) {
            // Any failure, including an unsupported type, becomes a RuleExecuteExption; the
            // original exception and its message are not passed on.
            throw new RuleExecuteExption(SensitiveWordUtil.text(""));
        }
    }

    public String getName() {
        // Aviator registers the function under the name returned here.
        return RuleFormula.text("");
    }
}
