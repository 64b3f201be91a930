/*
 * Maps one row of idp_icpac_contrast_task_contrast through MyBatis-Plus. Each row pairs the left
 * and right files compared under a document version, with their sizes, storage paths, creation
 * time and creator. Lombok supplies the accessors and both constructors.
 */
package com.garnedor.idp.icpac.doccontrast.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_contrast_task_contrast")
public class ContrastTask {

    @TableId
    private String id;

    @TableField("left_file_id")
    private Long leftFileId;

    @TableField("right_file_id")
    private Long rightFileId;

    @TableField("doc_version_id")
    private Long docVersionId;

    @TableField("create_time")
    private LocalDateTime createTime;

    private String creator;

    @TableField("left_file_size")
    private Double leftFileSize;

    @TableField("right_file_size")
    private Double rightFileSize;

    /**
     * 左侧附件存储路径
     */
    @TableField("left_annex_path")
    private String leftAnnexPath;
    /**
     * 右侧附件存储路径
     */
    @TableField("right_annex_path")
    private String rightAnnexPath;
}
