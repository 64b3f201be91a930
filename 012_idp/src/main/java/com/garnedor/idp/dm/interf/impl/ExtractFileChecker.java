/*
 * Looks up the extraction-item relevancy rows linked to a document and, when any exist, returns a
 * map with their count and a joined list of item names; otherwise it returns null. Map keys,
 * prefixes and separators all come from ExtractItemPromptBuilder.abstract_ calls.
 */
package com.garnedor.idp.dm.interf.impl;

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
 * 实现与抽取相关的文件检查功能
 *
 */
@Service
public class ExtractFileChecker implements FileChecker {

    /**
     * Injected mapper that supplies the relevancy rows for each document.
     */
    @Autowired
    private ExtractItemDocRelevancyMapper extractItemDocRelevancyMapper;

    /**
     * 判断文件是否存在关联的抽取项
     *
     * @param docId 文档id
     * @return 若存在抽取项，返回关联数量，以及关联关系的详细信息；否则返回null
     */
    @Override
    public Map<String, Object> isRelated(Long docId) {
        List<ExtractItemDocRelevancyDto> result = extractItemDocRelevancyMapper.getDetailByDocId(docId);
        // A null result and an empty list both lead to the null return.
        if (result != null && result.size() != 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(ExtractItemPromptBuilder.abstract_(""), result.size());
            StringBuffer sb = new StringBuffer();
            for (ExtractItemDocRelevancyDto dto : result) {
                // Rows with an empty item name add nothing, so the count can be larger than the
                // number of listed names.
                if (StringUtils.isNotEmpty(dto.getExtractItemName())) {
                    if (StringUtils.isNotEmpty(dto.getExtractItemLibName())) {
                        // With a library name, the entry is a prefix, the library name, a joiner
                        // and then the item name.
                        sb.append(ExtractItemPromptBuilder.abstract_("") + dto.getExtractItemLibName() +
                                ExtractItemPromptBuilder.abstract_("") + dto.getExtractItemName());

                    } else {
                        sb.append(dto.getExtractItemName());
                    }
                    sb.append(ExtractItemPromptBuilder.abstract_(""));
                }
            }
            // 去掉末尾多余的分隔符
            if (sb.length() > 0) {
                // Removes only the final character, and is skipped when no row had a name.
                sb.deleteCharAt(sb.length() - 1);
            }
            map.put(ExtractItemPromptBuilder.abstract_(""), ExtractItemPromptBuilder.abstract_("") + sb.toString());
            // Adds a further entry whose key and value both come from abstract_ alone.
            map.put(ExtractItemPromptBuilder.abstract_(""), ExtractItemPromptBuilder.abstract_(""));
            return map;
        } else {
            return null;
        }
    }
}
