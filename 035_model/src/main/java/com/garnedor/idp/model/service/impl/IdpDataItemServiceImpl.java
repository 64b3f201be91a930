package com.garnedor.idp.model.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.model.base.po.IdpDataItemPo;
import com.garnedor.idp.model.mapper.IdpDataItemMapper;
import com.garnedor.idp.model.service.IIDPDataItemService;

import org.springframework.stereotype.Service;

/**
 * (IdpDataItem)服务实现类
 *
 */
@Service
public class IdpDataItemServiceImpl extends ServiceImpl<IdpDataItemMapper, IdpDataItemPo> implements IIDPDataItemService {

}
