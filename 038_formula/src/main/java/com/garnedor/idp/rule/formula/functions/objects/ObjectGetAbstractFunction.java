/*
 * Reads a value out of a JSON-shaped argument for the Aviator engine. The first argument is the
 * source, the second an optional array index and the third an optional key. call converts the
 * source with fastjson, picks an element by index if one is given, then a field by key if one is
 * given. It passes the result to wrapResult, and subclasses supply only the registered name.
 */
package com.garnedor.idp.rule.formula.functions.objects;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.Map;

/**
 * 获取对象属性的基类型应该使用的方法.
 */
public abstract class ObjectGetAbstractFunction extends AbstractFunction {
    private static final String NAME = "objectGetString";

    @Override
    public AviatorObject call(Map<String, Object> param, AviatorObject arg1, AviatorObject arg2, AviatorObject arg3) {
        Object targetObject = null;
        // A non-empty index switches to array mode. The source must convert to a JSONArray and the
        // index must parse as an int. Otherwise a ClassCastException, NumberFormatException or
        // IndexOutOfBoundsException leaves call uncaught.
        if (ObjectUtil.isNotNull(RuleFunctionUtils.getParamValue(param, arg2))
                && StringUtils.isNotEmpty(String.valueOf(RuleFunctionUtils.getParamValue(param, arg2)))) {
            JSONArray jsonArray = (JSONArray) JSON.toJSON(RuleFunctionUtils.getParamValue(param, arg1));
            Object object = jsonArray.get(Integer.valueOf(String.valueOf(RuleFunctionUtils.getParamValue(param, arg2))));
            if (ObjectUtil.isNotNull(RuleFunctionUtils.getParamValue(param, arg3))
                    && StringUtils.isNotEmpty(String.valueOf(RuleFunctionUtils.getParamValue(param, arg3)))) {
                // Example: source [{"amt":5}], index "0" and key "amt" return 5. The chosen
                // element must be a JSON object for the key lookup.
                targetObject = ((JSONObject) object).get(String.valueOf(RuleFunctionUtils.getParamValue(param, arg3)));
            } else {
                targetObject = object;
            }
        } else {
            JSONObject jsonObject = (JSONObject) JSON.toJSON(RuleFunctionUtils.getParamValue(param, arg1));
            if (ObjectUtil.isNotNull(RuleFunctionUtils.getParamValue(param, arg3))
                    && StringUtils.isNotEmpty(String.valueOf(RuleFunctionUtils.getParamValue(param, arg3)))) {
                targetObject = jsonObject.get(String.valueOf(RuleFunctionUtils.getParamValue(param, arg3)));
            } else {
                targetObject = jsonObject;
            }
        }
        return wrapResult(targetObject);
    }

    /**
     * 封装不同类型的结果.
     *
     * @param targetObject 查询到的目标对象
     * @return AviatorObject
     */
    public AviatorObject wrapResult(Object targetObject) {
        // The value is returned exactly as the JSON lookup produced it, with no conversion to the
        // declared return type.
        return AviatorRuntimeJavaType.valueOf(targetObject);
    }
}
