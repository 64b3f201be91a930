/*
 * Aviator function that tests whether text ends with a given suffix and extends the test
 * element-wise to lists. The arguments are resolved from env, and their shapes pick the branch. A
 * list with one suffix requires every element to end with it, and two lists of equal size are
 * checked pair by pair. A single text with a list is refused, and two single values are compared
 * once through endsWith.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;
import com.garnedor.idp.rule.formula.util.SensitiveWordUtil;

import java.util.ArrayList;
import java.util.Map;

@RuleFunction(
        typeName = "",
        functionName = "endWith",
        alisa = "以指定文本结尾",
        describe = "判断字符串是否以指定为本结尾",
        paramList = {"text","text"},
        example = "endWith(\"str1str2\",\"str2\"), 返回值true",
        usage = "",
        returnType = "boolean",
        isCommon = 1,
        order = 604
)
public class TextEndWithFunction extends AbstractFunction {

    @Override
    public String getName() {
        // Aviator matches expression calls by this returned name.
        return SensitiveWordPageDto.catch_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {

            Object arg1Obj = RuleFunctionUtils.getParamValue(env, arg1);
            Object arg2Obj = RuleFunctionUtils.getParamValue(env, arg2);
            //arg1是集合,arg2是单个元素
            if (arg1Obj instanceof ArrayList && !(arg2Obj instanceof ArrayList)) {
                ArrayList array = (ArrayList) arg1Obj;
                for (Object obj : array) {
                    if(!endsWith(obj,arg2Obj)){
                        return AviatorRuntimeJavaType.valueOf(false);

                    }
                }
                // Reached only when every element passed, so an empty list also returns true;
                // ["ab2","cd2"] with "2" gives true, while ["ab2","cd3"] stops at the second
                // element with false.
                return AviatorRuntimeJavaType.valueOf(true);
            }else if(!(arg1Obj instanceof ArrayList) && (arg2Obj instanceof ArrayList)){
                // Thrown inside the try, so the catch below wraps it again as RuleExecuteExption.
                throw new RuleExecuteParamException(SensitiveWordUtil.assert_(""));
            }else if((arg1Obj instanceof ArrayList) && (arg2Obj instanceof ArrayList)){
                // Each element is paired with the suffix at the same index, so the sizes must
                // match exactly.
                if(((ArrayList) arg1Obj).size()!=((ArrayList) arg2Obj).size()){
                    throw new RuleExecuteParamException(SensitiveWordPageDto.catch_(""));
                }
                ArrayList<Object> arg1Array = (ArrayList<Object>) arg1Obj;
                ArrayList<Object> arg2Array = (ArrayList<Object>) arg2Obj;
                for(int i=0;i<arg1Array.size();i++){
                    Object val1=arg1Array.get(i);
                    Object val2=arg2Array.get(i);
                    // A null on either side of a pair makes endsWith false and ends the loop.
                    if(!endsWith(val1,val2)){
                        return AviatorRuntimeJavaType.valueOf(false);
                    }
                }
                return AviatorRuntimeJavaType.valueOf(true);
            }else {
                return AviatorRuntimeJavaType.valueOf(endsWith(arg1Obj,arg2Obj));
            }

        } catch (Exception e) {
            // The message joins the prefix from SensitiveWordUtil.assert_("") with the cause's
            // message.
            throw new RuleExecuteExption(SensitiveWordUtil.assert_("")+e.getMessage());
        }
    }


    public boolean endsWith(Object arg1,Object arg2){
        if(arg1==null || arg2==null){
            return false;
        }
        // The string forms decide the result, so the number 120 ends with 20, and an empty suffix
        // matches any non-null text.
        return arg1.toString().endsWith(arg2.toString());
    }
}
