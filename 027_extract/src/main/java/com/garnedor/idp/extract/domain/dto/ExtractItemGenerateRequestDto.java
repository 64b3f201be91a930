/*
 * Request holding text, an id, a name prefix and AI item response data.
 */
package com.garnedor.idp.extract.domain.dto;

import lombok.Data;

import java.util.List;

@Data
public class ExtractItemGenerateRequestDto {
    private String text;
    private Long extractId;
    private String namePrefix;
    private List<AIExtractItemResponseDto> itemData;
}
