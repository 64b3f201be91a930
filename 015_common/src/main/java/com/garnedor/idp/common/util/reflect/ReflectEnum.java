/*
 * Holds the get and set accessor prefixes, read back through getMethod.
 */
package com.garnedor.idp.common.util.reflect;

/**
 * 反射枚举对象
 */
public enum ReflectEnum {
    GET("get"),
    SET("set");

    private String method;

    ReflectEnum(String methodName) {
        this.method = methodName;
    }

    public String getMethod() {
        return method;
    }
}
