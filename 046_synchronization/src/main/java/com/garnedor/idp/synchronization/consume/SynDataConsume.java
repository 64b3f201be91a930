package com.garnedor.idp.synchronization.consume;

import com.garnedor.idp.synchronization.dto.UsageDataDto;

/**
 * 同步数据消费
 *
 */
public interface SynDataConsume {

    /**
     * 消费同步数据
     *
     * @param usageDataDto 同步数据
     */
    void  consume(UsageDataDto usageDataDto);
}
