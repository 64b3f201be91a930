package com.garnedor.idp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.mapper.IdpDataItemMapper;
import com.garnedor.idp.model.base.po.IdpDataItemPo;
import com.garnedor.idp.service.IdpDataItemService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 任务实例表 服务实现类
 * </p>
 *
 */
@Service
public class IdpDataItemServiceImpl extends ServiceImpl<IdpDataItemMapper, IdpDataItemPo> implements IdpDataItemService {

}
