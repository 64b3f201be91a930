package com.garnedor.idp.model.base.vo;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 模型数据对象：识别出的一个模型（类别）实例及其数据
 */
@Data
public class IdpModelVo {

    /**
     * 模型（类别）id
     */
    private Long id;

    /**
     * 模型编码
     */
    private String code;

    /**
     * 模型名称
     */
    private String name;

    /**
     * 模型数据
     */
    private JSONObject data;
}
