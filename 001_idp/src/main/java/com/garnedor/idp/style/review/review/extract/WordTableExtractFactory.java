/*
 * A static registry from code to WordTableExtract; AbstractWordTableExtract constructors fill it,
 * and get reads it.
 */
package com.garnedor.idp.style.review.review.extract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Word内容提取：表格提取因子
 *
 */
public class WordTableExtractFactory {

    private static final Map<String, WordTableExtract> reviewCollections = new ConcurrentHashMap<>();

    public static void register(String code,WordTableExtract wordReview){
        // Registering the same code again replaces the earlier table extractor, and a null code or
        // extractor throws NullPointerException.
        reviewCollections.put(code,wordReview);
    }

    public static WordTableExtract get(String code){
        // Returns null when no table extractor has this code.
        return reviewCollections.get(code);
    }

}
