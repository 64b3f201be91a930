/*
 * Declares operations for formula execution, validation and prompt optimization. Its two default
 * methods read the function table held statically by RuleEvaluatorInstance, so any implementation
 * sees whatever was registered at startup.
 */
package com.garnedor.idp.rule.formula.service;

import com.garnedor.idp.rule.api.vo.FormulaExecuteResultVo;
import com.garnedor.idp.rule.api.vo.FormulaExecuteVo;
import com.garnedor.idp.rule.api.vo.FormulaExecuteWithParamResultVo;
import com.garnedor.idp.rule.api.vo.FormulaInfoVo;
import com.garnedor.idp.rule.formula.RuleEvaluatorInstance;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.entity.RuleFormula;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 *  方法公式服务
 * </p>
 */
public interface IRuleFormula {

    /**
     * 方法公式：执行
     */
    Object executeFormula(FormulaExecuteVo vo);

    /**
     * 方法公式：执行
     */
    Object execute(String s);

    /**
     * 方法公式：带参数执行
     */
    FormulaExecuteWithParamResultVo executeWithParam(FormulaInfoVo formula);

    /**
     * 方法公式：按函数名获取
     */
    default RuleFormula getFormula(String functionName) {
        // Searches every type group in the map's iteration order, so if the same function name
        // appears in several groups, the first match found wins.
        for (Map.Entry<String, List<RuleFormula>> entry : getFunctions().entrySet()) {
            for (RuleFormula f : entry.getValue()) {
                // A null functionName never matches, because equals(null) is false, but a formula
                // whose own name is null throws NullPointerException here.
                if (f.getFunctionName().equals(functionName)) {
                    return f;
                }
            }
        }
        // Callers must handle null when no registered formula has the given name.
        return null;
    }

    /**
     * 校验表达式
     */
    FormulaExecuteResultVo isValid(FormulaInfoVo formula);

    /**
     * 读取全部方法公式
     */
    default Map<String, List<RuleFormula>> getFunctions() {
        // Overriding this method also changes what getFormula searches.
        return RuleEvaluatorInstance.getFunctions();
    }

    /**
     * 提示词优化
     */
    SseEmitter promptOptimize(HttpServletResponse response, PromptOptimizeDto promptOptimizeDto);

}
