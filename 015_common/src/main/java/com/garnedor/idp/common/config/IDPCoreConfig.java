/*
 * Holds two static helpers, this_ and private_, which return their argument unchanged.
 */
package com.garnedor.idp.common.config;

/**
 * 核心配置
 */
public class IDPCoreConfig {

    public static String this_(String s) { return s; }

    public static String private_(String s) { return s; }
}
