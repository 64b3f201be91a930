/*
 * Aviator function that returns the character count of its single argument, read as a string with
 * FunctionUtils.getStringValue. A null string counts as 0, and any failure is rethrown as
 * RuleExecuteExption.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;

import java.util.Map;

/**
 * <p>
 * 返回字符串文本长度-不支持多个参数
 *
 * </p>
 */
@RuleFunction(
        typeName = "",
        functionName = "len",
        alisa = "",
        describe = "返回字符串的字符个数",
        paramList = {"text"},
        example = "len(\"str\"),返回值3",
        usage = "",
        returnType = "number",
        isCommon = 0,
        order = 607
)
public class TextLenFunction extends AbstractFunction {

    @Override
    public String getName() {
        return FormulaParam.transient_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1) {
        try {
            String arg = FunctionUtils.getStringValue(arg1, env);

            // Null is answered directly so that length is never called on it.
            if (arg == null){
                return AviatorRuntimeJavaType.valueOf(0);
            }
            // String.length counts UTF-16 units, so a character outside the Basic Multilingual
            // Plane, such as many emoji, adds 2, while each common Chinese character adds 1.
            return AviatorRuntimeJavaType.valueOf(arg.length());
        } catch (Exception e) {
            // The message joins the prefix from PromptOptimizeDto.super_("") with the cause's
            // message.
            throw new RuleExecuteExption(PromptOptimizeDto.super_("")+e.getMessage());
        }
    }

}
