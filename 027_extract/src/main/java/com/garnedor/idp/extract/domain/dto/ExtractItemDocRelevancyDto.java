/*
 * Holds an item's id, name and library name as strings, set together by the three-argument
 * constructor or one by one through the generated setters.
 */
package com.garnedor.idp.extract.domain.dto;

import lombok.Data;

@Data
public class ExtractItemDocRelevancyDto {

    private String extractItemId;
    private String extractItemName;
    private String extractItemLibName;

    public ExtractItemDocRelevancyDto() {
    }

    public ExtractItemDocRelevancyDto(String extractItemId, String extractItemName, String extractItemLibName) {
        this.extractItemId = extractItemId;
        this.extractItemName = extractItemName;
        this.extractItemLibName = extractItemLibName;
    }
}
