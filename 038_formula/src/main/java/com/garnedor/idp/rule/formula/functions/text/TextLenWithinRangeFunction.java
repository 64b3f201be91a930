/*
 * Checks whether a text's character count falls inside a range, as the formula function described
 * by the annotation below. Aviator calls call with three arguments: the text, the lower bound and
 * the upper bound. Each is resolved against the env map, and the answer goes back to the engine as
 * a wrapped boolean. A missing argument yields false rather than an error.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.PromptUtils;

import java.util.Map;

@RuleFunction(
    typeName = "",
    functionName = "lenWithinRange",
    alisa = "字符个数是否在指定区间",
    isCommon = 1,
    paramList = {"text", "number", "number"},
    describe = "判断字符串中字符个数是否在指定区间",
    usage = "lenWithinRange(str,num1,num2)",
    example = "lenWithinRange(\"str\",50,500)，返回false",
    returnType = "boolean",
    order = 606
)
public class TextLenWithinRangeFunction extends AbstractFunction {
    @Override
    public String getName() {
        return PromptUtils.class_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2, AviatorObject arg3) {
        try {
            String text = FunctionUtils.getStringValue(arg1, env);
            Number min = FunctionUtils.getNumberValue(arg2, env);
            Number max = FunctionUtils.getNumberValue(arg3, env);

            if (text == null || min == null || max == null) {
                return AviatorRuntimeJavaType.valueOf(false);
            }

            // Both bounds are inclusive and cut to int, so a bound of 2.9 acts as 2. Length counts
            // UTF-16 chars. For example, "str" has length 3, so lenWithinRange("str",50,500) fails
            // 3 >= 50 and returns false, while bounds 1 and 3 return true. A min above max always
            // gives false.
            return AviatorRuntimeJavaType.valueOf(
                    text.length() >= min.intValue() &&
                            text.length() <= max.intValue()
            );
        } catch (Exception e) {
            // Any failure while reading or converting the arguments is rethrown as
            // RuleExecuteExption, with the original message after the prefix from
            // RuleExecuteParamException.private_.
            throw new RuleExecuteExption(RuleExecuteParamException.private_("") + e.getMessage());
        }
    }
}
