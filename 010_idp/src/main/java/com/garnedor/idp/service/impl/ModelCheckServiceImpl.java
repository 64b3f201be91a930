/*
 * Checks whether a JSON object holds a key for every field declared on a model's class.
 */
package com.garnedor.idp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.check.ModelCheckService;

import java.lang.reflect.Field;

public class ModelCheckServiceImpl implements ModelCheckService {
    @Override
    public boolean checkModel(IdpModelVo model1, IdpModelVo model2) {
        return false;
    }

    @Override
    public boolean checkJson(JSONObject json, IdpModelVo model) {
        // A null JSON fails at once, before the model is read.
        if (json == null) {
            return false;
        }

        // Only fields declared on the model's runtime class are checked, not inherited ones, and
        // only each field's name must appear as a key; its value is ignored.
        Field[] fields = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (!json.containsKey(field.getName())) {
                return false;
            }
        }
        return true;
    }
}
