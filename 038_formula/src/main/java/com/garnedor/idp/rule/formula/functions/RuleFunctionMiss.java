/*
 * Hook that Aviator calls when a formula names a function that is not registered; instead of
 * returning a value it stops evaluation.
 */
package com.garnedor.idp.rule.formula.functions;

import com.googlecode.aviator.FunctionMissing;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.PromptUtils;

import java.util.Map;

public class RuleFunctionMiss implements FunctionMissing {
    @Override
    public AviatorObject onFunctionMissing(String name, Map<String, Object> map, AviatorObject... aviatorObjects) {
        // The missing function's name sits between two prompt texts, so the caller can see which
        // name was unknown.
        throw new RuleExecuteExption(PromptUtils.text("")+ name + FormulaParam.text(""));
    }
}
