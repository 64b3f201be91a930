/*
 * Implements the formula function that tests whether a first value is less than a second. Both
 * arguments are first resolved against the environment by RuleFunctionUtils.getParamValue, and
 * each scalar comparison is then left to RuleFunctionUtils.lt. When either resolved value is an
 * ArrayList, the comparison runs element by element and every comparison must hold. Otherwise a
 * single comparison decides. Any exception during resolution or comparison becomes a
 * RuleExecuteExption.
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

/**
 * <p>
 * LT 比较函数，参与比较的第一个值 小于 参与比较的第二个值返回 true，支持数字，日期
 * </p>
 *
 */
@RuleFunction(typeName = "", functionName = "lt", alisa = "", isCommon = 1, paramList = {"number,date", "number,date"}, describe = "参与比较的第一个值 小于 参与比较的第二个值返回 true，支持数字，日期", usage = "lt(num1,num2) 或者 num1 < num2", example = "lt('1','2')，返回true; 1 < 2 返回true", returnType = "boolean", order = 306)
public class LessThanFunction extends AbstractFunction {
    @Override

    public String getName() {
        return RuleFormula.break_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1,
                              AviatorObject arg2) {
        try {
            Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
            Object param2 = RuleFunctionUtils.getParamValue(env, arg2);
            // Only java.util.ArrayList switches to element-wise handling; other List or array
            // types go to the single lt call at the end.
            if (param1 instanceof ArrayList || param2 instanceof ArrayList) {
                // 有一个为arrayList即当做数组处理
                boolean result = true;
                if (param1 instanceof ArrayList && !(param2 instanceof ArrayList)) {
                    for (Object obj : (ArrayList<?>) param1) {
                        // List against scalar: every element must be less than param2. For
                        // example, [1,2] against 3 gives true, while [1,5] against 3 stops at 5
                        // with false. An empty list keeps the initial true.
                        result = RuleFunctionUtils.lt(obj, param2);
                        if (!result) {
                            break;
                        }
                    }
                } else if (!(param1 instanceof ArrayList)) {
                    // Reached only when param1 is not a list, so the outer test guarantees param2
                    // is one; each of its elements must be greater than param1.
                    for (Object obj : (ArrayList<?>) param2) {
                        result = RuleFunctionUtils.lt(param1, obj);
                        if (!result) {
                            break;
                        }
                    }
                } else {
                    // Two lists are compared position by position only when their lengths match,
                    // so [1,2] against [2,3] gives true. Any length mismatch gives false without
                    // comparing, and two empty lists give true.
                    if (((ArrayList<?>) param1).size() == ((ArrayList<?>) param2).size()) {
                        for (int i = 0; i < ((ArrayList<?>) param1).size(); i++) {
                            result = RuleFunctionUtils.lt(((ArrayList<?>) param1).get(i), ((ArrayList<?>) param2).get(i));
                            if (!result) {
                                break;
                            }
                        }
                    } else {
                        result = false;
                    }
                }
                return AviatorRuntimeJavaType.valueOf(result);
            } else {
                return AviatorRuntimeJavaType.valueOf(RuleFunctionUtils.lt(param1, param2));
            }
        } catch (Exception e) {
            // The caught exception and its message are not carried into the thrown error; callers
            // see only the fixed message.
            throw new RuleExecuteExption(RuleExecuteParamException.private_(""));
        }
    }
}
