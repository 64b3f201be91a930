/*
 * Implements the notEmpty formula function. It resolves its single argument from the environment
 * and reports whether the argument holds a value, using ObjectUtils.isNotEmpty from Commons Lang
 * for every check. An ArrayList argument counts as non-empty only if it has at least one element
 * and each element is itself non-empty. Failures are logged with the cause and rethrown as
 * RuleExecuteExption with the cause's message appended.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 判断传入的参数是否非空
 * </p>
 *
 */
@RuleFunction(typeName = "", functionName = "notEmpty", alisa = "", isCommon = 1, paramList = {"*"}, describe = "判断传入的参数是否非空", usage = "notEmpty(str)", example = "notEmpty('str')，返回true", returnType = "boolean", order = 303)
public class NotEmptyFunction extends AbstractFunction {
    private static final Logger log = LoggerFactory.getLogger(NotEmptyFunction.class);

    @Override

    public String getName() {
        return RuleFormula.break_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg) {
        try {
            Object param = RuleFunctionUtils.getParamValue(env, arg);
            boolean result = true;
            if (param instanceof ArrayList) {
                // An empty list gives false here; the loop alone would leave the initial true.
                if (((ArrayList<?>) param).size() == 0) {
                    result = false;
                } else {
                    for (Object obj : (ArrayList<?>) param) {
                        // One empty element fails the whole list. For example, ['a', ''] gives
                        // false, since ObjectUtils treats an empty string as empty.
                        result = isNotEmpty(obj);
                        if (!result) {
                            break;
                        }
                    }
                }
            } else {
                result = isNotEmpty(param);
            }
            return AviatorRuntimeJavaType.valueOf(result);
        } catch (Exception e) {
            log.error(RuleExecuteParamException.private_(""), e);
            throw new RuleExecuteExption(RuleFormula.break_("") + e.getMessage());
        }
    }

    private boolean isNotEmpty(Object obj) {
        // ObjectUtils.isNotEmpty is false for null and for an empty CharSequence, array,
        // Collection, Map or Optional, and true for anything else, such as a number or a date.
        return ObjectUtils.isNotEmpty(obj);
    }
}
