/*
 * Process-wide static registry that maps a channel code to its extraction channel; channels add
 * themselves through ExtractChannelInterface.init and callers look them up by code.
 */
package com.garnedor.idp.extract.container;

import com.garnedor.idp.extract.serviceinterf.ExtractChannelInterface;

import java.util.HashMap;
import java.util.Map;

/** 信息抽取中心
 * @Package com.garnedor.idp.extract.container
 */
public class ExtractChannelMap {
    private static Map<String, ExtractChannelInterface> extractChannelMap = new HashMap<>();

    public static void put(String code, ExtractChannelInterface extractInterface){
        // A repeated code replaces the earlier channel.
        extractChannelMap.put(code, extractInterface);
    }

    public static ExtractChannelInterface get(String code){
        // Returns null for a code that was never registered.
        return extractChannelMap.get(code);
    }



}
