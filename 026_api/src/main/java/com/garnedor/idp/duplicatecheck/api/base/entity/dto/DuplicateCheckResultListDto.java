/*
 * Holds one row of a duplicate-check listing that pairs an uploaded document with a similar one.
 * It carries their similarity plus each side's file name, size, unit and group identifiers, with
 * the fields declared in upload and similar pairs. Lombok generates the accessors, equality over
 * all fields and both constructors, while toString is written by hand.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResultListDto {

    /**
     * id
     */
    private String id;

    /**
     * 上传文档id
     */
    private String uploadDocId;

    /**
     * 相似文档id
     */
    private String similarDocId;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 上传文档名称
     */
    private String uploadFileName;

    /**
     * 上传文档大小
     */
    private String uploadFileSize;

    /**
     * 上传文档单位
     */
    private String uploadFileUnit;

    /**
     * 相似文档名称
     */
    private String similarFileName;

    /**
     * 相似文档大小
     */
    private String similarFileSize;

    /**
     * 相似文档单位
     */
    private String similarFileUnit;

    /**
     * 原始文件和虚拟关系id
     */
    private String uploadRelGroupId;

    /**
     * 相似文件和虚拟关系id
     */
    private String similarRelGroupId;

    /**
     * 原始文件的开始信息id
     */
    private String uploadDocumentGroupId;

    /**
     * 原始文件的开始信息名称
     */
    private String uploadDocumentGroupName;

    /**
     * 相似文件的开始信息id
     */
    private String similarDocumentGroupId;

    /**
     * 相似文件的开始信息名称
     */
    private String similarDocumentGroupName;

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, each preceded by a piece from switch_ or
        // while_ in alternation starting with switch_, and closes with one more switch_ piece; any
        // unset value, including similarity, prints as "null".
        return DuplicateCheckSimilarityInfoQuery.switch_("") + this.getId()
                + DuplicateCheckDocumentParam.while_("") + this.getUploadDocId()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getSimilarDocId()
                + DuplicateCheckDocumentParam.while_("") + this.getSimilarity()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getUploadFileName()
                + DuplicateCheckDocumentParam.while_("") + this.getUploadFileSize()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getUploadFileUnit()
                + DuplicateCheckDocumentParam.while_("") + this.getSimilarFileName()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getSimilarFileSize()
                + DuplicateCheckDocumentParam.while_("") + this.getSimilarFileUnit()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getUploadRelGroupId()
                + DuplicateCheckDocumentParam.while_("") + this.getSimilarRelGroupId()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getUploadDocumentGroupId()
                + DuplicateCheckDocumentParam.while_("") + this.getUploadDocumentGroupName()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getSimilarDocumentGroupId()
                + DuplicateCheckDocumentParam.while_("") + this.getSimilarDocumentGroupName()
                + DuplicateCheckSimilarityInfoQuery.switch_("");
    }
}
