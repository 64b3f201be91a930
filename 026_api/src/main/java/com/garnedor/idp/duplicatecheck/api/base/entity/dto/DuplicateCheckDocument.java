/*
 * Holds one document queued for duplicate checking within a project: the uploaded file or its
 * plain text, its file id, a flag saying whether to update the comparison library, an attachment
 * value and a group id.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.springframework.web.multipart.MultipartFile;

/**
 * 多文件同一项目查重文档对象
 */
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckDocument {
    /**
     * 文件id
     */
    private Long fileId;
    /**
     * 文件
     */
    private MultipartFile file;

    /**
     * 纯文本段落
     */
    private String text;

    /**
     * 是否更新比对库
     */
    private String updateLib;

    private String attachment;

    private String groupId;

    @Override
    public String toString() {
        // Prints every field in declaration order, separated by fragments from the while_ and
        // throws_ helpers; the file appears through MultipartFile's own toString, not its content.
        return DuplicateCheckDocumentParam.while_("") + getFileId()
                + DuplicateCheckGroupResult.throws_("") + getFile()
                + DuplicateCheckDocumentParam.while_("") + getText()
                + DuplicateCheckGroupResult.throws_("") + getUpdateLib()
                + DuplicateCheckDocumentParam.while_("") + getAttachment()
                + DuplicateCheckGroupResult.throws_("") + getGroupId()
                + DuplicateCheckDocumentParam.while_("");
    }
}
