/*
 * Registry that maps implementation codes to components; init is left to subclasses, and callers
 * fetch entries by code.
 */
package com.garnedor.idp.common.pool;

import com.garnedor.idp.common.interf.ImplCodeInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class ImplPoolInterface<T extends ImplCodeInterface> {
    private Map<String,T> map = new HashMap<>();

    public abstract void init();

    /**
     * A repeated code replaces the earlier entry.
     */
    public void putImpl(String implCode, T t){
        map.put(implCode,t);
    }

    /**
     * Returns null for a code that was never registered.
     */
    public T getImpl(String implCode){
        return map.get(implCode);
    }

    /**
     * Swaps in a new empty map, which drops every registered entry.
     */
    public void initMap(String logo){
        map = new HashMap<>();
    }

}
