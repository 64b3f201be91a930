/*
 * Aviator greater-or-equal function for numbers, dates and flat lists, built on the negation of
 * RuleFunctionUtils.lt rather than a separate test. Arguments are resolved through
 * RuleFunctionUtils.getParamValue. A list against a value, a value against a list, and two lists
 * of equal length are checked element by element; two plain values are compared directly. Any
 * failure becomes a RuleExecuteExption whose message leaves out the cause.
 */
package com.garnedor.idp.rule.formula.functions.common;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;

@RuleFunction(typeName = "",
        functionName = "gtOrEq", alisa = "",
        isCommon = 1, paramList = {"number,date","number,date"},
        describe = "参与比较的第一个值 大于等于 参与比较的第二个值返回 true，支持数字，日期",
        usage = "gtOrEq(num1,num2) 或者 num1 >= num2", example = "gtOrEq('1','2')，返回false; 1 >= 2 返回false", returnType = "boolean", order = 307)
public class GtOrEqFunction extends AbstractFunction {
    public GtOrEqFunction() {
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
                // Example: gtOrEq([2,3], 2) is true because neither element is less than 2;
                // gtOrEq(2, [1,3]) is false at 3.
                if(param1 instanceof ArrayList && !(param2 instanceof ArrayList)){
                    //集合和一个非集合比较 集合中每个元素都大于等于 非集合值，则返回true
                    flag=allGreaterOrEqual((ArrayList<?>) param1, param2);
                }else if(!(param1 instanceof ArrayList) ){
                    //非集合一个和集合比较,非集合值都要都大于等于 集合中每个元素，则返回true
                    flag=greaterOrEqualToAll(param1,(ArrayList<?>) param2);
                }else{
                    // Both are lists here, since the outer test and the two earlier branches leave
                    // no other case.
                    flag = pairwiseGreaterOrEqual((ArrayList<?>) param1, (ArrayList<?>) param2);
                }
                return AviatorRuntimeJavaType.valueOf(flag);
            } else {
                // Not less than counts as greater or equal, so gtOrEq(2,2) gives true because
                // lt(2,2) is false.
                return AviatorRuntimeJavaType.valueOf(!RuleFunctionUtils.lt(param1, param2));
            }
        } catch (Exception e) {
            throw new RuleExecuteExption(RuleFormula.text(""));
        }
    }

    @Override
    public String getName() {
        return FormulaParam.text("");
    }

    /**
     * 集合和值比较
     * @param param1 参数集合
     * @param param2 参数值
     * @return boolean
     */
    private boolean allGreaterOrEqual(ArrayList<?> param1, Object param2) {
        // Stops at the first element less than param2; an empty list returns true.
        for (Object param : param1) {
            if (RuleFunctionUtils.lt(param, param2)) {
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
    private boolean greaterOrEqualToAll(Object param1, ArrayList<?> param2) {
        // Stops at the first element larger than param1; an empty list returns true.
        for (Object param : param2) {
            if (RuleFunctionUtils.lt(param1, param)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 集合和集合比较
     *
     * @param param1 参数1
     * @param param2 参数2
     * @return boolean
     */
    private boolean pairwiseGreaterOrEqual(ArrayList<?> param1, ArrayList<?> param2) {
        boolean flag = false;
        // Lists of unequal length give false. For example, [2,5] against [2,4] passes both
        // indexes, while [2,3] against [2,4] stops at index 1.
        if (param1.size() == param2.size()) {
            int len = param1.size();
            for (int i = 0; i < len; i++) {
                flag = !RuleFunctionUtils.lt(param1.get(i), param2.get(i));
                if (!flag) {
                    break;
                }
            }
        }
        return flag;
    }


}
