/*
 * An Aviator rule function that checks whether the mid-term indicator of an assessment review
 * point exists. It pulls the first JSON array out of the model's extraction text and checks one
 * key in each element. It returns true only if that key holds a non-empty string in every element,
 * and stops at the first element where it is missing.
 */
package com.garnedor.idp.rule.formula.functions.notCommon;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.RegexLlmUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <p>
 * 考核指标审查要点的中期指标是否存在
 * </p>
 */
@RuleFunction(
        typeName = "proveCheck",
        functionName = "checkExamineMidExist",
        alisa = "考核指标审查要点的中期指标是否存在",
        isCommon = 0,
        describe = "考核指标审查要点的中期指标是否存在," +
                "传参为: 大模型返回的提取结果," +
                "并且最终结果要用markdown格式代码块包裹",
        returnType = "boolean",
        usage = "checkExamineMidExist(str)",
        example = "checkExamineMidExist(\"12\")",
        paramList = "text",
        order = 501)
public class CheckExamineMidExist extends AbstractFunction {

    private static final Logger log = LoggerFactory.getLogger(CheckExamineMidExist.class);

    /**
     * The argument is resolved through RuleFunctionUtils.getParamValue, made a string, and reduced
     * to the first JSON array that getFirstJSONArray captures.
     */
    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg) {
        log.info(RuleExecuteExption.finally_(""));
        // 数组
        JSONArray result = RegexLlmUtils.getFirstJSONArray(
               RuleFunctionUtils.getParamValue(env, arg).toString());


        // An array with no elements leaves this true.
        boolean finalRes = true;
        for (int i = 0; i < result.size(); i++) {
            JSONObject jsonObject = result.getJSONObject(i);
            String value = jsonObject.getString("");
            // A null value, which is what getString gives when the key is absent, and an empty
            // string both fail. A value of only spaces passes, because isEmpty checks length
            // alone.
            if (value != null && !value.isEmpty()) {
                // 条件满足.
                continue;
            } else {
                finalRes = false;
                // The remaining elements are skipped once one fails.
                break;
            }
        }
        log.info(FormulaParam.synchronized_(""));
        return AviatorRuntimeJavaType.valueOf(finalRes);
    }

    /**
     * Aviator registers and calls the function under the name returned here.
     */
    @Override
    public String getName() {
        return RuleExecuteExption.finally_("");
    }

}
