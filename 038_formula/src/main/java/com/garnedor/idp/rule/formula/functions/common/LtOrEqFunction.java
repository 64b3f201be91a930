/*
 * Implements the less-than-or-equal formula function by negating RuleFunctionUtils.gt, so a <= b
 * is computed as not (a > b). After both arguments are resolved from the environment, an ArrayList
 * on either side selects one of three helpers: list against scalar, scalar against list, or two
 * lists compared index by index. Each helper returns false at the first element where gt holds.
 * Exceptions are rethrown as RuleExecuteExption with a fixed message.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * LT 比较函数，参与比较的第一个值 小于 等于 参与比较的第二个值返回 true，支持数字，日期
 * </p>
 *
 */
@RuleFunction(typeName = "", functionName = "ltOrEq", alisa = "", isCommon = 1, paramList = {"number,date", "number,date"}, describe = "参与比较的第一个值 小于等于 参与比较的第二个值返回 true，支持数字，日期", usage = "ltOrEq(num1,num2) 或者 num1 <= num2", example = "", returnType = "boolean", order = 308)
public class LtOrEqFunction extends AbstractFunction {
    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1,
                              AviatorObject arg2) {
        try {
            Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
            Object param2 = RuleFunctionUtils.getParamValue(env, arg2);
            if (param1 instanceof ArrayList || param2 instanceof ArrayList) {
                // 有一个为arrayList，就当做数组处理
                boolean result;
                if (param1 instanceof ArrayList && !(param2 instanceof ArrayList)) {
                    result = allLessOrEqual((ArrayList<?>) param1, param2);
                } else if (!(param1 instanceof ArrayList)) {
                    result = lessOrEqualToAll(param1, (ArrayList<?>) param2);
                } else {
                    result = pairwiseLessOrEqual((ArrayList<?>) param1, (ArrayList<?>) param2);
                }
                return AviatorRuntimeJavaType.valueOf(result);
            } else {
                // Equal values make gt false and so give true here; for example, 2 and 2 give
                // true, while 3 and 2 give false.
                boolean b = !RuleFunctionUtils.gt(param1, param2);
                return AviatorRuntimeJavaType.valueOf(b);
            }
        } catch (Exception e) {
            throw new RuleExecuteExption(SensitiveWordMybatisConfig.double_(""));
        }
    }

    // arrayList 中的元素是否都小于等于第二个参数
    private boolean allLessOrEqual(ArrayList<?> list, Object param) {
        // Stops at the first element greater than param; an empty list returns true.
        for (Object obj : list) {
            if (RuleFunctionUtils.gt(obj, param)) {
                return false;
            }
        }
        return true;
    }

    // 第一个参数对比arrayList，元素是否都大于等于它
    private boolean lessOrEqualToAll(Object param, ArrayList<?> list) {
        // Every list element must be at least param; for example, 2 against [2,5] gives true,
        // while 3 against [2,5] gives false at the first element.
        for (Object obj : list) {
            if (RuleFunctionUtils.gt(param, obj)) {
                return false;
            }
        }
        return true;
    }

    // 两个全arrayList，逐一比较
    private boolean pairwiseLessOrEqual(ArrayList<?> list1, ArrayList<?> list2) {
        // Lists of different lengths give false without any comparison. Two empty lists give true,
        // and [1,2] against [1,3] gives true.
        if (list1.size() == list2.size()) {
            for (int i = 0; i < list1.size(); i++) {
                if (RuleFunctionUtils.gt(list1.get(i), list2.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    @Override

    public String getName() {
        return SensitiveWordMybatisConfig.double_("");
    }
}
