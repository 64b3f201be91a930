/*
 * Registry of DocInterface implementations keyed by extract type, held in one static HashMap that
 * every caller shares.
 */
package com.garnedor.idp.scene.container;

import com.garnedor.idp.scene.api.censorserver.DocInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DocManageCenterMap {

    private static Map<String, DocInterface> docInterfaceMap = new HashMap<>();

    /**
     * The returned set is a view backed by the registry, not a copy, so it reflects later puts.
     */
    public static Set<Map.Entry<String, DocInterface>> entrySet() {
        return docInterfaceMap.entrySet();
    }

    public static Collection<DocInterface> values() {
        return docInterfaceMap.values();
    }

    /**
     * A second put with the same key replaces the earlier implementation.
     */
    public static void put(String extractType, DocInterface docInterface) {
        docInterfaceMap.put(extractType, docInterface);
    }

    /**
     * Returns null when no implementation is registered for the key.
     */
    public static DocInterface get(String extractType) {
        return docInterfaceMap.get(extractType);
    }


}
