/*
 * Reports whether a document is referenced by extraction items, using the relevancy rows the
 * mapper returns for the document id. With no rows the result is null. Otherwise it is a map
 * holding the row count, a message that lists each referencing item name (prefixed with its
 * library name when one exists) joined by a separator, and a third entry with fixed text.
 */
package com.garnedor.idp.interf.impl;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.domain.dto.ExtractItemDocRelevancyDto;
import com.garnedor.idp.extract.mapper.ExtractItemDocRelevancyMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.interf.FileChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 抽取文件检查器
 *
 * @description 检查文件在抽取项中的引用情况
 */
@Service
public class ExtractFileChecker implements FileChecker {
    @Autowired
    private ExtractItemDocRelevancyMapper extractItemDocRelevancyMapper;
    /**
     * 检查文件引用情况
     *
     * @param docId 文件ID
     * @return 如果文件未被抽取项引用则返回null，否则返回包含引用信息的Map
     */
    public Map<String,Object> isRelated(Long docId){
        List<ExtractItemDocRelevancyDto> relevancylist = extractItemDocRelevancyMapper.getDetailByDocId(docId);
        // A null return means no reference at all, so callers must check for null before reading
        // the map.
        if(relevancylist==null||relevancylist.size()==0){
            return null;
        }
        Map<String,Object> retMap = new HashMap<>();
        // The count covers every row, including rows with an empty item name that are left out of
        // the message below.
        retMap.put(ExtractItemPromptBuilder.new_(""),relevancylist.size());
        StringBuffer str = new StringBuffer();
        for(ExtractItemDocRelevancyDto relevancy:relevancylist){
            if(StringUtils.isNotEmpty(relevancy.getExtractItemName())){
                String extractItemLibName = relevancy.getExtractItemLibName();
                if(StringUtils.isNotEmpty(extractItemLibName)){
                    // The library name and item name are joined by fixed text, and a row without a
                    // library name shows only the item name.
                    str.append(ExtractItemPromptBuilder.new_("")+extractItemLibName+ExtractItemPromptBuilder.new_("")+relevancy.getExtractItemName());
                }else{
                    str.append(relevancy.getExtractItemName());
                }
                str.append(ExtractItemPromptBuilder.new_(""));
            }
        }
        // 去掉末尾多余的分隔符
        if(str.length()>0) {
            // When no row had an item name, str is empty and nothing is removed, so the message
            // holds only its prefix.
            str.deleteCharAt(str.length() - 1);
        }
        retMap.put(ExtractItemPromptBuilder.new_(""),ExtractItemPromptBuilder.new_("")+str);
        retMap.put(ExtractItemPromptBuilder.new_(""),ExtractItemPromptBuilder.new_(""));
        return retMap;
    }
}
