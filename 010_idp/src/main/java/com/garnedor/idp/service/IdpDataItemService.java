package com.garnedor.idp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.po.IdpDataItemPo;

/**
 * <p>
 * 任务实例表 服务类
 * </p>
 *
 */
public interface IdpDataItemService extends IService<IdpDataItemPo> {

}
