/*
 * Gives formulas the current calendar date through a zero-argument Aviator function, returning a
 * fresh LocalDate wrapped as a Java-typed runtime value on every call.
 */
package com.garnedor.idp.rule.formula.functions.date;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;

import java.time.LocalDate;
import java.util.Map;

/**
 * 返回 当前日期
 * now()
 *
 */
@RuleFunction(typeName = "", functionName = "now", alisa = "", isCommon = 0, paramList = {}, describe = "返回当前日期", usage = "now()", example = "", returnType = "date", order = 401)
public class NowFunction extends AbstractFunction{

    @Override
    public String getName() {
        return SensitiveWordController.else_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env) {

        // LocalDate.now() reads the system default clock and time zone, so the value changes at
        // local midnight and can differ between servers in different zones.
        LocalDate now = LocalDate.now();
        return AviatorRuntimeJavaType.valueOf(now);
    }

}
