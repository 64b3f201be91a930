/*
 * Registers the shared JSON field lookup of ObjectGetAbstractFunction under the name
 * objectGetString. The value comes back as stored in the JSON; no conversion to text happens here.
 */
package com.garnedor.idp.rule.formula.functions.objects;

import com.garnedor.idp.rule.formula.annotation.RuleFunction;

/**
 * 获取对象属性中的指定参数的值对象.
 */
@RuleFunction(typeName = "对象信息提取",
        functionName = "objectGetString",
        alisa = "获取指定字段文本属性",
        isCommon = 0,
        paramList = "object,text,text",
        usage = "objectGetString(text,text,text)",
        describe = "从提取对象中获取指定字段的文本属性",
        example = "",
        returnType = "text",
        order = 998)
public class ObjectGetStringFunction extends ObjectGetAbstractFunction {
    /**
     * Matches the functionName in the annotation above.
     */
    private static final String NAME = "objectGetString";

    @Override
    public String getName() {
        return NAME;
    }
}
