/*
 * Answers dictionary queries by passing arguments to DictSingleMapper, and getDicList also adjusts
 * its input and output. Before querying, it stores a Long parsed from one parameter under another
 * key. After querying, it copies each row into a new map with lower-cased keys, so callers see one
 * key case whatever the database returns. getDictionary and getDictListByParentId return the
 * mapper results unchanged.
 */
package com.garnedor.idp.common.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.dto.DictTypeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.mapper.DictSingleMapper;
import com.garnedor.idp.common.service.IDictionaryService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DictionaryImpl extends ServiceImpl<DictSingleMapper, DictSingle> implements IDictionaryService {

    @Resource
    private DictSingleMapper dictSingleMapper;

    /**
     * 方法描述 查询所有数据字典
     *
     * @param params 查询条件
     * @return {@link List< Map>}
     */
    @Override
    public List<Map> getDicList(Map params) {
        // This runs only when params is non-null and has a value under the PageUtils.else_ key.
        // The value under the TextMindTask.throws_ key goes through Long.valueOf, so a non-numeric
        // string throws NumberFormatException.
        if (params != null && params.get(PageUtils.else_("")) != null
                && StringUtils.isNotEmpty(params.get(TextMindTask.throws_("")).toString())) {
            params.put(PageUtils.else_(""), Long.valueOf(params.get(TextMindTask.throws_("")).toString()));
        }
        List<Map> dicList = dictSingleMapper.getDicList(params);
        List<Map> dicList2 = new ArrayList<>();
        for (Map lmap : dicList) {
            Map transToLowerMap = new HashMap<>();
            Iterator<String> it = lmap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = lmap.get(key);
                // Keys that differ only in case collapse into one entry, and the value iterated
                // last wins.
                key = key.toLowerCase();
                transToLowerMap.put(key, value);
            }
            dicList2.add(transToLowerMap);
        }
        return dicList2;
    }

    /**
     * 方法描述 查询所有数据字典
     * List<DictTypeDto>
     */
    @Override
    public List<DictTypeDto> getDictionary(List<String> dictCodeList) {
        List<DictTypeDto> dictionaryList = dictSingleMapper.getDictionary(dictCodeList);

        return dictionaryList;
    }

    @Override
    public List<DictTypeDto> getDictListByParentId(List<String> dictIdList) {
        List<DictTypeDto> dictListByParentId = dictSingleMapper.getDictListByParentId(dictIdList);
        return dictListByParentId;
    }
}
