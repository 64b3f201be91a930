package com.garnedor.idp.common.counter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.common.entity.Counter;

/**
 * 计数器Mapper接口
 *
 */
public interface CounterMapper extends BaseMapper<Counter> {
}
