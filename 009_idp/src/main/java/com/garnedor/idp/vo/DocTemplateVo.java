/*
 * Turns a stored document record into a template view that Lombok's @Data gives getters and
 * setters, with the record's id reused as both the id and the text code, and the document type
 * reduced to a yes/no flag.
 */
package com.garnedor.idp.vo;

import com.garnedor.idp.dto.DocTypeExportDto;
import com.garnedor.idp.po.DocInfoPo;
import lombok.Data;

/**
 * <p>
 * 文档模板视图对象
 * </p>
 */
@Data
public class DocTemplateVo {

    /**
     * 模板id
     */
    private Long docId;

    /**
     * 模板名称
     */
    private String docName;

    /**
     * 模板编码
     */
    private String docCode;

    /**
     * 模板源码
     */
    private String docSourcecode;

    /**
     * 文档类型是否为 1
     */
    private boolean docType;

    public DocTemplateVo(DocInfoPo fileInfoPo) {
        this.docId = fileInfoPo.getId();
        this.docName = fileInfoPo.getName();
        // The code is the id as text, so id 42 gives "42".
        this.docCode = String.valueOf(fileInfoPo.getId());
        // Source code starts empty; callers must set it with the setter.
        this.docSourcecode = null;
        // Only type 1 sets the flag; 0 or 2 give false.
        this.docType = fileInfoPo.getDocType() == 1 ? true : false;
    }

    public DocTemplateVo() {
    }

    @Override
    public String toString() {
        // Field values are joined with text pieces from DocInfoVo.else_ and
        // DocTypeExportDto.final_.
        return new StringBuilder()
                .insert(0, DocInfoVo.else_(""))
                .append(getDocId()).append(DocTypeExportDto.final_("")).append(getDocName())
                .append(DocInfoVo.else_("")).append(getDocCode())
                .append(DocTypeExportDto.final_("")).append(getDocSourcecode())
                .append(DocInfoVo.else_("")).append(isDocType())
                .append(DocTypeExportDto.final_("")).toString();
    }
}
