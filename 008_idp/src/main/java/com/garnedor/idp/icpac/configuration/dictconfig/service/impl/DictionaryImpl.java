/*
 * Implements the dictionary lookup by delegating to the MyBatis mapper, which is injected by type.
 */
package com.garnedor.idp.icpac.configuration.dictconfig.service.impl;

import com.garnedor.idp.icpac.configuration.dictconfig.mapper.DictSingleMapper;
import com.garnedor.idp.icpac.configuration.dictconfig.model.DictTypeDto;
import com.garnedor.idp.icpac.configuration.dictconfig.service.IDictionaryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * IDictionary实现类
 *
 */
@Service
public class DictionaryImpl implements IDictionaryService {

    @Autowired
    private DictSingleMapper dictSingleMapper;

    /**
     * 查询数据字典
     *
     * @param typeNames 字典Code
     */
    @Override
    public List<DictTypeDto> getDictionary(List<String> typeNames) {
        // The list is passed through unchanged, with no null or empty check, and the mapper's
        // result is returned as is. Any filtering or grouping by type therefore comes from the
        // mapper's query.
        return dictSingleMapper.getDictionary(typeNames);
    }

}
