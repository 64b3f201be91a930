package com.garnedor.idp.compare.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * 
 *  CompareRecord 
 *  文件对比记录表
 */
@TableName("idp_compare_record")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CompareRecord {
    /**
     * 主键
     */
     @TableId(value = "id", type = IdType.ASSIGN_ID)
     private Long id;

    /**
     * 对比日期
     */
     @TableField("create_time")
     private LocalDateTime createTime;

    /**
     * 基准文件id
     */
     @TableField("reference_file_id")
     private Long referenceFileId;

    /**
     * 对比文件id
     */
     @TableField("compare_file_id")
     private Long compareFileId;

    /**
     * 基准文件名
     */
     @TableField("reference_file_name")
     private String referenceFileName;

    /**
     * 被对比文件名
     */
     @TableField("compare_file_name")
     private String compareFileName;

}
