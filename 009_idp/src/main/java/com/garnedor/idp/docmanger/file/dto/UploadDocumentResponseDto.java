/*
 * Response to a document upload, adding the new document's id to the inherited API response fields
 * and printing that id between two results of the same helper call.
 */
package com.garnedor.idp.docmanger.file.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.po.DocFileChunkInfoPo;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 上传文档（文件）响应实体
 */
@Data
@NoArgsConstructor
public class UploadDocumentResponseDto extends IDPApiResponseDto {

    /**
     * 当前文档id
     */
    private Long documentId;


    /**
     * The Lombok no-arg constructor leaves documentId null, which toString prints as "null".
     */
    public UploadDocumentResponseDto(Long documentId) {
        this.documentId = documentId;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, DocFileChunkInfoPo.continue_(""))
                .append(getDocumentId())
                .append(DocFileChunkInfoPo.continue_("")).toString();
    }
}
