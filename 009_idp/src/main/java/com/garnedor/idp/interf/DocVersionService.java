package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.po.DocVersion;

/**
 * <p>
 * 文档版本 服务类
 * </p>
 *
 */
public interface DocVersionService extends IService<DocVersion> {

}
