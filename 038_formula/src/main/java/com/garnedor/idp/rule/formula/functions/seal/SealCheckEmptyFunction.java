/*
 * Registers an Aviator function that takes one seal argument and returns a boolean flag read from
 * it. The argument is resolved through RuleFunctionUtils.getParamValue and turned into a fastjson
 * JSONObject. The flag is then looked up under the key returned by RuleExecuteExption.new_(""). A
 * null argument gives false, and any failure in conversion or lookup becomes a
 * RuleExecuteParamException.
 */
package com.garnedor.idp.rule.formula.functions.seal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

/**
 * <p>
 * 判断印章非空
 *
 * </p>
 */
@RuleFunction(
        typeName = "",
        functionName = "sealCheckEmpty",
        alisa = "印章是否非空",
        describe = "判断参数一（印章）是否为空",
        paramList = {"seal"},
        example = "",
        usage = "seal(seal)",
        returnType = "boolean",
        isCommon = 0,
        order = 201
)
public class SealCheckEmptyFunction extends AbstractFunction {

    @Override
    public String getName() {
        // Aviator uses this name to match calls in expressions, and it comes from
        // RuleFormula.break_(""), not from the annotation.
        return RuleFormula.break_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1) {
        Object sealObj=RuleFunctionUtils.getParamValue(env,arg1);
        if(sealObj==null){
            return AviatorRuntimeJavaType.valueOf(false);
        }
        try{
            // Serializing and reparsing lets a bean or a map be read the same way, as a key-value
            // object.
            JSONObject sealJson= JSON.parseObject(JSON.toJSONString(sealObj));
            return AviatorRuntimeJavaType.valueOf(sealJson.getBoolean(RuleExecuteExption.new_("")));
        }catch (Exception e){
            throw new RuleExecuteParamException(RuleFormula.break_(""));
        }
    }


}
