/*
 * Maps a row of idp_icpac_duplicate_check_project, which holds the settings of one duplicate-check
 * project, such as the similarity threshold and the word interval. The no-arg constructor gives a
 * default threshold of 70.0. The copy constructor and toEntity copy all eleven instance fields
 * from any subclass instance into a plain DuplicateCheckProject.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 查重项目
 * </p>
 */
@TableName("idp_icpac_duplicate_check_project")
@Data
@AllArgsConstructor
public class DuplicateCheckProject implements Serializable {

    private static final Long serialVersionUID = 521521521521L;

    /**
     * 校验项目id
     */
    @TableId("id")
    private String id;


    /**
     * 项目名称
     */
    @TableField("project_name")
    private String projectName;


    /**
     * 特殊章节
     * eg: 摘要, 前言, 引言, 参考文献
     */
    @TableField("special_chapter")
    private String specialChapter;


    /**
     * 特殊比对项
     */
    @TableField("special_compare")
    private String specialCompare;


    /**
     * 文档相似度阈值
     */
    @TableField("similarity_bounds")
    private Double similarityBounds;

    /**
     * 词间隔
     */
    @TableField("word_length")
    private Integer wordLength;

    /**
     * 文档模板名
     */
    @TableField("doc_template")
    private String docTemplate;

    /**
     * 创建人
     */
    @TableField("creator")
    private String creator;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    @TableField("update_time")
    private LocalDateTime updateTime;

    @TableField("belong_user")
    private String belongUser;

    /**
     * Does not call the no-arg constructor, so a source whose similarityBounds is null yields a
     * null threshold rather than 70.0. Unlike the chapter copy, belongUser is carried over.
     */
    public <T extends DuplicateCheckProject> DuplicateCheckProject(T t) {
        id = t.getId();
        projectName = t.getProjectName();
        creator = t.getCreator();
        createTime = t.getCreateTime();
        updateTime = t.getUpdateTime();
        specialChapter = t.getSpecialChapter();
        setSimilarityBounds(t.getSimilarityBounds());
        wordLength = t.getWordLength();
        docTemplate = t.getDocTemplate();
        specialCompare = t.getSpecialCompare();
        belongUser = t.getBelongUser();
    }

    // 默认相似度阈值为 70
    public DuplicateCheckProject() {
        // Only objects built here start at 70.0; the all-args constructor stores whatever
        // threshold it is passed, including null.
        similarityBounds = 70.0;
    }


    /**
     * Returns a new object even when t is already the base type. A null t throws
     * NullPointerException inside the copy constructor.
     */
    public static <T extends DuplicateCheckProject> DuplicateCheckProject toEntity(T t) {
        return new DuplicateCheckProject(t);
    }
}
