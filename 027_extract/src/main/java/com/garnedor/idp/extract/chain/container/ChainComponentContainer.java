/*
 * Keeps one static map of ComponentEntity objects keyed by string, shared by every caller in the
 * process.
 */
package com.garnedor.idp.extract.chain.container;

import com.garnedor.idp.extract.chain.entity.ComponentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 组件容器
 *
 */
public class ChainComponentContainer {

    private static Map<String, ComponentEntity> COMPONENT_MAP = new HashMap<>();

    public static ComponentEntity get(String key) {
        return COMPONENT_MAP.get(key);
    }

    /**
     * A second put with the same key replaces the earlier entity.
     */
    public static void put(String key, ComponentEntity componentEntity) {
        COMPONENT_MAP.put(key, componentEntity);
    }

    /**
     * Copies the values into a new list, so callers can change it without touching the map; order
     * follows HashMap iteration and is not fixed.
     */
    public static List<ComponentEntity> getComponentList() {
        return new ArrayList<>(COMPONENT_MAP.values());
    }

}
