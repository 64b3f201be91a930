/*
 * XOR-transforms strings with a key built from the calling class and method names, and reads a
 * type argument declared on an object's direct generic superclass.
 */
package com.garnedor.idp.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类工具类
 */
public class CommonClassUtils {

    /**
     * 简单加密/解密，密钥由调用方的类名和方法名组成
     * @param password 待处理的字符串
     * @return 处理后的字符串
     */
    public static String decrypt(String password) {
        // Stack element 1 is the direct caller of decrypt, so the same input gives a different
        // output when called from a different method.
        StackTraceElement stackTraceElement = new RuntimeException().getStackTrace()[1];
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        // The key is the class name followed by the method name.
        String key = new StringBuffer(methodName).insert(0, className).toString();
        int keyLength = key.length();
        int keyPos = keyLength -1;
        String str = password;
        int strLength = str.length();
        char[] result = new char[strLength];
        int res = strLength-1;
        // 从末尾开始每次处理两个字符，两个字符共用同一个密钥字符
        while (res >= 0) {
            // Because XOR undoes itself, running the result through decrypt again from the same
            // caller restores the input. For a three-character input, positions 2 and 1 use the
            // key's last character and position 0 uses the one before it.
            result[res] = (char) ((str.charAt(res) ^ (key.charAt(keyPos))) ^ 15);
            res--;
            if (res < 0) {
                break;
            }
            result[res] = (char) ((str.charAt(res) ^ (key.charAt(keyPos))) ^ 6);
            res--;
            keyPos--;
            // The key wraps around when the input is longer than twice the key.
            if (keyPos < 0) {
                keyPos = keyLength -1;
            }
        }
        return new String(result);
    }

    private static Class<?> resolveClass(Type type, int index) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            // Parameterized types resolve to their raw class. Wildcards and type variables yield null.
            return resolveClass(((ParameterizedType) type).getRawType(), index);
        } else {
            return null;
        }
    }

    public static Class<?> getClassT(Object object, int index) {
        Type type = object.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // An index outside the argument list throws ArrayIndexOutOfBoundsException.
            return resolveClass(((ParameterizedType) type).getActualTypeArguments()[index], index);
        }
        // A superclass without type arguments gives null.
        return null;
    }

    public static String do_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
