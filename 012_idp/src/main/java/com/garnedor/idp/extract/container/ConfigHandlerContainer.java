/*
 * Keeps a static map from string keys to config handlers, shared by every caller of put and get.
 */
package com.garnedor.idp.extract.container;

import com.garnedor.idp.extract.extractorOld.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 配置处理器容器类
 */
public class ConfigHandlerContainer {


    private static Map<String, ConfigHandler> map = new HashMap<>();


    /**
     * Reusing a key replaces the earlier handler.
     */
    public static void put(String key, ConfigHandler value) {
        map.put(key, value);
    }

    public static ConfigHandler get(String key) {
        return map.get(key);
    }
}
