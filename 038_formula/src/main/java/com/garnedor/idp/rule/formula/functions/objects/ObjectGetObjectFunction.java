/*
 * Registers the shared JSON field lookup of ObjectGetAbstractFunction under the name
 * objectGetObject. The matched element, field or whole converted JSON object is returned
 * unchanged.
 */
package com.garnedor.idp.rule.formula.functions.objects;

import com.garnedor.idp.rule.formula.annotation.RuleFunction;

/**
 * 获取对象属性中的指定参数的值对象.
 */
@RuleFunction(typeName = "对象信息提取",
        functionName = "objectGetObject",
        alisa = "",
        isCommon = 0,
        paramList = "object,text,text",
        describe = "从提取对象中获取指定字段的对象",
        usage = "objectGetObject(text,text,text)",
        example = "",
        returnType = "Object",
        order = 997)
public class ObjectGetObjectFunction extends ObjectGetAbstractFunction {
    /**
     * Matches the functionName in the annotation above.
     */
    private static final String NAME = "objectGetObject";

    @Override
    public String getName() {
        return NAME;
    }
}
