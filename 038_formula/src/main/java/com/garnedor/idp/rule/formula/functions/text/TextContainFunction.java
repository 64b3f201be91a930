/*
 * Aviator function that tests substring containment and extends it element-wise to lists. Both
 * arguments are resolved from env, and the shape of the pair chooses the branch. A list with a
 * single value checks every element against that value, and two lists are compared pairwise by
 * index. A single value with a list is rejected, and two single values are compared once. Every
 * comparison goes through contains, which works on toString forms.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * 判断字符串中是否包含指定字符
 *
 * </p>
 */
@RuleFunction(
        typeName = "",
        functionName = "contain",
        alisa = "",
        describe = "判断字符串中是否包含指定字符",
        paramList = {"text","text"},
        example = "",
        usage = "contain(str1,str2)",
        returnType = "boolean",
        isCommon = 1,
        order = 601
)
public class TextContainFunction extends AbstractFunction {

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        try {

            Object arg1Obj = RuleFunctionUtils.getParamValue(env, arg1);
            Object arg2Obj = RuleFunctionUtils.getParamValue(env, arg2);
            //arg1是集合,arg2是单个元素
            if (arg1Obj instanceof ArrayList && !(arg2Obj instanceof ArrayList)) {
                ArrayList array = (ArrayList) arg1Obj;
                for (Object obj : array) {
                    if(!contains(obj,arg2Obj)){
                        return AviatorRuntimeJavaType.valueOf(false);

                    }
                }
                // Reached only when no element failed, so an empty list also yields true; for
                // ["abc","xbz"] and "b" both elements contain "b", so the result is true.
                return AviatorRuntimeJavaType.valueOf(true);
            }else if(!(arg1Obj instanceof ArrayList) && (arg2Obj instanceof ArrayList)){
                // This exception is thrown inside the try, so the catch below wraps it again as
                // RuleExecuteExption.
                throw new RuleExecuteParamException(FormulaParam.transient_(""));
            }else if((arg1Obj instanceof ArrayList) && (arg2Obj instanceof ArrayList)){
                // Pairs are matched by index, so sizes such as 3 and 2 are refused before any
                // comparison.
                if(((ArrayList) arg1Obj).size()!=((ArrayList) arg2Obj).size()){
                    throw new RuleExecuteParamException(RuleExecuteExption.new_(""));
                }
                ArrayList<Object> arg1Array = (ArrayList<Object>) arg1Obj;
                ArrayList<Object> arg2Array = (ArrayList<Object>) arg2Obj;
                for(int i=0;i<arg1Array.size();i++){
                    Object val1=arg1Array.get(i);
                    Object val2=arg2Array.get(i);
                    // The first pair that fails ends the loop with false; later pairs are not
                    // checked.
                    if(!contains(val1,val2)){
                        return AviatorRuntimeJavaType.valueOf(false);
                    }
                }
                return AviatorRuntimeJavaType.valueOf(true);
            }else {
                return AviatorRuntimeJavaType.valueOf(contains(arg1Obj,arg2Obj));
            }

        } catch (Exception e) {
            // The message joins the prefix from FormulaParam.transient_("") with the cause's
            // message.
            throw new RuleExecuteExption(FormulaParam.transient_("")+e.getMessage());
        }
    }


    @Override
    public String getName() {
        return RuleExecuteExption.new_("");
    }
    public boolean contains(Object arg1,Object arg2){
        if(arg1==null || arg2==null){
            return false;
        }
        // Both sides are compared as strings, so the number 123 contains 2, and an empty arg2
        // string is contained in any non-null arg1.
        return arg1.toString().contains(arg2.toString());
    }
}
