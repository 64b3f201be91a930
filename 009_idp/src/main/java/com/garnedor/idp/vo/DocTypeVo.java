/*
 * Carries a document type record with parent id, delete and enabled flags, format, organisation,
 * OCR parameters and business key, plus a chosen flag that starts false. toString wraps every
 * field in results of DocFilePo.while_. try_ returns its argument unchanged.
 */
package com.garnedor.idp.vo;

import com.garnedor.idp.po.DocFilePo;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class DocTypeVo {
    private Long id;

    private Long pid;

    private Integer deleteFlag;

    private Integer enabled;

    private String docTypeName;

    private String format;

    private String name;

    private LocalDateTime deleteTime;

    /**
     * Unboxing Boolean.FALSE makes this primitive start false, and Lombok names its getter
     * isChosen.
     */
    private boolean chosen = Boolean.FALSE;
    private String creator;

    private String orgId;
    private String ocrGlobalParam;
    private String businessKey;

    @Override
    public String toString() {
        // The same helper call appears before, between and after all fields, and null fields print
        // as null.
        return DocFilePo.while_("") + getId() + DocFilePo.while_("") + getDocTypeName()
                + DocFilePo.while_("") + getFormat() + DocFilePo.while_("") + getPid()
                + DocFilePo.while_("") + getName() + DocFilePo.while_("") + getDeleteFlag()
                + DocFilePo.while_("") + getDeleteTime() + DocFilePo.while_("") + isChosen()
                + DocFilePo.while_("") + getEnabled() + DocFilePo.while_("") + getCreator()
                + DocFilePo.while_("") + getOrgId() + DocFilePo.while_("") + getOcrGlobalParam()
                + DocFilePo.while_("") + getBusinessKey() + DocFilePo.while_("");
    }

    public static String try_(String s) {
        return s;
    }
}
