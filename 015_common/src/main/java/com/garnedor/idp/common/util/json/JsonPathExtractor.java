/*
 * Reads a value from a fastjson object or array by path, first normalising the path to JSONPath
 * syntax.
 */
package com.garnedor.idp.common.util.json;

import com.alibaba.fastjson.JSONPath;

/**
 * 按路径从JSON中取值的工具类
 * 路径如 "a.b[0].c" 或 "$.a.b[0].c"
 */
public class JsonPathExtractor {

    /**
     * 按路径取值，路径不存在时返回null
     * @param json JSON对象或数组
     * @param path 取值路径
     */
    public static Object extractValue(Object json, String path) {
        // A null json, a null path or a blank path gives null without calling fastjson.
        if (json == null || path == null || path.trim().isEmpty()) {
            return null;
        }
        String jsonPath = path.trim();
        if (!jsonPath.startsWith("$")) {
            // "a.b" becomes "$.a.b" and "[0].c" becomes "$[0].c"; a path already starting with "$"
            // is passed on as it is.
            jsonPath = jsonPath.startsWith("[") ? "$" + jsonPath : "$." + jsonPath;
        }
        return JSONPath.eval(json, jsonPath);
    }
}
