/*
 * Accepts extract items that carry a listed extract type and replaces the file bytes with JSON
 * that holds the item's doc id.
 */
package com.garnedor.idp.usehub.service.handler;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.usehub.service.dto.IDPTaskTableInfo;
import com.garnedor.idp.usehub.service.dto.UseHubFileDto;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class UseHubExtractHandlerToDocId implements UseHubExtractHandlerInter{
    /**
     * The set is static but is rebuilt on each construction, so every instance shares the most
     * recent set.
     */
    private static Set<String> extractCodes;

    public UseHubExtractHandlerToDocId() {
        this.extractCodes = new HashSet<>();
        // The set holds just this one code.
        extractCodes.add(UseHubFileDto.true_(""));
    }

    @Override
    public FileBytesInfo dealFileBytesInfo(ExtractItemDto extractItemDto, FileBytesInfo fileBytesInfo) {
        // Builds a new object and keeps only the name and format. The caller's file info is left
        // unchanged.
        FileBytesInfo newFileBytesInfo = new FileBytesInfo();
        newFileBytesInfo.setFileName(fileBytesInfo.getFileName());
        newFileBytesInfo.setFileFormat(fileBytesInfo.getFileFormat());
        JSONObject jsonObject = new JSONObject();
        // A JSON object with one key: the doc id stored under the key from
        // IDPTaskTableInfo.interface_.
        jsonObject.put(IDPTaskTableInfo.interface_(""), extractItemDto.getDocId());
        // String.getBytes() without an argument uses the platform default charset.
        newFileBytesInfo.setFileBytes(jsonObject.toJSONString().getBytes());
        return newFileBytesInfo;
    }

    @Override
    public boolean isFilter(ExtractItemDto extractItemDto) {
        // Unchecked cast. A list element that is not an ExtractTypeInfo throws ClassCastException
        // here.
        for(ExtractTypeInfo extractTypeInfo: (List<ExtractTypeInfo>) (List) extractItemDto.getTypeInfoList()){
            if(extractCodes.contains(extractTypeInfo.getExtractType())){
                return true;
            }
        }
        // Also reached when the type list is empty.
        return false;
    }
}
