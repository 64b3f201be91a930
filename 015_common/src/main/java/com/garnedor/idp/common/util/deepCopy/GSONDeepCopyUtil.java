/*
 * Deep-copies objects and lists by serializing them to JSON with one shared Gson instance and
 * parsing the result back, so only what Gson serializes survives the copy.
 */
package com.garnedor.idp.common.util.deepCopy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description: 深拷贝工具类
 */
public class GSONDeepCopyUtil {

    private static final Gson GSON = new Gson();

    public static <T> List<T> deepCopyList(List<T> list, Class<T> c) {
        // Builds the runtime type List<c> so parsing yields elements of class c.
        Type type = TypeToken.getParameterized(List.class, c).getType();
        //施加强制类型，不然拿不到类型
        String copy = GSON.toJson(list, type);
        return GSON.fromJson(copy, type);
    }

    public static <T> T deepCopy(T node, Class<T> c) {
        // Serializing with c fixes the declared type used for both directions.
        String copy = GSON.toJson(node, c);
        return GSON.fromJson(copy, c);
    }
}
