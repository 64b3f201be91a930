package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;

/**
 *  定义查重结果入库库和禁止重复库的Service接口
 */
public interface DuplicateCheckExcludeLibService extends IService<DuplicateCheckExcludeLib> {
}
