/*
 * Maps one row of IDP_ICPAC_DUPLICATE_CHECK_RESULT through MyBatis-Plus, pairing the id of an
 * uploaded document with the id of a similar document and their similarity value. The copy
 * constructor copies all four fields, and the static toEntity applies it to each element of a
 * list. Lombok supplies the no-args and four-argument constructors, the accessors and equality
 * over the four fields.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 查重结果实体类。
 *
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_ICPAC_DUPLICATE_CHECK_RESULT")
@ApiModel("")
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckResult {

    /**
     * 主键ID
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 上传文档ID
     */
    @ApiModelProperty("")
    @TableField("UPLOAD_DOC_ID")
    private String uploadDocId;

    /**
     * 相似文档ID
     */
    @ApiModelProperty("")
    @TableField("SIMILAR_DOC_ID")
    private String similarDocId;

    /**
     * 相似度
     */
    @ApiModelProperty("")
    @TableField("SIMILARITY")
    private Double similarity;

    /**
     * 实体转实体
     *
     * @param source 源对象列表
     * @return 新实体列表
     */
    public static<T extends DuplicateCheckResult> List<DuplicateCheckResult> toEntity(List<T> source) {
        // Builds a new list in the source's iteration order. An empty source gives an empty list,
        // while a null source or a null element throws NullPointerException.
        List<DuplicateCheckResult> targets = new ArrayList<>();
        Iterator t_sourceIterator = source.iterator();

        while(t_sourceIterator.hasNext()) {
            // The raw Iterator yields Object, so a cast is needed. After erasure it checks only
            // against DuplicateCheckResult, which every element of a List<T> already is.
            T t = (T) t_sourceIterator.next();
            // Each element becomes an exact DuplicateCheckResult, so any fields declared only in a
            // subclass are dropped.
            targets.add(new DuplicateCheckResult(t));
        }

        return targets;
    }



    /**
     * 复制构造器
     *
     * @param source  源对象
     */
    public <T extends DuplicateCheckResult> DuplicateCheckResult(T source) {
        // Copies by reference through getters. String and Double are immutable, so the copy shares
        // no mutable state with the source.
        this.id = source.getId();
        this.uploadDocId = source.getUploadDocId();
        this.similarDocId = source.getSimilarDocId();
        this.similarity = source.getSimilarity();
    }

    /**
     * Alternates results of DuplicateCheckSimilarityInfoQuery.switch_ and
     * DuplicateCheckDocumentParam.while_ around the four fields in declaration order, starting and
     * ending with switch_. A null field appears as the text null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, DuplicateCheckSimilarityInfoQuery.switch_(""))
                .append(getId()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getUploadDocId()).append(DuplicateCheckSimilarityInfoQuery.switch_(""))
                .append(getSimilarDocId()).append(DuplicateCheckDocumentParam.while_(""))
                .append(getSimilarity()).append(DuplicateCheckSimilarityInfoQuery.switch_(""))
                .toString();
    }
}
