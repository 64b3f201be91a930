/*
 * Keeps two static, process-wide caches keyed by document id: parsed Word structure info, and
 * extracted content grouped by element id. Both live until removeCaches drops a document's entries
 * from each.
 */
package com.garnedor.idp.style.common.cache;

import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.style.entity.dto.ExtractContent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WordCache {

    private static Map<String, WordStructureInfo> contentMap = new ConcurrentHashMap<>();

    /**
     * 抽取结果缓存
     */
    public static Map<String, Map<String, ExtractContent>> extractContentCache = new ConcurrentHashMap<>();


    public static void putExtractContentCache(String docId, String elementId,ExtractContent content) {
        // The first put for a docId creates its element map; later puts reuse it, and a repeated
        // elementId replaces the earlier content.
        Map<String, ExtractContent> elementIdExtractContentMap = extractContentCache.computeIfAbsent(docId, k -> new HashMap<>());
        elementIdExtractContentMap.put(elementId,content);
    }

    public static ExtractContent extractContent(String docId, String elementId) {
        // A put for this docId must come first, because the per-document map is used without a
        // null check; an unknown elementId returns null.
        Map<String,ExtractContent> extractContentMap = extractContentCache.get(docId);
        return extractContentMap.get(elementId);
    }


    public static void putContentMap(String docId, WordStructureInfo wordStructureInfo) {
        contentMap.put(docId, wordStructureInfo);
    }

    public static WordStructureInfo wordStructureInfo(String docId) {
        return contentMap.get(docId);
    }


    public static void removeCaches(String docId) {
        contentMap.remove(docId);
        extractContentCache.remove(docId);
    }


}
