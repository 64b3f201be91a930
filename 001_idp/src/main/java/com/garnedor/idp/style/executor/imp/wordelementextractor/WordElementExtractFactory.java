/*
 * Keeps a static concurrent registry from extractor name to IElementWordExtractor. register stores
 * an entry under a name, and get returns the registered extractor or null for an unknown name.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import com.garnedor.idp.style.executor.IElementWordExtractor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述:
 * Word抽取元素实现工厂
 */
public class WordElementExtractFactory {

    /**
     * 用于维护抽取器名称与抽取器实现的映射信息
     */
    public static Map<String, IElementWordExtractor> extractorMap = new ConcurrentHashMap<>();


    /**
     * A later registration under the same name replaces the earlier one, and ConcurrentHashMap
     * rejects a null name or extractor with NullPointerException.
     */
    public static void register(String extractName, IElementWordExtractor extractor) {
        extractorMap.put(extractName, extractor);
    }

    public static IElementWordExtractor get(String extractName) {
        return extractorMap.get(extractName);
    }
}
