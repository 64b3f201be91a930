package com.garnedor.idp.common.counter.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.entity.Counter;

/**
 * 计数器Service接口
 *
 */
public interface ICounterService extends IService<Counter> {
    /**
     * 减少计数器，计数减为0时删除
     *
     * @param objId   对象ID
     * @param relId   关联ID
     * @param objType 对象类型
     * @param relType 关联类型
     */
    void subtract(Long objId, Long relId, String objType, String relType);

    /**
     * 增加计数器
     *
     * @param objId   对象ID
     * @param relId   关联ID
     * @param objType 对象类型
     * @param relType 关联类型
     */
    void add(Long objId,  Long relId, String objType,  String relType);

}
