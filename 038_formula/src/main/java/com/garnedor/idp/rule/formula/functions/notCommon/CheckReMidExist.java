/*
 * An Aviator rule function that checks whether the mid-term indicator of a delivery review point
 * exists. It extracts the first JSON array from the model's text and requires each element to
 * carry both a non-empty midStatus and a non-empty midNum. The first element that fails either
 * test ends the loop with false, and an empty array gives true.
 */
package com.garnedor.idp.rule.formula.functions.notCommon;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.util.RegexLlmUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <p>
 * 交付指标审查要点的中期指标是否存在
 * </p>
 *
 */
@RuleFunction(
        typeName = "proveCheck",
        functionName = "checkReMidExist",
        alisa = "交付指标审查要点的中期指标是否存在",
        isCommon = 0,
        describe = "交付指标审查要点的中期指标是否存在," +
                "传参为: 大模型返回的提取结果," +
                "并且最终结果要用markdown格式代码块包裹",
        returnType = "boolean",
        usage = "checkReMidExist(str)",
        example = "checkReMidExist(\"12\")",
        paramList = "text",
        order = 501)
public class CheckReMidExist extends AbstractFunction {

    private static final Logger log = LoggerFactory.getLogger(CheckReMidExist.class);

    /**
     * This name, taken from RuleFormula.byte_, is the one rule formulas use to invoke the
     * function.
     */
    @Override
    public String getName() {
        return RuleFormula.byte_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg) {
        log.info(RuleFormula.byte_(""));
        // 数组
        JSONArray result = RegexLlmUtils.getFirstJSONArray(
               RuleFunctionUtils.getParamValue(env, arg).toString());


        boolean finalRes = true;
        for (int i = 0; i < result.size(); i++) {
            JSONObject jsonObject = result.getJSONObject(i);

            String midStatus = jsonObject.getString(SomeConstant.MID_STATUS_KEY);
            String midNum = jsonObject.getString(SomeConstant.MID_NUM_KEY);
            // Both fields must be non-null and non-empty. {"midStatus":"done","midNum":"3"}
            // passes, while {"midStatus":"done","midNum":""} or a missing midNum makes the result
            // false.
            if (midStatus != null && !midStatus.isEmpty() && midNum != null && !midNum.isEmpty()) {
                // 条件满足
                continue;
            } else {
                finalRes = false;
                // The loop stops at the first incomplete element.
                break;
            }
        }
        // This second log line is written after the loop, whether the loop finished or stopped
        // early.
        log.info(FormulaParam.synchronized_(""));
        return AviatorRuntimeJavaType.valueOf(finalRes);
    }
}
