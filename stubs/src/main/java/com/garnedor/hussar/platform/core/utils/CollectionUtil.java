// Stand-in for the Hussar platform class CollectionUtil (the platform itself is not available):
// the emptiness checks the code calls; empty = null or no elements.
package com.garnedor.hussar.platform.core.utils;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
