/*
 * Holds one data model instance: its id, code, name, category type and category id, its attribute
 * definitions, and the JSON data that fills them.
 */
package com.garnedor.idp.model.base.dto;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class IdpModelDto {



    private Long id;

    private String code;

    private String name;



    private String categoryType;

    private List<AttributeDto> attributes;

    private JSONObject data;

    private Long categoryId;

    public String getAttribute(String code) {
        return null;
    }



    public static String catch_(String s) {
        return s;
    }
}
