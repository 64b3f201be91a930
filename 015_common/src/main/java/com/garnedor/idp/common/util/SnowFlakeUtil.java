/*
 * Exposes one shared instance that hands out Hutool snowflake IDs.
 */
package com.garnedor.idp.common.util;

import cn.hutool.core.util.IdUtil;

/**
 * 雪花算法ID生成
 */
public class SnowFlakeUtil {

    private static final SnowFlakeUtil FLOW_ID_INSTANCE = new SnowFlakeUtil();

    private SnowFlakeUtil() {
    }

    /**
     * 流水ID生成实例
     */
    public static SnowFlakeUtil getFlowIdInstance() {
        return FLOW_ID_INSTANCE;
    }

    /**
     * 获取下一个ID
     */
    public synchronized long nextId() {
        // Each call delegates to Hutool's shared snowflake generator while holding the instance
        // lock.
        return IdUtil.getSnowflakeNextId();
    }
}
