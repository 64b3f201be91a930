/*
 * Holds a static registry that maps string keys to word element extractors, shared by every caller
 * in the process.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor;

import com.garnedor.idp.icpac.docexamine.executor.IElementWordExtractor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WordElementExtractFactory {
    public static Map<String, IElementWordExtractor> extractorMap = new ConcurrentHashMap<>();

    /**
     * Registering an existing key replaces the earlier extractor, and ConcurrentHashMap rejects a
     * null key or extractor with a NullPointerException.
     */
    public static void register(String key, IElementWordExtractor extractor) {
        extractorMap.put(key, extractor);
    }

    /**
     * Returns null when nothing was registered under the key.
     */
    public static IElementWordExtractor get(String key) {
        return extractorMap.get(key);
    }
}
