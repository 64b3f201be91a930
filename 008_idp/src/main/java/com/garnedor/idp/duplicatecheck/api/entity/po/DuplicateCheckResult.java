/*
 * Maps one row of idp_icpac_duplicate_check_result, which links an uploaded document to a similar
 * document with their similarity score. The copy constructor copies all four fields, and toEntity
 * applies it to each list element to get plain DuplicateCheckResult objects.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

/**
 * 查重结果记录
 */
@TableName("idp_icpac_duplicate_check_result")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResult {

    /**
     * 主键id
     */
    @TableId("id")
    private String id;

    /**
     * 待查重文档id
     */
    @TableField("upload_doc_id")
    private String uploadDocId;

    /**
     * 相似文档id
     */
    @TableField("similar_doc_id")
    private String similarDocId;

    /**
     * 相似度
     */
    @TableField("similarity")
    private Double similarity;

    public <T extends DuplicateCheckResult> DuplicateCheckResult(T t) {
        id = t.getId();
        uploadDocId = t.getUploadDocId();
        similarDocId = t.getSimilarDocId();
        similarity = t.getSimilarity();
    }

    public static <T extends DuplicateCheckResult> List<DuplicateCheckResult> toEntity(List<T> list) {
        // Keeps input order and size; an empty list yields an empty list, and a null list or null
        // element throws NullPointerException.
        List<DuplicateCheckResult> resultList = new ArrayList<>();
        for (T t : list) {
            resultList.add(new DuplicateCheckResult(t));
        }
        return resultList;
    }
}
