/*
 * Dictionary lookups by parent id list or by code list, plus raw row maps filtered by a parameter
 * map.
 */
package com.garnedor.idp.common.service;

import com.garnedor.idp.common.entity.dto.DictTypeDto;

import java.util.List;
import java.util.Map;

public interface IDictionaryService {

    List<DictTypeDto> getDictListByParentId(List<String> dictIdList);


    List<Map> getDicList(Map map);
    List<DictTypeDto> getDictionary(List<String> dictCodeList);
}
