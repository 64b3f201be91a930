/*
 * Describes a document bound to a scene, built from a template, a document type or a document info
 * object; each constructor fills only the fields its source supplies.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;
import com.garnedor.idp.vo.DocTypeVo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 场景绑定文档的dto类
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneDocInfoDto {

    private long docId;

    private String name;

    private boolean docType;

    private String docCode;

    private String docSourceCode;

    /**
     * Leaves name null.
     */
    public SceneDocInfoDto(DocTemplateVo docTemplateVo) {
        this.docId = docTemplateVo.getDocId();
        this.docCode = docTemplateVo.getDocCode();
        this.docType = docTemplateVo.isDocType();
        this.docSourceCode = docTemplateVo.getDocSourcecode();
    }

    /**
     * Leaves docType false and both code fields null; the DocInfoVo constructor below does the
     * same.
     */
    public SceneDocInfoDto(DocTypeVo docType) {
        this.docId = docType.getId();
        this.name = docType.getDocTypeName();
    }

    public SceneDocInfoDto(DocInfoVo docInfoVo) {
        this.docId = docInfoVo.getId();
        this.name = docInfoVo.getName();
    }
}
