/*
 * Aviator function that checks a signature argument by reading one boolean flag from it. The value
 * from RuleFunctionUtils.getParamValue is turned into a JSONObject by serializing and reparsing
 * it, which accepts beans and maps alike. The flag is read under the key from
 * RuleFormula.break_(""), and a null signature gives false without conversion.
 */
package com.garnedor.idp.rule.formula.functions.sign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

/**
 * <p>
 * 签名是否非空
 *
 * </p>
 */
@RuleFunction(
        typeName = "",
        functionName = "signCheckEmpty",
        alisa = "签字是否非空",
        describe = "判断参数一（签字）是否为空",
        paramList = {"sign"},
        example = "",
        usage = "signCheckEmpty(sign)",
        returnType = "boolean",
        isCommon = 0,
        order = 204
)
public class SignCheckEmptyFunction extends AbstractFunction {

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1) {
        Object signObj= RuleFunctionUtils.getParamValue(env,arg1);
        //签字为空
        if(signObj==null){
            return AviatorRuntimeJavaType.valueOf(false);
        }
        try{
            JSONObject signJson= JSON.parseObject(JSON.toJSONString(signObj));
            // If the key is absent, getBoolean yields null, and that null is handed to
            // AviatorRuntimeJavaType.valueOf as it is.
            return AviatorRuntimeJavaType.valueOf(signJson.getBoolean(RuleFormula.break_("")));
        }catch (Exception e){
            // Any failure in the round trip or lookup becomes a RuleExecuteParamException carrying
            // only the text from PromptUtils.class_(""), since the caught exception is not passed
            // on.
            throw new RuleExecuteParamException(PromptUtils.class_(""));
        }

    }

    @Override
    public String getName() {
        // Aviator matches expression calls by this returned name.
        return PromptUtils.class_("");
    }
}
