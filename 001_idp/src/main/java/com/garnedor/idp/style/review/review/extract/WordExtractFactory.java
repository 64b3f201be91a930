/*
 * A static registry from code to WordExtract; AbstractWordExtract constructors fill it, and get
 * reads it.
 */
package com.garnedor.idp.style.review.review.extract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Word内容提取：规则因子
 *
 */
public class WordExtractFactory {

    private static final Map<String, WordExtract> reviewCollections = new ConcurrentHashMap<>();

    public static void register(String code,WordExtract wordReview){
        // Registering the same code again replaces the earlier extractor, and a null code or
        // extractor throws NullPointerException.
        reviewCollections.put(code,wordReview);
    }

    public static WordExtract get(String code){
        // Returns null when no extractor has this code.
        return reviewCollections.get(code);
    }

}
