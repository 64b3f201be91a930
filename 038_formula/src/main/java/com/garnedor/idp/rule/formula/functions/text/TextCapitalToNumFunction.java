/*
 * Aviator function that converts an uppercase Chinese money amount in its single argument into a
 * number with Hutool's NumberChineseFormatter.chineseMoneyToNumber. The argument is read as a
 * string through Aviator's FunctionUtils.getStringValue. The converted value is wrapped as a
 * runtime Java object for the expression.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import cn.hutool.core.convert.NumberChineseFormatter;
import com.garnedor.idp.rule.formula.util.PromptUtils;

import java.util.Map;

/**
 * <p>
 * 中文大写数字金额转阿拉伯数字
 *
 * </p>
 */
@RuleFunction(
        typeName = "",
        functionName = "capitalToNum",
        alisa = "中文大写数字金额转为数字",
        describe = "将中文大写数字转换为阿拉伯数字",
        paramList = {"text"},
        example = "capitalToNum(\"一万两千五百元\")，返回值12500",
        usage = "capitalToNum(str)",
        returnType = "number",
        isCommon = 0,
        order = 605
)
public class TextCapitalToNumFunction extends AbstractFunction {

    @Override
    public String getName() {
        return PromptUtils.class_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1) {
        try {
            String capitalStr = FunctionUtils.getStringValue(arg1, env);

            return AviatorRuntimeJavaType.valueOf(NumberChineseFormatter.chineseMoneyToNumber(capitalStr));
        } catch (Exception e) {
            // Any failure in reading or converting is rethrown as RuleExecuteExption. Its message
            // is the prefix from RuleExecuteParamException.private_("") followed by the cause's
            // message, so a cause without a message appends the text null.
            throw new RuleExecuteExption(RuleExecuteParamException.private_("")+e.getMessage());
        }
    }
}
