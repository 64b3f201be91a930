/*
 * Reports whether a whole text matches a regular expression, as a boolean formula function. Both
 * arguments are resolved to strings from the env map, and a null in either one returns false.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;

import java.util.Map;

@RuleFunction(
    typeName = "",
    functionName = "regularMatch",
    alisa = "",
    isCommon = 1,
    paramList = {"text", "text"},
    describe = "返回文本根据正则表达式是否能匹配到文本",
    usage = "",
    example = "regularMatch(\"str\",\"regular\"),返回值false",
    returnType = "boolean",
    order = 610
)
public class TextRegularMatchFunction extends AbstractFunction {
    @Override
    public String getName() {
        return PromptOptimizeDto.super_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        String text = FunctionUtils.getStringValue(arg1, env);
        String reg = FunctionUtils.getStringValue(arg2, env);

        if (text == null || reg == null) {
            return AviatorRuntimeJavaType.valueOf(false);
        }

        // String.matches must match the entire text, not just a part of it: "abc" against "b" is
        // false, while against ".*b.*" it is true. An invalid pattern throws
        // PatternSyntaxException, and since there is no catch here, it reaches the engine
        // unchanged.
        return AviatorRuntimeJavaType.valueOf(text.matches(reg));
    }
}
