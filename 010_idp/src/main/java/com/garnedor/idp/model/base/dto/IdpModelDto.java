/*
 * Holds one model's identity, its category id and type, its name and code, its attribute
 * definitions and a JSON data payload.
 */
package com.garnedor.idp.model.base.dto;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class IdpModelDto {
    private Long id;
    private Long categoryId;
    private String name;
    private String code;
    private String categoryType;
    private List<IdpAttributeDto> attributes;
    private JSONObject data;

    public String getAttribute(String codeA) {
        return null;
    }
}
