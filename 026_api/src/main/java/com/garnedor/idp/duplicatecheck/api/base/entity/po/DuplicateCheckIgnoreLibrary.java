/*
 * Holds one row of the IDP_ICPAC_DUPLICATE_CHECK_IGNORE_LIBRARY table, mapped by MyBatis-Plus: a
 * numeric id, project, document, sentence and AI-text ids, and a creation date. equals and
 * hashCode compare all six fields null-safely. canEqual lets a subclass refuse equality from
 * either side. toString joins the values with separator strings taken from two other classes.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

@TableName("IDP_ICPAC_DUPLICATE_CHECK_IGNORE_LIBRARY")
@ApiModel("")
public class DuplicateCheckIgnoreLibrary {
    /**
     * The id stays null until it is assigned. With ASSIGN_ID, MyBatis-Plus generates a numeric id
     * on insert when the id is null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    @TableField("PROJECT_ID")
    @ApiModelProperty(value = "")
    private String projectId;

    @TableField("DOC_ID")
    @ApiModelProperty(value = "")
    private String docId;

    @TableField("SENTENCE_ID")
    @ApiModelProperty(value = "")
    private String sentenceId;

    @TableField("AI_TEXT_ID")
    @ApiModelProperty(value = "")
    private String aiTextId;

    /**
     * A LocalDate holds only the calendar date, with no time of day. Two entries created on the
     * same day are therefore equal in this field.
     */
    @TableField("CREATE_TIME")
    @ApiModelProperty(value = "")
    private LocalDate createTime;

    public String getAiTextId() {
        return this.aiTextId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Leaves every field null.
     */
    public DuplicateCheckIgnoreLibrary() {
    }

    @Override
    public int hashCode() {
        // The running value starts at 1, and each field multiplies it by 59 and adds the field's
        // hash, or 43 when the field is null. With all fields null, the first step gives 1*59+43 =
        // 102 and the second gives 102*59+43 = 6061. Later steps overflow int and wrap silently,
        // which does not affect the use of the value as a hash. The fields match those in equals,
        // so equal objects hash equally.
        int i = 1;
        Object object = getId();
        int j = i * 59 + ((object == null) ? 43 : object.hashCode());
        object = getProjectId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getDocId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getSentenceId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getAiTextId();
        j = j * 59 + ((object == null) ? 43 : object.hashCode());
        object = getCreateTime();
        return j * 59 + ((object == null) ? 43 : object.hashCode());
    }

    public Long getId() {
        return this.id;
    }

    @Override
    public String toString() {
        // The separators alternate between DuplicateCheckGroupParam.strictfp_ and
        // DuplicateCheckSimilarityInfoQuery.switch_, each called with an empty string. The fields
        // appear in declaration order, and null fields print as "null".
        return new StringBuilder()
                .insert(0, DuplicateCheckGroupParam.strictfp_(""))
                .append(getId())
                .append(DuplicateCheckSimilarityInfoQuery.switch_(""))
                .append(getProjectId())
                .append(DuplicateCheckGroupParam.strictfp_(""))
                .append(getDocId())
                .append(DuplicateCheckSimilarityInfoQuery.switch_(""))
                .append(getSentenceId())
                .append(DuplicateCheckGroupParam.strictfp_(""))
                .append(getAiTextId())
                .append(DuplicateCheckSimilarityInfoQuery.switch_(""))
                .append(getCreateTime())
                .append(DuplicateCheckGroupParam.strictfp_(""))
                .toString();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public LocalDate getCreateTime() {
        return this.createTime;
    }

    public String getDocId() {
        return this.docId;
    }

    public void setCreateTime(LocalDate createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object obj) {
        // There is no primitive field here, so all six fields go through the same null-safe check,
        // id first. Two unsaved entries whose ids are both null are still equal if every other
        // field matches.
        if (obj == this)
            return true;
        if (!(obj instanceof DuplicateCheckIgnoreLibrary))
            return false;
        DuplicateCheckIgnoreLibrary duplicateCheckIgnoreLibrary = (DuplicateCheckIgnoreLibrary)obj;
        // Asking the other object first keeps equality symmetric when a subclass narrows canEqual.
        if (!duplicateCheckIgnoreLibrary.canEqual(this))
            return false;
        Object object1 = getId();
        Object object2 = duplicateCheckIgnoreLibrary.getId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getProjectId();
        object2 = duplicateCheckIgnoreLibrary.getProjectId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getDocId();
        object2 = duplicateCheckIgnoreLibrary.getDocId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getSentenceId();
        object2 = duplicateCheckIgnoreLibrary.getSentenceId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getAiTextId();
        object2 = duplicateCheckIgnoreLibrary.getAiTextId();
        if ((object1 == null) ? (object2 != null) : !object1.equals(object2))
            return false;
        object1 = getCreateTime();
        object2 = duplicateCheckIgnoreLibrary.getCreateTime();
        return !((object1 == null) ? (object2 != null) : !object1.equals(object2));
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof DuplicateCheckIgnoreLibrary;
    }

    /**
     * Takes the fields in declaration order, with id first. Passing null for id leaves the id for
     * ASSIGN_ID to generate on insert.
     */
    public DuplicateCheckIgnoreLibrary(Long id, String projectId, String docId, String sentenceId, String aiTextId, LocalDate createTime) {
        this.id = id;
        this.projectId = projectId;
        this.docId = docId;
        this.sentenceId = sentenceId;
        this.aiTextId = aiTextId;
        this.createTime = createTime;
    }

    public String getSentenceId() {
        return this.sentenceId;
    }

    public void setAiTextId(String aiTextId) {
        this.aiTextId = aiTextId;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
