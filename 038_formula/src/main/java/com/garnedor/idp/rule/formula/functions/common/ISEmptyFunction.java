/*
 * Aviator function that reports whether a resolved argument is empty, using commons-lang3
 * ObjectUtils.isEmpty. That method is true for null and for an empty string, array, collection,
 * map or Optional. For an ArrayList argument, the answer is true only if every element is empty.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;
import com.garnedor.idp.rule.formula.util.SensitiveWordUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

@RuleFunction(typeName = "",
        functionName = "isEmpty", alisa = "",
        isCommon = 1, paramList = "*",
        describe = "判断传入的参数是否为空",
        usage = "isEmpty(str)", example = "isEmpty('str')，返回false", returnType = "boolean", order = 304)
public class ISEmptyFunction extends AbstractFunction {
    public ISEmptyFunction() {
    }

    public AviatorObject call(Map<String, Object> env, AviatorObject arg1) {
        try {
            Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
            //优先判断集合类-目前暂不支持嵌套
            boolean flag = true;
            if (param1 instanceof ArrayList) {
                // Example: ['', null] gives true; ['', 'a'] stops at 'a' and gives false. A blank
                // string such as ' ' is not empty under ObjectUtils.isEmpty.
                for (Object param : (ArrayList<?>) param1) {
                    flag = isEmptyValue(param);
                    if (!flag) {
                        break;
                    }
                }
            } else {
                flag = isEmptyValue(param1);
            }
            return AviatorRuntimeJavaType.valueOf(flag);
        } catch (Exception e) {
            // The cause's message is appended to the prompt text.
            throw new RuleExecuteExption(SensitiveWordUtil.text("") + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return PromptUtils.text("");
    }

    private boolean isEmptyValue(Object value){
        return ObjectUtils.isEmpty(value);
    }
}
