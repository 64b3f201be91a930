/*
 * Implements the notEq formula function by negating RuleFunctionUtils.eq on arguments resolved
 * from the environment. When exactly one side is an ArrayList, the result is true only if no
 * element equals the scalar, stopping at the first match. When both sides are lists,
 * Objects.equals on the lists decides, and two scalars use a single eq call. Exceptions are logged
 * and rethrown as RuleExecuteExption with the cause's message appended.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 判断两个值是否不相等
 * </p>
 *
 */
@RuleFunction(typeName = "", functionName = "notEq", alisa = "", isCommon = 1, paramList = {"text,number,date", "text,number,date"}, describe = "判断两个相同类型的值是否不相等", usage = "notEq(obj,obj)", example = "eq('str','str1')，返回true", returnType = "boolean", order = 302)
public class NotEqualsFunction extends AbstractFunction {
    private static final Logger log = LoggerFactory.getLogger(NotEqualsFunction.class);

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1,
                              AviatorObject arg2) {
        try {
            Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
            Object param2 = RuleFunctionUtils.getParamValue(env, arg2);
            if (param1 instanceof ArrayList && !(param2 instanceof ArrayList)) {
                boolean result = true;
                // List against scalar: for example, ['a','b'] against 'c' gives true, while
                // ['a','c'] against 'c' gives false at 'c'. An empty list gives true.
                for (Object obj : (ArrayList<?>) param1) {
                    result = !RuleFunctionUtils.eq(obj, param2);
                    if (!result) {
                        break;
                    }
                }
                return AviatorRuntimeJavaType.valueOf(result);
            } else if (!(param1 instanceof ArrayList) && param2 instanceof ArrayList) {
                boolean result = true;
                // Scalar against list, mirrored: the result is true only when param1 matches no
                // element of param2.
                for (Object obj : (ArrayList<?>) param2) {
                    result = !RuleFunctionUtils.eq(param1, obj);
                    if (!result) {
                        break;
                    }
                }
                return AviatorRuntimeJavaType.valueOf(result);
            } else {
                // At this point both sides are lists or neither is. Two lists compare with
                // List.equals, meaning equal elements in the same order, rather than with
                // RuleFunctionUtils.eq. For example, [1,2] against [2,1] gives true.
                if (param1 instanceof ArrayList) {
                    boolean b = !Objects.equals(param1, param2);
                    return AviatorRuntimeJavaType.valueOf(b);
                } else {
                    boolean b = !RuleFunctionUtils.eq(param1, param2);
                    return AviatorRuntimeJavaType.valueOf(b);
                }
            }
        } catch (Exception e) {
            log.error(RuleExecuteExption.new_(""), e);
            throw new RuleExecuteExption(PromptUtils.class_("") + e.getMessage());
        }
    }

    @Override

    public String getName() {
        return PromptUtils.class_("");
    }
}
