/*
 * Holds one chapter row of table idp_icpac_duplicate_check_chapter for a project: its configured
 * chapter name and its keyword and non-keyword strings, mapped column by column through
 * MyBatis-Plus annotations. Both toChapterEntity overloads go through the copy constructor, so any
 * subclass instance comes out as an instance of exactly this class with only these five fields.
 * Lombok supplies the getters, the setters, the no-argument constructor, equals and hashCode.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查重章节
 */
@EqualsAndHashCode
@NoArgsConstructor
@Setter
@Getter
@TableName("idp_icpac_duplicate_check_chapter")
public class DuplicateCheckChapter implements Serializable {

    /**
     * Fixed at 1L, so Java serialization takes this value as the class version instead of
     * computing one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    @TableField("id")
    private String id;

    /**
     * 项目id
     */
    @TableField("project_id")
    private String projectId;

    /**
     * 章节配置项名称
     */
    @TableField("chapter_config_name")
    private String chapterConfigName;

    /**
     * 关键词
     */
    @TableField("key_word")
    private String keyWord;

    /**
     * 非关键词
     */
    @TableField("no_key_word")
    private String noKeyWord;

    /**
     * All five parameters are Strings, so swapped arguments still compile; callers must keep the
     * order id, projectId, chapterConfigName, keyWord, noKeyWord.
     */
    public DuplicateCheckChapter(String id, String projectId, String chapterConfigName, String keyWord, String noKeyWord) {
        this.id = id;
        this.projectId = projectId;
        this.chapterConfigName = chapterConfigName;
        this.keyWord = keyWord;
        this.noKeyWord = noKeyWord;
    }

    /**
     * Always returns a new instance of this exact class, even for a subclass argument; a null
     * argument throws NullPointerException at the first getter call.
     */
    public static <T extends DuplicateCheckChapter> DuplicateCheckChapter toChapterEntity(T duplicateCheckChapter) {
        return new DuplicateCheckChapter(duplicateCheckChapter);
    }

    /**
     * Builds a new ArrayList in the same order and size as the input and leaves the input
     * untouched; an empty list gives an empty list, while a null list or a null element throws
     * NullPointerException.
     */
    public static List<DuplicateCheckChapter> toChapterEntity(List<? extends DuplicateCheckChapter> duplicateCheckChapters) {
        List<DuplicateCheckChapter> duplicateCheckChapterList = new ArrayList<>();
        for (DuplicateCheckChapter duplicateCheckChapter : duplicateCheckChapters) {
            duplicateCheckChapterList.add(new DuplicateCheckChapter(duplicateCheckChapter));
        }
        return duplicateCheckChapterList;
    }

    /**
     * Reads each value through its getter, so a subclass that overrides a getter supplies the
     * overridden value to the copy.
     */
    public <T extends DuplicateCheckChapter> DuplicateCheckChapter(T duplicateCheckChapter) {
        this.id = duplicateCheckChapter.getId();
        this.projectId = duplicateCheckChapter.getProjectId();
        this.chapterConfigName = duplicateCheckChapter.getChapterConfigName();
        this.keyWord = duplicateCheckChapter.getKeyWord();
        this.noKeyWord = duplicateCheckChapter.getNoKeyWord();
    }

    @Override
    public String toString() {
        // Places each field value between strings returned by DuplicateCheckChapterQuery.return_
        // and DuplicateCheckBidDocument.while_, both called with an empty string; a null field
        // prints as the text "null".
        return DuplicateCheckChapterQuery.return_("") + getId()
                + DuplicateCheckBidDocument.while_("") + getProjectId()
                + DuplicateCheckChapterQuery.return_("") + getChapterConfigName()
                + DuplicateCheckBidDocument.while_("") + getKeyWord()
                + DuplicateCheckChapterQuery.return_("") + getNoKeyWord()
                + DuplicateCheckBidDocument.while_("");
    }
}
