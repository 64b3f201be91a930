/*
 * Maps a row of idp_icpac_duplicate_check_chapter to a MyBatis-Plus entity and offers copy helpers
 * that turn any subclass instance into a plain DuplicateCheckChapter. Both toChapterEntity methods
 * go through the copy constructor, so every copy holds the six columns other than belongUser.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 查重项目目录
 * </p>
 */
@TableName("idp_icpac_duplicate_check_chapter")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckChapter implements Serializable {

    @TableField("id")
    private String id;


    /**
     * 校验项目id
     */
    @TableField("project_id")
    private String projectId;


    /**
     * 原文档元素id
     */
    @TableField("doc_element_id")
    private String docElementId;


    /**
     * 章节配置名称
     */
    @TableField("chapter_config_name")
    private String chapterConfigName;

    /**
     * Filled only by the setter or the all-args constructor; copies made by this class leave it
     * null.
     */
    @TableField("belong_user")
    private String belongUser;


    /**
     * 关键字
     * 例：环保目标
     */
    @TableField("key_word")
    private String keyWord;


    /**
     * 非关键字
     * 例：第一章 环保目标
     */
    @TableField("no_key_word")
    private String noKeyWord;

    private static final long serialVersionUID = 1L;


    // 将文档章列表类设置为纯文档类
    public static List<DuplicateCheckChapter> toChapterEntity(List<? extends DuplicateCheckChapter> oldChapterList) {
        // Builds a new list with the same size and order. An empty input gives an empty list. A
        // null list, or a null element reaching the copy constructor, throws NullPointerException.
        List<DuplicateCheckChapter> chapterList = new ArrayList<>();
        for (DuplicateCheckChapter chapter : oldChapterList) {
            chapterList.add(new DuplicateCheckChapter(chapter));
        }
        return chapterList;
    }


    // 将文档章对象转换成章节Entity（带章节配置名称）
    public static <T extends DuplicateCheckChapter> DuplicateCheckChapter toChapterEntity(T t) {
        // Always returns a new base-class object, even when t is already a plain
        // DuplicateCheckChapter, so setting fields on the result does not change t.
        return new DuplicateCheckChapter(t);
    }


    /**
     * 带章节配置名的构造函数（不复制所属用户）
     */
    public <T extends DuplicateCheckChapter> DuplicateCheckChapter(T t) {
        this.id = t.getId();
        this.docElementId = t.getDocElementId();
        this.projectId = t.getProjectId();
        this.chapterConfigName = t.getChapterConfigName();
        this.keyWord = t.getKeyWord();
        this.noKeyWord = t.getNoKeyWord();
    }
}
