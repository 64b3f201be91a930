/*
 * Maps one row of the comparison task table to MyBatis-Plus: a pairing of a left file and a right
 * file with their ids, sizes and annex paths, plus creator and creation time. Lombok generates the
 * accessors, equals/hashCode and both constructors, and the all-args constructor takes fields in
 * declaration order.
 */
package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * <p>
 * 比对任务表
 * </p>
 *
 */
@Data
@TableName("idp_icpac_contrast_task_contrast")
@AllArgsConstructor
@NoArgsConstructor
public class ContrastTask {

    /**
     * 主键，唯一键
     */
    @TableId
    private String id;

    /**
     * 文件id
     */
    @TableField("left_file_id")
    private Long leftFileId;

    /**
     * 文件id
     */
    @TableField("right_file_id")
    private Long rightFileId;

    /**
     * Deprecated but still mapped, so the column is still read and written with every row.
     */
    @TableField("doc_version_id")
    @Deprecated
    private Long docVersionId;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private LocalDateTime createTime;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 左侧文件大小
     */
    @TableField("left_file_size")
    private Double leftFileSize;

    /**
     * 右侧文件大小
     */
    @TableField("right_file_size")
    private Double rightFileSize;

    /**
     * Mapped to its column explicitly, like the other left-side fields, alongside rightAnnexPath
     * below.
     */
    @TableField("left_annex_path")
    private String leftAnnexPath;

    @TableField("right_annex_path")
    private String rightAnnexPath;
}
