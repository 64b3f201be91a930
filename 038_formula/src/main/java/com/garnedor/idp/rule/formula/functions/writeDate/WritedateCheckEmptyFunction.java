/*
 * Implements an Aviator rule function that resolves its one argument and returns a boolean read
 * from it. A missing value gives false; otherwise the value is converted through JSON and a single
 * flag is read from the resulting object. getName supplies the name under which expressions call
 * the function.
 */
package com.garnedor.idp.rule.formula.functions.writeDate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

/**
 * 校验手写日期是否非空（参数一非空）
 */
@RuleFunction(
        typeName = "writedate",
        functionName = "writedateCheckEmpty",
        alisa = "手写日期是否非空",
        isCommon = 1,
        order = 401,
        describe = "判断参数一（手写日期）是否为空",
        usage = "writedate(param)",
        paramList = "param",
        example = "",
        returnType = "boolean"
)
public class WritedateCheckEmptyFunction extends AbstractFunction {
    @Override
    public AviatorObject call(Map<String, Object> map, AviatorObject aviatorObject) {
        Object value = RuleFunctionUtils.getParamValue(map, aviatorObject);
        // A null resolved value returns false at once, before any JSON conversion.
        if (value == null) {
            return AviatorRuntimeJavaType.valueOf(false);
        }
        // Serializing and then parsing turns a bean or map into a JSONObject, so the flag is read
        // the same way whatever the value's type.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(value));
        // getBoolean converts the stored entry to a Boolean, which Aviator wraps as the result.
        return AviatorRuntimeJavaType.valueOf(jsonObject.getBoolean(FormulaParam.getText("")));
    }

    @Override
    public String getName() {
        // Aviator uses this name to bind the function to calls in expressions.
        return RuleExecuteExption.getString("");
    }
}
