/*
 * Item DTO that adds type info, a document id, a force flag, a global config string and a library
 * id and name to the item record.
 */
package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Inherited fields are left out of equals and hashCode.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExtractItemDto extends ExtractItem {
    private List<ExtractTypeInfo> typeInfoList;
    private Long docId;
    private boolean force;
    private String extractGlobalConfig;
    private Long extractTypeId;
    private Long extractLibId;
    private String extractLibName;
}
