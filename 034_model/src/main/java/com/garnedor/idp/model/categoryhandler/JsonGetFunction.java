package com.garnedor.idp.model.categoryhandler;

import com.alibaba.fastjson.JSONObject;

/**
 * (JsonGetFunction)接口
 *
 */
@FunctionalInterface
public interface JsonGetFunction<T> {

    /**
     * 函数接口
     *
     * @param getName 取值属性
     * @param jsonObject json对象
     * @return {@code T}
     */
    T get(String getName, JSONObject jsonObject);
}
