/*
 * Adds all its arguments for the Aviator formula engine and returns the exact BigDecimal total,
 * without rounding. Each argument is resolved through RuleFunctionUtils.getParamValue, and
 * ArrayList values are expanded into their elements. The add method accumulates each number and
 * rejects anything that is not numeric. Any exception is rewrapped as a RuleExecuteExption.
 */
package com.garnedor.idp.rule.formula.functions.number;

import com.googlecode.aviator.runtime.function.AbstractVariadicFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/**
 * 求和函数.
 */
@RuleFunction(typeName = "",
        functionName = "sum",
        alisa = "",
        isCommon = 0,
        paramList = "number*",
        describe = "函数使所有以参数形式给出的数字相加并返回和",
        usage = "sum(num,num)",
        example = "",
        returnType = "number",
        order = 501)
public class SumFunction extends AbstractVariadicFunction {
    @Override
    public AviatorObject variadicCall(Map<String, Object> engineParam, AviatorObject... aviatorObjects) {
        try{
            BigDecimal sum = BigDecimal.valueOf(0);
            int size = 0;
            for (AviatorObject aviatorObject : aviatorObjects) {
                Object object = RuleFunctionUtils.getParamValue(engineParam, aviatorObject);
                // Only java.util.ArrayList is expanded; other collection types go to add as a
                // single value and throw there.
                if (object instanceof ArrayList) {
                    ArrayList<?> arrayList = (ArrayList<?>) object;
                    size += arrayList.size();
                    for (Object value : arrayList) {
                        sum = add(sum,value);
                    }
                } else {
                    size++;
                    sum = add(sum,object);
                }

            }
            // Example: sum(1, [2.50, null], 3) gives 6.50. The null element is skipped, and
            // BigDecimal keeps the largest scale among the addends.
            return AviatorRuntimeJavaType.valueOf(sum);
        }catch (Exception e){
            throw new RuleExecuteExption(SensitiveWordPageDto.catch_("") + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return RuleExecuteParamException.private_("");
    }
    /**
     * Converts each Number through its string form, so doubles keep their printed decimal value. A
     * null returns the sum unchanged, and any other type throws RuleExecuteParamException naming
     * the value.
     */
    private BigDecimal add(BigDecimal sum, Object value) {
        if (value == null) {
            return sum;
        }
        if (value instanceof Number) {
            sum = sum.add(new BigDecimal(String.valueOf(value)));
        } else {
            throw new RuleExecuteParamException(RuleExecuteParamException.private_("") + value + SensitiveWordPageDto.catch_(""));
        }
        return sum;
    }
}
