package com.garnedor.idp.synchronization.handler.delete;

/**
 * 删除数据处理器
 */
public interface SynchronizationDeleteHandler {

}
