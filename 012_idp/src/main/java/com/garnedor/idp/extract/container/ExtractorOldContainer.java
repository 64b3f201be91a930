/*
 * Static registry mapping string keys to extractors, filled by register and read by get.
 */
package com.garnedor.idp.extract.container;

import com.garnedor.idp.extract.extractorOld.IExtractor;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 抽取器容器类
 */
@Deprecated
public class ExtractorOldContainer {

    private static Map<String, IExtractor> map = new HashMap<>();



    public static void register(String key, IExtractor extractor) {
        map.put(key, extractor);
    }

    /**
     * Null when no extractor was registered under the key.
     */
    public static IExtractor get(String key) {
        return map.get(key);
    }

}
