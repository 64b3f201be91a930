package com.garnedor.idp.model.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.po.IdpDataItemPo;

/**
 * 文档内容数据 服务类
 */
public interface IIDPDataItemService extends IService<IdpDataItemPo> {

}
