/*
 * Holds one static helper, this_, which returns its argument unchanged.
 */
package com.garnedor.idp.common.cachemap;

/**
 * 带过期时间的缓存Map
 */
public class ExpiringMap {

    public static String this_(String s) { return s; }
}
