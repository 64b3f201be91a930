/*
 * Registers the shared JSON field lookup of ObjectGetAbstractFunction under the name
 * objectGetNumber. The value comes back as stored in the JSON; no numeric conversion happens here.
 */
package com.garnedor.idp.rule.formula.functions.objects;

import com.garnedor.idp.rule.formula.annotation.RuleFunction;

/**
 * 获取对象属性中的指定参数的值对象.
 */
@RuleFunction(typeName = "对象信息提取",
        functionName = "objectGetNumber",
        alisa = "",
        isCommon = 0,
        paramList = "object,text,text",
        describe = "从提取对象中获取指定字段的数值属性",
        usage = "objectGetNumber(object,text,text)",
        example = "",
        returnType = "number",
        order = 996)
public class ObjectGetNumberFunction extends ObjectGetAbstractFunction {
    /**
     * Matches the functionName in the annotation above.
     */
    private static final String NAME = "objectGetNumber";

    @Override
    public String getName() {
        return NAME;
    }
}
