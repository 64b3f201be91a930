package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.po.DocFilePo;

/**
 * <p>
 * 文档实体信息 服务类
 * </p>
 *
 */
public interface DocFileService extends IService<DocFilePo> {

}
