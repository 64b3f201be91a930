/*
 * Maps one row of the idp_icpac_duplicate_check_project table through MyBatis-Plus annotations,
 * holding a duplicate-check project's name, special chapter, similarity bound, word-length
 * settings, creator, timestamps and library source. Lombok generates the accessors,
 * equals/hashCode and the no-arg and all-field constructors. The copy constructor and toEntity
 * turn any subclass instance into a plain instance of this class. toString joins the fields with
 * separators taken from helper calls.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_duplicate_check_project")
public class DuplicateCheckProject implements Serializable {

    private static final Long serialVersionUID = 521521521521L;

    /**
     * Primary key column; MyBatis-Plus uses this field for its by-id operations.
     */
    @TableId(value = "id")
    private String id;

    @TableField(value = "project_name")
    private String projectName;

    @TableField(value = "special_chapter")
    private String specialChapter;

    @TableField(value = "similarity_bounds")
    private Double similarityBounds;

    @TableField(value = "word_length")
    private Integer wordLength;

    @TableField(value = "table_word_length")
    private Integer tableWordLength;

    @TableField(value = "creator")
    private String creator;

    @TableField(value = "create_time")
    private LocalDateTime createTime;

    @TableField(value = "update_time")
    private LocalDateTime updateTime;

    @TableField(value = "lib_resource")
    private String libResource;

    public static final String LIB_RESOURCE_PRODUCE = "";
    public static final String LIB_RESOURCE_THIRD = "";

    /**
     * Copies all ten persisted fields one by one from the source, so a null argument throws
     * NullPointerException at the first getter. Passing a subclass instance yields an object whose
     * getClass() is exactly DuplicateCheckProject, and the subclass's own fields are dropped. The
     * copied values are shared references, not cloned.
     */
    public <T extends DuplicateCheckProject> DuplicateCheckProject(T project) {
        this.id = project.getId();
        this.projectName = project.getProjectName();
        this.creator = project.getCreator();
        this.createTime = project.getCreateTime();
        this.updateTime = project.getUpdateTime();
        this.tableWordLength = project.getTableWordLength();
        this.specialChapter = project.getSpecialChapter();
        this.setSimilarityBounds(project.getSimilarityBounds());
        this.libResource = project.getLibResource();
        this.wordLength = project.getWordLength();
    }

    /**
     * Always builds a new object through the copy constructor. It never returns the argument
     * itself, even when the argument is already exactly this class.
     */
    public static <T extends DuplicateCheckProject> DuplicateCheckProject toEntity(T project){
        return new DuplicateCheckProject(project);
    }

    // separators are decoded at runtime by the string helpers
    @Override
    public String toString() {
        // Replaces the Lombok toString. Separators alternate between the two helpers, starting and
        // ending with DuplicateCheckGroup. Values are joined by string conversion, so a null field
        // prints as "null".
        return DuplicateCheckGroup.public_("") +
                getId() +
                DuplicateCheckExcludeLib.abstract_("") +
                getProjectName() +
                DuplicateCheckGroup.public_("") +
                getSpecialChapter() +
                DuplicateCheckExcludeLib.abstract_("") +
                getSimilarityBounds() +
                DuplicateCheckGroup.public_("") +
                getWordLength() +
                DuplicateCheckExcludeLib.abstract_("") +
                getTableWordLength() +
                DuplicateCheckGroup.public_("") +
                getCreator() +
                DuplicateCheckExcludeLib.abstract_("") +
                getCreateTime() +
                DuplicateCheckGroup.public_("") +
                getUpdateTime() +
                DuplicateCheckExcludeLib.abstract_("") +
                getLibResource() +
                DuplicateCheckGroup.public_("");
    }
}
