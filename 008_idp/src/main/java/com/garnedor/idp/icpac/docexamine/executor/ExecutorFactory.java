/*
 * Keeps its own static key-to-IExtractor registry, separate from the identically shaped class in
 * doccontrast.util; AbstractExtractor registers into that other class, so entries placed there are
 * not visible here.
 */
package com.garnedor.idp.icpac.docexamine.executor;

import java.util.HashMap;
import java.util.Map;

/**
 * 提取器工厂。
 *
 * <p>通过注册的键值对{@code key-executor}来获取对应的提取器。
 *
 */
public class ExecutorFactory {

    public static final String WORD_EXECUTOR = "2";

    public static final String EXCEL_EXECUTOR = "3";

    public static final String PDF_EXECUTOR = "4";

    public static final String PDF_IMG_EXECUTOR = "5";

    private static Map<String, IExtractor> executorMap = new HashMap<>();

    /**
     * 注册提取器。
     */
    public static void register(String key, IExtractor executor) {
        executorMap.put(key, executor);
    }

    /**
     * 获取提取器
     */
    public static IExtractor executor(String key) {
        return executorMap.get(key);
    }
}
