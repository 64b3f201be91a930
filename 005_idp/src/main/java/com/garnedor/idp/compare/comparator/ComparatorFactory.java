/*
 * Static registry that maps each DocumentComparatorEnum to one comparator, shared by the whole
 * JVM. register keeps the first comparator for an enum, and get hands it back cast to the generic
 * types the caller requests.
 */
package com.garnedor.idp.compare.comparator;

import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>比较器工厂</p>
 *
 */
public class ComparatorFactory {
    // 比较器容器
    private static Map<DocumentComparatorEnum, IDocumentComparator<?, ?>> map = new ConcurrentHashMap<>();

    /**
     * 注册比较器
     */
    public static void register(DocumentComparatorEnum comparatorEnum,
                                IDocumentComparator<?, ?> comparator) {
        // putIfAbsent ignores a later registration for the same enum, so the first one wins;
        // ConcurrentHashMap throws NullPointerException on a null key or comparator.
        map.putIfAbsent(comparatorEnum, comparator);
    }

    /**
     * 获取比较器
     */
    @SuppressWarnings("unchecked")
    public static <R, C> IDocumentComparator<R, C> get(DocumentComparatorEnum comparatorEnum) {
        // Returns null for an unregistered enum. The cast is unchecked, so a wrong R or C fails
        // with ClassCastException only when compare is called.
        return (IDocumentComparator<R, C>) map.get(comparatorEnum);
    }
}
