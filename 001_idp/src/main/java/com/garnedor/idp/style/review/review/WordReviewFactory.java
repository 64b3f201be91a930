/*
 * A static registry from review code to WordReview; AbstractWordReview constructors fill it, and
 * callers look reviews up by code.
 */
package com.garnedor.idp.style.review.review;

import com.garnedor.idp.style.api.service.WordReview;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 规则工厂
 * </p>
 *
 */
public class WordReviewFactory {

    /**
     * Because this is a ConcurrentHashMap, a null code or null review makes put or get throw
     * NullPointerException.
     */
    private static final Map<String, WordReview> reviewCollection = new ConcurrentHashMap<>();

    public static void register(String code,WordReview wordReview){
        // Registering the same code again replaces the earlier review.
        reviewCollection.put(code,wordReview);
    }

    public static WordReview get(String code){
        // Returns null for a code that was never registered.
        return reviewCollection.get(code);
    }
}
