/*
 * Splits a text by a separator and returns the pieces to the formula as a Java String array. A
 * blank separator, meaning null, empty or only whitespace, is replaced by the default from
 * RuleExecuteExption.new_.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 按分隔符拆分文本，分隔符为空时使用默认分隔符
 */
public class TextSplitFunction extends AbstractFunction {
    @Override
    public String getName() {
        return SensitiveWordController.else_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {
            String str = FunctionUtils.getStringValue(arg1, env);
            String ref = FunctionUtils.getStringValue(arg2, env);
            // StringUtils.isBlank treats " " as blank, so a single space cannot be chosen as the
            // separator; it falls back to the default.
            if (StringUtils.isBlank(ref)) {
                ref = RuleExecuteExption.new_("");
            }
            // String.split reads ref as a regular expression and drops trailing empty pieces:
            // "a,b,," split by "," gives ["a","b"]. A separator such as "." must be escaped to
            // split on the literal character.
            return AviatorRuntimeJavaType.valueOf(str.split(ref));
        } catch (Exception e) {
            // Failures are rethrown as RuleExecuteExption, with the original message after the
            // prefix from SensitiveWordController.else_.
            throw new RuleExecuteExption(SensitiveWordController.else_("") + e.getMessage());
        }
    }
}
