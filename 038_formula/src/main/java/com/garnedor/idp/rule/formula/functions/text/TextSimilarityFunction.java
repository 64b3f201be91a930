/*
 * Scores how similar two texts are with Hutool's TextSimilarity.similar and returns the score to
 * the formula as a number. Both arguments are resolved to strings from the env map before scoring.
 */
package com.garnedor.idp.rule.formula.functions.text;

import cn.hutool.core.text.TextSimilarity;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;

import java.util.Map;

/**
 * 计算两段文本的相似度
 */
@RuleFunction(
    typeName = "",
    functionName = "similarity",
    alisa = "",
    isCommon = 0,
    paramList = {"text", "text"},
    describe = "判断参数一和参数二的文本相似度",
    usage = "similarity(str1,str2)",
    example = "",
    returnType = "number",
    order = 608
)
public class TextSimilarityFunction extends AbstractFunction {
    @Override
    public String getName() {
        return RuleExecuteParamException.private_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {
            String s1 = FunctionUtils.getStringValue(arg1, env);
            String s2 = FunctionUtils.getStringValue(arg2, env);

            // A null on either side returns the integer 0 rather than a double. Callers see an
            // integer in that case and a double otherwise, so comparisons should treat the result
            // as a plain number.
            if (s1 == null || s2 == null) {
                return AviatorRuntimeJavaType.valueOf(0);
            }

            // The double from TextSimilarity.similar is passed back as it is, without rounding or
            // scaling.
            double sim = TextSimilarity.similar(s1, s2);
            return AviatorRuntimeJavaType.valueOf(sim);
        } catch (Exception e) {
            // Any failure is rethrown as RuleExecuteExption. The original message is appended
            // after the prefix from RuleExecuteExption.new_.
            throw new RuleExecuteExption(RuleExecuteExption.new_("") + e.getMessage());
        }
    }
}
