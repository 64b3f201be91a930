/*
 * Computes the mean of its arguments for the Aviator formula engine as a BigDecimal with two
 * decimal places. variadicCall resolves each argument, expands ArrayList values into their
 * elements and feeds each one to addValue. Any failure comes back as a RuleExecuteExption.
 */
package com.garnedor.idp.rule.formula.functions.number;

import com.googlecode.aviator.runtime.function.AbstractVariadicFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;

/**
 * 均值函数.
 */
@RuleFunction(typeName = "",
        functionName = "average",
        alisa = "",
        isCommon = 0,
        paramList = "number*",
        describe = "",
        usage = "average(num,num)",
        example = "average('1','1')，返回值1",
        returnType = "number",
        order = 502)
public class AverageFunction extends AbstractVariadicFunction {

    /**
     * Adds one value to the running total. A null is skipped. A Number is converted through its
     * string form, so a double such as 0.1 stays exactly 0.1. Any other type throws
     * RuleExecuteParamException with the value in its message.
     */
    private BigDecimal addValue(BigDecimal sum, Object value) {
        if (value == null) {
            return sum;
        }
        if (value instanceof Number) {
            sum = sum.add(new BigDecimal(String.valueOf(value)));
        } else {
            throw new RuleExecuteParamException(SensitiveWordController.else_("") + value + RuleExecuteExption.new_(""));
        }
        return sum;
    }

    @Override
    public AviatorObject variadicCall(Map<String, Object> engineParam, AviatorObject... aviatorObjects) {
        try{
            BigDecimal sum = BigDecimal.valueOf(0);
            int size = 0;
            for (AviatorObject aviatorObject : aviatorObjects) {
                Object object = RuleFunctionUtils.getParamValue(engineParam, aviatorObject);
                // Only java.util.ArrayList is expanded; other collections reach addValue as a
                // single value and are rejected there.
                if (object instanceof ArrayList) {
                    ArrayList<?> arrayList = (ArrayList<?>) object;
                    size += arrayList.size();
                    for (Object value : arrayList) {
                        sum = addValue(sum, value);
                    }
                } else {
                    size++;
                    sum = addValue(sum, object);
                }

            }
            // Example: average(1, 2, [3, 4]) gives 10 / 4 = 2.50, and 2 / 3 rounds HALF_UP to
            // 0.67. With no arguments the divisor falls back to 1, so the result is 0.00 and no
            // ArithmeticException is thrown.
            return AviatorRuntimeJavaType.valueOf(sum.divide(BigDecimal.valueOf(size > 0?size:1),2, RoundingMode.HALF_UP));
        }catch (Exception e){
            throw new RuleExecuteExption(RuleExecuteExption.new_("") + e.getMessage());
        }
    }

    public String getName() {
        return SensitiveWordController.else_("");
    }

}
