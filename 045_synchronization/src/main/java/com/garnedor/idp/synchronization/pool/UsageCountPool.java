package com.garnedor.idp.synchronization.pool;

import com.garnedor.idp.synchronization.dto.UsageDataDto;

/**
 * 数据使用量管理池
 *
 */
public interface UsageCountPool {

    /**
     * 初始化管理池
     */
    void init();

    /**
     * 获取数据使用量
     * @param usageData 数据相关信息
     * @return 数据使用量
     */
    int getUsageCount(UsageDataDto usageData);

    /**
     * 增加数据使用量
     * @param usageData 数据相关信息
     * @return 数据使用量
     */
    int addUsageCount(UsageDataDto usageData);

    /**
     * 减少数据使用量
     * @param usageData 数据相关信息
     * @return 数据使用量
     */
    int reduceUsageCount(UsageDataDto usageData);
}
