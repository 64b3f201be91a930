/*
 * Response pairing a record id with document details for its reference file and its compare file,
 * plus shared response fields.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.docmanger.file.dto.DocumentDto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class CompareRecordResponseDto extends IDPApiResponseDto {
    private Long id;
    /**
     * Both sides use the same DocumentDto shape.
     */
    private DocumentDto referenceFileInfo;
    private DocumentDto compareFileInfo;
}
