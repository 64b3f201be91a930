/*
 * Holds one static helper, short_, which returns its argument unchanged.
 */
package com.garnedor.idp.extract.extractorNew.config;

/**
 * 抽取链配置的提示文本
 */
public class ExtractConfig {

    public static String short_(String s) {
        return s;
    }
}
