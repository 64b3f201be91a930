package com.garnedor.idp.style.util;

/**
 * 数据处理接口
 */
public interface ValueHandler {

    /**
     * 处理数据
     */
    Object value(Object data);
}
