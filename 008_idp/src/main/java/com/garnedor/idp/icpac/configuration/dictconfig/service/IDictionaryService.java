package com.garnedor.idp.icpac.configuration.dictconfig.service;

import com.garnedor.idp.icpac.configuration.dictconfig.model.DictTypeDto;

import java.util.List;

/**
 * <p>
 * 单项字典配置表 Service 接口
 * </p>
 *
 */
public interface IDictionaryService {
    /**
     * 查询数据字典
     *
     * @param typeNames 字典Code
     */
    List<DictTypeDto> getDictionary(List<String> typeNames);
}
