/*
 * Carries one extraction record: id, untyped result, item key and name, return type and error
 * message.
 */
package com.garnedor.idp.extract.base.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 提取记录DTO
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtractRecordDto {
    /**
     * The generated all-args constructor takes arguments in this field order, so reordering fields
     * changes its signature.
     */
    private Long id;
    private Object resultObject;
    private String extractItemKey;
    private String itemName;
    private String returnType;
    private String extractErrorMsg;
}
