/*
 * Registry of ExtractInterface implementations keyed by extract type, kept in one static HashMap
 * shared by every caller.
 */
package com.garnedor.idp.scene.container;

import com.garnedor.idp.scene.api.censorserver.ExtractInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ExtractItemCenterMap {

    private static Map<String, ExtractInterface> extractInterfaceMap = new HashMap<>();

    /**
     * The view is backed by the registry, so later puts show up in it and removals made through it
     * change the registry.
     */
    public static Set<Map.Entry<String, ExtractInterface>> entrySet() {
        return extractInterfaceMap.entrySet();
    }

    public static Collection<ExtractInterface> values() {
        return extractInterfaceMap.values();
    }

    /**
     * Registering the same type twice keeps only the last implementation.
     */
    public static void put(String extractType, ExtractInterface extractInterface) {
        extractInterfaceMap.put(extractType, extractInterface);
    }

    /**
     * Yields null for an unregistered type.
     */
    public static ExtractInterface get(String extractType) {
        return extractInterfaceMap.get(extractType);
    }


}
