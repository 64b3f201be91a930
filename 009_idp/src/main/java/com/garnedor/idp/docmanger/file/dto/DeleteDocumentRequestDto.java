/*
 * Holds a document delete request, adding deletion flags and target ids to the inherited query
 * fields; equals and hashCode ignore the inherited fields.
 */
package com.garnedor.idp.docmanger.file.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 删除文件请求dto
 */


@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class DeleteDocumentRequestDto extends DocumentRequestDto {

    private Boolean cascadeDelete;
    private Boolean physicalDelete;
    private Long documentIds;
    private Long directoryIds;

}
