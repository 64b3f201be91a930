/*
 * Holds one row linking an extract type code to a named, coded entry that carries a JSON config
 * string and a default value; Lombok generates the accessors.
 */
package com.garnedor.idp.extract.po;

import com.alibaba.fastjson2.JSONObject;
import lombok.Data;

/**
 * @description: 提取类型关联表实体
 */
@Data
public class ExtractTypeRelevancyPo {
    /**
     * id
     */
    private int id;

    /**
     * 唯一标识
     */
    private String code;

    /**
     * 展示名
     */
    private String name;

    /**
     * 配置信息
     */
    private String config;

    /**
     * 提取类型标识
     */
    private String extractTypeCode;

    /**
     * 默认返回值
     */
    private String defaultValue;

    /**
     * @description: config格式转换
     * @param: clazz
     */
    public <T> T getConfigToT(Class<T> clazz) {
        // Parses the config text again on every call, so each call builds a new object of the
        // requested class.
        return JSONObject.parseObject(config,clazz);
    }

}
