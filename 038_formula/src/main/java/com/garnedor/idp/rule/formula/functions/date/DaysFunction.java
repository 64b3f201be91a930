/*
 * Computes the signed whole-day distance between two formula arguments. Each argument is turned
 * into a LocalDate by RuleFunctionUtils.dateParse against the evaluation environment, and the
 * count runs from the first date to the second.
 */
package com.garnedor.idp.rule.formula.functions.date;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * 返回 参数二与参数一之间的日期差
 * days(date,date)
 *
 */
@RuleFunction(typeName = "", functionName = "days", alisa = "日期相差天数", isCommon = 0, paramList = {}, describe = "返回 参数二与参数一之间的日期差", usage = "days(date,date)", example = "days('2024-02-01','2024-02-25')，返回值 24", returnType = "number", order = 402)
public class DaysFunction extends AbstractFunction {

    @Override
    public String getName() {
        return RuleFormula.break_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {

        LocalDate date1 = RuleFunctionUtils.dateParse(env, arg1);
        LocalDate date2 = RuleFunctionUtils.dateParse(env, arg2);

        // If either argument cannot be resolved to a date, the result is 0 rather than an error,
        // so a missing date looks the same as two equal dates.
        if(date1 == null || date2 == null){
            return AviatorRuntimeJavaType.valueOf(0);
        }

        // until with ChronoUnit.DAYS counts from date1 to date2 and keeps the sign: a second date
        // three days after the first gives 3, three days before gives -3.
        return AviatorRuntimeJavaType.valueOf(date1.until(date2, ChronoUnit.DAYS));
    }
}
