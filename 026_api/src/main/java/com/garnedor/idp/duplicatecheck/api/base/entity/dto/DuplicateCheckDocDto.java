/*
 * Extends a DuplicateCheckDoc with what is reported about it: verdict results, similar sentences,
 * similar images, a count of possibly repeated documents, the project name and risk reasons.
 * Instances come either from copying a stored document through toDto or from the six-argument
 * constructor, which fills only the fields declared here. The repeat count reads as 0 when unset,
 * and setProjectName blanks one specific value before storing it.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDocumentRiskDescription;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文档dto
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DuplicateCheckDocDto extends DuplicateCheckDoc {

    private Integer repeatDocCount;

    /**
     * Starts as an empty list, so copied documents return an empty list here rather than null; the
     * six-argument constructor replaces it with whatever list it is given, null included.
     */
    private List<DuplicateCheckResultDto> resultList = new ArrayList<>();

    private List<DuplicateCheckSentenceDto> sentenceList;

    private List<DuplicateCheckImgSimiResult> simiImgList;

    private String projectName;

    private List<DuplicateCheckDocumentRiskDescription> riskDescriptionList;

    /** 默认构造函数 */
    public DuplicateCheckDocDto() {
    }
    /**
     * 构造函数
     *
     * @param resultList        裁决结果列表
     * @param sentenceList      相似句列表
     * @param simiImgList       相似图片列表
     * @param repeatDocCount    潜在重复文档数量
     * @param projectName       项目名称
     * @param riskDescriptionList 风险理由列表
     */
    public DuplicateCheckDocDto(List<DuplicateCheckResultDto> resultList, List<DuplicateCheckSentenceDto> sentenceList,
        List<DuplicateCheckImgSimiResult> simiImgList, Integer repeatDocCount, String projectName,
        List<DuplicateCheckDocumentRiskDescription> riskDescriptionList) {
        // The inherited document fields keep their defaults; only the fields declared in this
        // class are set.
        this.resultList = resultList;
        this.sentenceList = sentenceList;
        this.simiImgList = simiImgList;
        this.repeatDocCount = repeatDocCount;
        this.projectName = projectName;
        this.riskDescriptionList = riskDescriptionList;
    }

    public static DuplicateCheckDocDto toDto(DuplicateCheckDoc duplicateCheckDoc) {
        return new DuplicateCheckDocDto(duplicateCheckDoc);
    }
    public static List<DuplicateCheckDocDto> toDto(List<DuplicateCheckDoc> docList) {
        // Copies each document in order; a null list throws NullPointerException in the loop.
        List<DuplicateCheckDocDto> docDtoList = new ArrayList<>();
        for (DuplicateCheckDoc doc : docList) {
            docDtoList.add(new DuplicateCheckDocDto(doc));
        }
        return docDtoList;
    }

    /**
     * 取疑似重复文档数，默认0
     * @return 结果
     */
    public Integer getRepeatDocCount() {
        // A null count reads as 0, so callers and toString never see null here.
        return repeatDocCount == null ? 0 : repeatDocCount;
    }

    public DuplicateCheckDocDto(DuplicateCheckDoc duplicateCheckDoc) {
        // The parent constructor copies the stored document; the fields declared here stay null,
        // except resultList, which keeps its empty list.
        super(duplicateCheckDoc);
    }

    /**
     * 设置项目名称
     *
     * @param projectName 项目名称
     */
    @Override
    public void setProjectName(String projectName) {
        // A name equal to the value from DuplicateCheckChapter.this_ is stored as an empty string;
        // Objects.equals lets a null name pass through unchanged.
        if (Objects.equals(projectName, DuplicateCheckChapter.this_(""))) {
            projectName = "";
        }
        this.projectName = projectName;
    }

    @Override
    public String toString() {
        // Reads through the getters, so a missing repeat count appears as 0; inherited document
        // fields are not included.
        return DuplicateCheckGroupParam.strictfp_("") + getResultList()
                + DuplicateCheckChapter.this_("") + getSentenceList()
                + DuplicateCheckGroupParam.strictfp_("") + getSimiImgList()
                + DuplicateCheckChapter.this_("") + getRepeatDocCount()
                + DuplicateCheckGroupParam.strictfp_("") + getProjectName()
                + DuplicateCheckChapter.this_("") + getRiskDescriptionList()
                + DuplicateCheckGroupParam.strictfp_("");
    }
}
