/*
 * Maps one row of idp_icpac_duplicate_check_pdf_chapter_config, which pairs a chapter name with
 * its level; Lombok generates the accessors, equality and both constructors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查重 章节配置表
 */
@TableName("idp_icpac_duplicate_check_pdf_chapter_config")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckPdfChapterConfig {


    private static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * 主键id
     */
    @TableId("id")
    private String id;

    /**
     * 章节名称
     */
    @TableField("chapter_name")
    private String chapterName;

    /**
     * 章节级别
     */
    @TableField("level")
    private int level;
}
