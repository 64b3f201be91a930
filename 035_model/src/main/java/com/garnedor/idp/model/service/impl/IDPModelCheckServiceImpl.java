/*
 * Adapts ModelCheckService for IdpModelVo. checkJson uses reflection on the model's runtime class
 * to require that the JSON object carries a key for every field that class declares.
 */
package com.garnedor.idp.model.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.check.ModelCheckService;

import java.lang.reflect.Field;

/**
 * 模型格式校验服务适配
 */
public class IDPModelCheckServiceImpl implements ModelCheckService {

    @Override
    public boolean checkJson(JSONObject jsonObject, IdpModelVo modelVo) {
        // A null JSON object fails the check; a null modelVo instead throws NullPointerException
        // at getClass.
        if (jsonObject == null) {
            return false;
        }

        /*
         * 通过反射获取模型字段
         */
        Class<?> ReClass = modelVo.getClass();
        // getDeclaredFields covers only fields declared on the runtime class itself, private and
        // static ones included, but not inherited ones. For example, declared fields a and b
        // checked against {a:1} return false when b is reached.
        Field[] fields = ReClass.getDeclaredFields();
        for (Field field : fields) {
            if (!jsonObject.containsKey(field.getName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean formatCheck(JSONObject jsonObject, IdpModelVo modelVo) {
        return false;
    }

    @Override
    public boolean checkModel(IdpModelVo oldModelVo, IdpModelVo newModelVo) {
        return false;
    }
}
