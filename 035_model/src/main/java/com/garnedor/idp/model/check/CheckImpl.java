/*
 * Spring service that checks a JSON payload against a data model. formatCheck looks up the
 * category dto for the model's id through the category service. It then hands the JSON and that
 * dto to the private validate step.
 */
package com.garnedor.idp.model.check;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.service.ICategoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CheckImpl implements ModelCheckService {

    @Autowired
    private ICategoryService categoryService;


    @Override
    public boolean checkModel(IdpModelVo model1, IdpModelVo model2) {
        return false;
    }

    @Override
    public boolean checkJson(JSONObject json, IdpModelVo model) {
        return false;
    }

    @Override
    public boolean formatCheck(JSONObject json, IdpModelVo model) {

        // The model must not be null, since its id is read before any check.
        CategoryDto dto =  categoryService.getDto(model.getId());
        return  validate(json,dto);
    }

    private boolean validate(JSONObject json, CategoryDto dto) {
        return true;
    }

}
