/*
 * MyBatis-Plus entity for an image taken from a document under check, stored with its project,
 * document, file name and base64 content in table IDP_ICPAC_DUPLICATE_CHECK_CANDIDATE_IMAGE.
 */
package com.garnedor.idp.icpac.core.presist.images.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 候选图片: 查重文档中提取的图片
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_ICPAC_DUPLICATE_CHECK_CANDIDATE_IMAGE")
public class DuplicateCheckCandidateImage {

    /**
     * With ASSIGN_ID, MyBatis-Plus fills in a generated id on insert when this field is null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private String id;

    /** 项目(库)id */
    @TableField("PROJECT_ID")
    private String projectId;

    /** 文档id */
    @TableField("DOCUMENT_ID")
    private String documentId;

    /** 图片文件名 */
    @TableField("FILE_NAME")
    private String fileName;

    /** 图片内容(base64) */
    @TableField("BASE64")
    private String base64;
}
