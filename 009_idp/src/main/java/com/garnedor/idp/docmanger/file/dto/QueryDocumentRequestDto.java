/*
 * Carries a document download request: the inherited request fields plus a flag choosing
 * synchronous or asynchronous download, printed by a hand-written toString that overrides the
 * Lombok one.
 */
package com.garnedor.idp.docmanger.file.dto;

import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.po.DocFileChunkInfoPo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下载文档（文件）请求实体
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryDocumentRequestDto extends DocumentRequestDto {
    /**
     * 下载 true 同步下载；false 异步下载
     */
    private Boolean syncDownload;

    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts like an append, so the text reads helper
        // prefix, flag, helper suffix; a null flag appears as "null".
        return new StringBuilder()
                .insert(0, NodeDto.boolean_(""))
                .append(getSyncDownload())
                .append(DocFileChunkInfoPo.continue_("")).toString();
    }
}
