package com.garnedor.idp.icpac.similaritycompare.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * <p>
 * 相似度比较任务;
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_similarity_task")
public class SimilarityTask{
    /**
     * 主键
     */
    @TableId
    private String id;

    /**
     * 左侧文件
     */
    @TableField("left_file_id")
    private String leftFileId;

    /**
     * 右侧文件
     */
    @TableField("right_file_id")
    private String rightFileId;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private Date createTime;

    /**
     * 左侧文件大小
     */
    @TableField("left_file_size")
    private Integer leftFileSize;

    /**
     * 右侧文件大小
     */
    @TableField("right_file_size")
    private Integer rightFileSize;

    /**
     * 审计字段;创建人
     */
    private String creator;

    /**
     * 左侧文件名称
     */
    @TableField(exist = false)
    private String leftFileName;

    /**
     * 右侧文件名称
     */
    @TableField(exist = false)
    private String rightFileName;

    /**
     * 左侧文件单位
     */
    @TableField(exist = false)
    private String leftUnit;

    /**
     * 右侧文件单位
     */
    @TableField(exist = false)
    private String rightUnit;

    /**
     * 左侧文件生效日期
     */
    @TableField(exist = false)
    private String leftCreateTime;

    /**
     * 右侧文件生效日期
     */
    @TableField(exist = false)
    private String rightCreateTime;


}
