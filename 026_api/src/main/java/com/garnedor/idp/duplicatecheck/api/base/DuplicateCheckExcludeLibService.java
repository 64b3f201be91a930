package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckExcludeLib;

/**
 * <p>
 * 排除库信息 服务类
 * </p>
 *
 */
public interface DuplicateCheckExcludeLibService extends IService<DuplicateCheckExcludeLib> {

}
