package com.garnedor.idp.synchronization.handler.update;

/**
 * 修改数据处理器
 */
public interface SynchronizationUpdateHandler {

}
