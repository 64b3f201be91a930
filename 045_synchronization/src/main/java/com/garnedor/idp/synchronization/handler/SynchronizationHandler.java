package com.garnedor.idp.synchronization.handler;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.synchronization.handler.delete.SynchronizationDeleteHandler;
import com.garnedor.idp.synchronization.handler.update.SynchronizationUpdateHandler;

/**
 * 数据同步处理器
 * 所有需要使用同步功能的接口需要实现此方法
 *
 */
public interface SynchronizationHandler {

    /**
     * 处理数据同步
     * @param mapper 同步数据对应mapper
     */
    void handle(BaseMapper mapper);

    /**
     * 获取删除数据处理器实现类
     * @return 删除处理器
     */
    SynchronizationDeleteHandler getDeleteHandler();

    /**
     * 获取修改数据处理器对象
     * @return 修改处理器
     */
    SynchronizationUpdateHandler getUpdateHandler();
}
