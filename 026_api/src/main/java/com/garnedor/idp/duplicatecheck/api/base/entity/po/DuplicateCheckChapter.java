/*
 * Maps one row of IDP_ICPAC_DUPLICATE_CHECK_CHAPTER through MyBatis-Plus, holding a project's
 * chapter configuration name with its keyword and no-keyword strings. The static toChapterEntity
 * overloads and the copy constructor turn an instance of any subclass into a plain
 * DuplicateCheckChapter by copying its five fields.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: icpac_duplicate_check_chapter
 */
@Data
@NoArgsConstructor
@ApiModel(value = "")
@TableName(value = "IDP_ICPAC_DUPLICATE_CHECK_CHAPTER")
public class DuplicateCheckChapter implements Serializable {

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this key on insert when it is null.
     */
    @ApiModelProperty(value = "")
    @TableId(value = "ID", type= IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "")
    @TableField(value = "PROJECT_ID")
    private String projectId;

    @ApiModelProperty(value = "")
    @TableField(value = "CHAPTER_CONFIG_NAME")
    private String chapterConfigName;


    @ApiModelProperty(value = "")
    @TableField(value = "KEY_WORD")
    private String keyWord;


    @ApiModelProperty(value = "")
    @TableField(value = "NO_KEY_WORD")
    private String noKeyWord;

    private static final long serialVersionUID = 1L;

    /**
     * Builds a new list of base-class copies in input order; an empty input gives an empty list,
     * while a null list or a null element throws NullPointerException.
     */
    public static List<DuplicateCheckChapter> toChapterEntity(List<? extends DuplicateCheckChapter> lists) {
        List<DuplicateCheckChapter> result = new ArrayList<>();
        for (DuplicateCheckChapter chapter : lists) {
            result.add(new DuplicateCheckChapter(chapter));
        }
        return result;
    }
    /**
     * 将实体转换为对象
     */
    public static <T extends DuplicateCheckChapter> DuplicateCheckChapter toChapterEntity(T t){
        return new DuplicateCheckChapter(t);
    }

    /**
     * Copies field by field, so the result's runtime type is exactly DuplicateCheckChapter and any
     * extra subclass state is dropped; the String references are shared with the source.
     */
    public <T extends DuplicateCheckChapter>DuplicateCheckChapter(T t) {
        this.id = t.getId();
        this.projectId = t.getProjectId();
        this.chapterConfigName = t.getChapterConfigName();
        this.keyWord = t.getKeyWord();
        this.noKeyWord = t.getNoKeyWord();
    }

    public DuplicateCheckChapter(String id, String projectId, String chapterConfigName, String keyWord, String noKeyWord) {
        this.id = id;
        this.projectId = projectId;
        this.chapterConfigName = chapterConfigName;
        this.keyWord = keyWord;
        this.noKeyWord = noKeyWord;
    }

    /**
     * Returns its argument unchanged, null included; this_ behaves the same way.
     */
    public static String abstract_(String s) {
        return s;
    }

    public static String this_(String s) {
        return s;
    }
}
