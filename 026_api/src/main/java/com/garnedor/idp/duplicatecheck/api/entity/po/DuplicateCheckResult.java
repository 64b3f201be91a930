/*
 * Stores one duplicate-check outcome: the uploaded document's id, the id of a document found
 * similar to it, and their similarity. It is mapped to idp_icpac_duplicate_check_result, with id
 * as the MyBatis-Plus primary key. toEntity narrows a list of subclass instances to plain
 * instances of this class through the copy constructor, which keeps only these four fields.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档查重结果
 */
@EqualsAndHashCode
@NoArgsConstructor
@Setter
@Getter
@TableName("idp_icpac_duplicate_check_result")
public class DuplicateCheckResult {

    /**
     * id
     */
    @TableId("id")
    private String id;

    /**
     * 上传文件id
     */
    @TableField("upload_doc_id")
    private String uploadDocId;

    /**
     * 相似文件id
     */
    @TableField("similar_doc_id")
    private String similarDocId;

    /**
     * 相似度
     */
    @TableField("similarity")
    private Double similarity;

    /**
     * similarity is a boxed Double, so null is accepted and stored as given.
     */
    public DuplicateCheckResult(String id, String uploadDocId, String similarDocId, Double similarity) {
        this.id = id;
        this.uploadDocId = uploadDocId;
        this.similarDocId = similarDocId;
        this.similarity = similarity;
    }

    /**
     * Returns a new list in input order; an empty list gives an empty list, and a null list or a
     * null element throws NullPointerException.
     */
    public static <T extends DuplicateCheckResult> List<DuplicateCheckResult> toEntity(List<T> duplicateCheckResults) {
        List<DuplicateCheckResult> duplicateCheckResultList = new ArrayList<>();
        for (DuplicateCheckResult duplicateCheckResult : duplicateCheckResults) {
            duplicateCheckResultList.add(new DuplicateCheckResult(duplicateCheckResult));
        }
        return duplicateCheckResultList;
    }

    /**
     * Values are read through getters, so subclass overrides decide what the copy holds; the
     * Double reference is shared, which is harmless because Double is immutable.
     */
    public <T extends DuplicateCheckResult> DuplicateCheckResult(T duplicateCheckResult) {
        this.id = duplicateCheckResult.getId();
        this.uploadDocId = duplicateCheckResult.getUploadDocId();
        this.similarDocId = duplicateCheckResult.getSimilarDocId();
        this.similarity = duplicateCheckResult.getSimilarity();
    }

    @Override
    public String toString() {
        // Field values sit between strings from DuplicateCheckBidDocument.while_ and
        // DuplicateCheckConfig.public_; a similarity of 0.85 prints as "0.85" and a null one as
        // "null".
        return DuplicateCheckBidDocument.while_("") + getId()
                + DuplicateCheckConfig.public_("") + getUploadDocId()
                + DuplicateCheckBidDocument.while_("") + getSimilarDocId()
                + DuplicateCheckConfig.public_("") + getSimilarity()
                + DuplicateCheckBidDocument.while_("");
    }

}
