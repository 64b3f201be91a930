/*
 * Static registry mapping string codes to item extractors; put stores one per code, and get
 * fetches it.
 */
package com.garnedor.idp.extract.container;

import com.garnedor.idp.extract.extractorOld.IItemExtractor;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 抽取器容器类
 */
public class ItemExtractorContainer {
    private final static Map<String, IItemExtractor> map = new HashMap<>();


    public static IItemExtractor get(String code) {
        return map.get(code);
    }


    /**
     * A repeated code overwrites the earlier extractor.
     */
    public static void put(String code, IItemExtractor executor) {
        map.put(code, executor);
    }
}
