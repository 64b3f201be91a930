/*
 * Scores how similar two texts are with SimHashUtil.getSimhashSimlar, as a number-returning
 * formula function. Both arguments are resolved to strings from the env map and passed straight to
 * that utility.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.SimHashUtil;

import java.util.Map;

/**
 * 基于SimHash计算两段文本的相似度
 */
@RuleFunction(
    typeName = "",
    functionName = "simHash",
    alisa = "",
    isCommon = 0,
    paramList = {"text", "text"},
    describe = "判断参数一和参数二的文本相似度",
    usage = "simHash(str1,str2)",
    example = "",
    returnType = "number",
    order = 609
)
public class TextSimHashFunction extends AbstractFunction {
    @Override
    public String getName() {
        return SensitiveWordController.else_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {
            String s1 = FunctionUtils.getStringValue(arg1, env);
            String s2 = FunctionUtils.getStringValue(arg2, env);

            // A null on either side scores 0, wrapped as an integer. A computed score keeps
            // whatever numeric type the utility returns, so formulas comparing the result should
            // treat both as plain numbers.
            if (s1 == null || s2 == null) {
                return AviatorRuntimeJavaType.valueOf(0);
            }

            return AviatorRuntimeJavaType.valueOf(SimHashUtil.getSimhashSimlar(s1, s2));
        } catch (Exception e) {
            // Failures in reading the arguments or in the utility are rethrown as
            // RuleExecuteExption. The original message is kept after the prefix from
            // SensitiveWordPageDto.catch_.
            throw new RuleExecuteExption(SensitiveWordPageDto.catch_("") + e.getMessage());
        }
    }
}
