/*
 * Holds a process-wide static map from string keys to channel extractors; put must run before get
 * can find an entry.
 */
package com.garnedor.idp.extract.container;

import com.garnedor.idp.extract.extractorOld.IChannelExtractor;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 通道提取器容器类
 */
public class ChannelExtractorContainer {


    private final static Map<String, IChannelExtractor> extractChannelMap = new HashMap<>();


    public static void put(String key, IChannelExtractor value) {
        extractChannelMap.put(key, value);
    }

    /**
     * Returns null for a key that was never put.
     */
    public static IChannelExtractor get(String key) {
        return extractChannelMap.get(key);
    }
    
}
