/*
 * Holds the settings and inputs of one bid duplicate-check project: project identity, similarity
 * bound, word length, counts, status and flags, plus the template documents, bid documents and
 * chapters to compare. Lombok's @Data supplies the accessors, equals and hashCode, and the
 * hand-written toString joins every field in declaration order.
 */
package com.garnedor.idp.duplicatecheck.api.application.entity;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 投标文件信息查询。
 */
@Data
public class DuplicateCheckBidDocument {
    private String projectId;
    private String projectName;
    /**
     * Boxed Double, so the bound stays null until set, unlike the int fields below.
     */
    private Double similarityBounds;
    /**
     * Primitive ints read as 0 when never set and can never be null.
     */
    private int wordLength;
    private int inviteTendersCount;
    private int bidCount;
    private String libResource;
    private String taskStatus;
    private String chapterMatchType = "";
    private String duplicateImgFlag = "";
    private String riskLevelStandard;
    List<DuplicateCheckTemplateDoc> templateDocList;
    List<DuplicateCheckDoc> documentList;
    private List<DuplicateCheckChapterDto> chapterList;

    /**
     * Starting with empty lists lets the add methods and toString work on a new object; passing
     * null to a list setter would make the matching add method throw NullPointerException.
     */
    public DuplicateCheckBidDocument() {
        this.templateDocList = new ArrayList();
        this.documentList = new ArrayList();
        this.chapterList = new ArrayList();
    }

    /**
     * Appends without checking for null or duplicates, so the same document can be added twice.
     */
    public void addDocument(DuplicateCheckDoc document) {
        this.documentList.add(document);
    }

    public void addTemplateDoc(DuplicateCheckTemplateDoc templateDoc) {
        this.templateDocList.add(templateDoc);
    }

    @Override
    public String toString() {
        return DuplicateCheckDocumentParam.while_("") + getProjectId()
                + DuplicateCheckGroupResult.throws_("") + getProjectName()
                + DuplicateCheckDocumentParam.while_("") + getSimilarityBounds()
                + DuplicateCheckGroupResult.throws_("") + getWordLength()
                + DuplicateCheckDocumentParam.while_("") + getInviteTendersCount()
                + DuplicateCheckGroupResult.throws_("") + getBidCount()
                + DuplicateCheckDocumentParam.while_("") + getLibResource()
                + DuplicateCheckGroupResult.throws_("") + getTaskStatus()
                + DuplicateCheckDocumentParam.while_("") + getChapterMatchType()
                + DuplicateCheckGroupResult.throws_("") + getDuplicateImgFlag()
                + DuplicateCheckDocumentParam.while_("") + getRiskLevelStandard()
                + DuplicateCheckGroupResult.throws_("") + getTemplateDocList()
                + DuplicateCheckDocumentParam.while_("") + getDocumentList()
                + DuplicateCheckGroupResult.throws_("") + getChapterList()
                + DuplicateCheckDocumentParam.while_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String while_(String s) {
        return s;
    }
}
