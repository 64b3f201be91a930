/*
 * Maps document-format codes to IExtractor instances in a static registry; extractors add
 * themselves through register, and callers look them up with executor.
 */
package com.garnedor.idp.style.executor;

import java.util.HashMap;
import java.util.Map;

/**
 * executor工厂
 */
public class ExecutorFactory {

    /**
     * word task
     */
    public static final String WORD_EXECUTOR = "2";

    /**
     * excel task
     */
    public static final String EXCEL_EXECUTOR = "3";

    /**
     * pdf task
     */
    public static final String PDF_EXECUTOR = "4";

    /**
     * pdf image task
     */
    public static final String PDF_IMG_EXECUTOR = "5";

    public static final String WORD_DOC = "7";

    private static Map<String, IExtractor> executorMap = new HashMap<>();

    /**
     * Returns null for a code nobody registered; a second register for the same code replaces the
     * earlier extractor.
     */
    public static IExtractor executor(String docFormat) {
        return executorMap.get(docFormat);
    }

    public static void register(String docFormat, IExtractor extractor) {
        executorMap.put(docFormat, extractor);
    }
}
