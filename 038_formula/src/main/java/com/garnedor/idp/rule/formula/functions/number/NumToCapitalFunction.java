/*
 * Formats one numeric argument as Chinese numerals through hutool's NumberChineseFormatter and
 * returns that text as the formula result. A null value is read as 0, and any failure is rewrapped
 * as a RuleExecuteExption.
 */
package com.garnedor.idp.rule.formula.functions.number;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import cn.hutool.core.convert.NumberChineseFormatter;

import java.util.Map;

/**
 * 数字转为中文字符.
 */
@RuleFunction(typeName = "",
        functionName = "numToCapital",
        alisa = "数字转为中文大写数字",
        isCommon = 0,
        paramList = "text",
        describe = "将阿拉伯小写数字转换为中文大写数字",
        usage = "numToCapital(num)",
        example = "",
        returnType = "number",
        order = 503)
public class NumToCapitalFunction extends AbstractFunction {
    @Override
    public String getName() {
        return RuleFormula.break_("");
    }


    @Override
    public AviatorObject call(Map<String, Object> engineParam, AviatorObject aviatorObject) {
        try {
            Number aviatorObjectNumberValue = FunctionUtils.getNumberValue(aviatorObject, engineParam);
            if (aviatorObjectNumberValue == null) {
                // Without this default, the doubleValue call below would throw on a null argument.
                aviatorObjectNumberValue = 0;
            }
            // The number passes through double, so values beyond double precision are rounded
            // before formatting. The false argument is hutool's flag for traditional characters,
            // which is left off here.
            return AviatorRuntimeJavaType.valueOf(NumberChineseFormatter.format(aviatorObjectNumberValue.doubleValue(), false));
        } catch (Exception e) {
            throw new RuleExecuteExption(PromptOptimizeDto.super_("") + e.getMessage());
        }
    }
}
