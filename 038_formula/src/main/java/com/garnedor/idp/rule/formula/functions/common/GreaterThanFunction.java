/*
 * Aviator greater-than function over numbers, dates and flat lists of them. Both arguments are
 * first resolved through RuleFunctionUtils.getParamValue. If either one is an ArrayList, one of
 * three helpers decides; otherwise RuleFunctionUtils.gt compares the two values. Every comparison,
 * including each one inside a list, goes through RuleFunctionUtils.gt. Any failure surfaces as a
 * RuleExecuteExption that carries the cause's message.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;

@RuleFunction(typeName = "",
        functionName = "gt", alisa = "",
        isCommon = 1, paramList = {"number,date","number,date"},
        describe = "参与比较的第一个值 大于 参与比较的第二个值返回 true，支持数字，日期",
        usage = "gt(num1,num2) 或者 num1 > num2", example = "gt('1','2')，返回false; 1 > 2 返回false", returnType = "boolean", order = 305)
public class GreaterThanFunction extends AbstractFunction {
    public GreaterThanFunction() {
    }

    /**
     * @see AbstractFunction#call(Map, AviatorObject, AviatorObject)
     */
    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {
            Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
            Object param2 = RuleFunctionUtils.getParamValue(env, arg2);

            //优先判断集合类-目前暂不支持嵌套
            if (param1 instanceof ArrayList || param2 instanceof ArrayList) {
                boolean flag = false;
                // Example: gt([3,5], 2) is true; gt(4, [1,5]) is false because 4 is not greater
                // than 5.
                if(param1 instanceof ArrayList && !(param2 instanceof ArrayList)){
                    //集合和一个非集合比较 集合中每个元素都大于 非集合值，则返回true
                    flag=allGreaterThan((ArrayList<?>) param1, param2);
                }else if(!(param1 instanceof ArrayList) ){
                    //非集合一个和集合比较,非集合值都要都大于 集合中每个元素，则返回true
                    flag=greaterThanAll(param1,(ArrayList<?>) param2);
                }else{
                    // Only reached when both are lists: the outer test guarantees at least one is
                    // a list, and the two earlier branches cover the mixed cases.
                    flag = pairwiseGreater((ArrayList<?>) param1, (ArrayList<?>) param2);
                }
                return AviatorRuntimeJavaType.valueOf(flag);
            } else {
                return AviatorRuntimeJavaType.valueOf(RuleFunctionUtils.gt(param1, param2)); // 判断大小时，使用 RuleFunctionUtils.gt(param1, param2)
            }
        } catch (Exception e) {
            // The cause's message is appended, so the formula author sees why the comparison
            // failed.
            throw new RuleExecuteExption(SensitiveWordController.text("") + e.getMessage());
        }



    }

    @Override
    public String getName() {
        return PromptUtils.text("");
    }

    /**
     * 集合和值比较
     * @param param1 参数集合
     * @param param2 参数值
     * @return boolean
     */
    private boolean allGreaterThan(ArrayList<?> param1, Object param2) {
        // Returns false at the first element not greater than param2; an empty list returns true
        // because no element can fail.
        for (Object param : param1) {
            if (!RuleFunctionUtils.gt(param, param2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 值和集合比较
     * @param param1 参数值
     * @param param2 参数集合
     * @return boolean
     */
    private boolean greaterThanAll(Object param1, ArrayList<?> param2) {
        // Returns false at the first element that param1 does not exceed; an empty list returns
        // true.
        for (Object param : param2) {
            if (!RuleFunctionUtils.gt(param1, param)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 集合和集合比较
     * @param param1 参数1
     * @param param2 参数2
     * @return boolean
     */
    private boolean pairwiseGreater(ArrayList<?> param1, ArrayList<?> param2) {
        // Lists of different sizes never count as greater. Equal sizes compare index by index:
        // [3,5] against [2,4] is true, while [3,5] against [2,6] fails at index 1.
        if (param1.size() == param2.size()) {
            int len = param1.size();
            for (int i = 0; i < len; i++) {
                if (!RuleFunctionUtils.gt(param1.get(i), param2.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
