package com.garnedor.idp.style.util;

public enum KeyValueEnum {
    ;

    public static String getValByKey(String key) {
        return null;
    }
}
