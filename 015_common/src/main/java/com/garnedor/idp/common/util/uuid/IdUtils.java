/*
 * Thin static wrappers over Hutool's IdUtil for UUID strings and snowflake ids; each method only
 * delegates.
 */
package com.garnedor.idp.common.util.uuid;

import cn.hutool.core.util.IdUtil;

/**
 * ID生成器工具类
 */
public class IdUtils {

    /**
     * 获取随机UUID
     */
    public static String randomUUID() {
        // Keeps the hyphens, unlike simpleUUID and fastSimpleUUID.
        return IdUtil.randomUUID();
    }

    /**
     * 简化的UUID，去掉了横线
     */
    public static String simpleUUID() {
        return IdUtil.simpleUUID();
    }

    /**
     * 简化的UUID，去掉了横线，使用性能更好的ThreadLocalRandom生成UUID
     */
    public static String fastSimpleUUID() {
        return IdUtil.fastSimpleUUID();
    }

    /**
     * 雪花算法ID
     */
    public static long getSnowFlakeId() {
        // Returns a numeric long, not a string like the UUID methods.
        return IdUtil.getSnowflakeNextId();
    }
}
