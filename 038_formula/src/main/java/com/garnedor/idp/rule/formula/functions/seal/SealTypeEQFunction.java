/*
 * Aviator function that returns false for a null seal and otherwise returns the boolean stored
 * under the key from SensitiveWordController.else_("") in the seal's JSON form.
 */
package com.garnedor.idp.rule.formula.functions.seal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

/**
 * <p>
 * 读取印章对象中的布尔标志（第二个参数未使用）
 *
 * </p>
 */
public class SealTypeEQFunction extends AbstractFunction {

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        Object sealObj= RuleFunctionUtils.getParamValue(env,arg1);
        if(sealObj==null){
            return AviatorRuntimeJavaType.valueOf(false);
        }
        // There is no try block here, so a failed conversion reaches the caller as the exception
        // thrown at this point, not as a RuleExecuteParamException.
        JSONObject sealJson=JSON.parseObject(JSON.toJSONString(sealObj));
        return  AviatorRuntimeJavaType.valueOf(sealJson.getBoolean(SensitiveWordController.else_("")));
    }

    @Override
    public String getName() {
        return RuleExecuteExption.new_("");
    }
}
