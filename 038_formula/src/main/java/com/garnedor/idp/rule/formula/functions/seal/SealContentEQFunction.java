/*
 * Registers a two-argument Aviator function that compares a text stored in a seal object with a
 * given string. The comparison happens only when a boolean flag in the same object is true. Both
 * arguments are resolved from env.
 */
package com.garnedor.idp.rule.formula.functions.seal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;
import java.util.Objects;

@RuleFunction(
        typeName = "",
        functionName = "sealContentEQ",
        alisa = "印章内容等于",
        describe = "",
        paramList = {"seal", "text"},
        example = "eq(seal,'str1')，返回false",
        usage = "seal(seal,str)",
        returnType = "boolean",
        isCommon = 0,
        order = 202
)
public class SealContentEQFunction extends AbstractFunction {

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        Object sealObj=RuleFunctionUtils.getParamValue(env,arg1);
        Object textObj=RuleFunctionUtils.getParamValue(env,arg2);
        // Either value missing ends the check with false before the seal is converted.
        if(sealObj==null ||textObj==null){
            return AviatorRuntimeJavaType.valueOf(false);
        }
        // Only a real String passes, so a number such as 12 is not turned into "12" and yields
        // false.
        if(!(textObj instanceof String)){
            return AviatorBoolean.FALSE;
        }
        String text=(String)textObj;
        try{
            JSONObject sealJson=JSON.parseObject(JSON.toJSONString(sealObj));
            // The Boolean is unboxed here, so an absent flag throws, and the catch turns that into
            // a RuleExecuteParamException instead of false.
            if(sealJson.getBoolean(RuleExecuteParamException.private_(""))){
                // Objects.equals makes the match exact and case-sensitive, and an absent text key
                // gives null, which never equals the non-null text.
                return  AviatorRuntimeJavaType.valueOf(Objects.equals(sealJson.getString(SensitiveWordMybatisConfig.double_("")),text));

            }else {
                return AviatorBoolean.FALSE;
            }
        }catch (Exception e){
            throw new RuleExecuteParamException(RuleExecuteParamException.private_(""));
        }

    }

    @Override
    public String getName() {
        return SensitiveWordMybatisConfig.double_("");
    }
}
