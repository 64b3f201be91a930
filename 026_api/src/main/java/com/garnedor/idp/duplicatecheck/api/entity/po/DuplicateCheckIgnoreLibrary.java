/*
 * Stores one ignore-library entry for a project as a row of
 * idp_icpac_duplicate_check_ignore_library. Each entry names a sentence of a document together
 * with a second sentence id, aiTextId, which its comment calls the same sentence, plus a creation
 * date. The primary key is a Long. createTime is a LocalDate, so it keeps only the calendar day.
 * equals and hashCode cover all six fields through the getters, and a null in any field only
 * matches a null.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;

import java.time.LocalDate;
import java.util.Objects;

@TableName("idp_icpac_duplicate_check_ignore_library")
public class DuplicateCheckIgnoreLibrary {
    public String getAiTextId() {
        return this.aiTextId;
    }

    @Override
    public String toString() {
        // Prints id, projectId, docId, sentenceId, aiTextId and createTime, joined with separators
        // from static helpers on DuplicateCheckSentenceConfirmDto and DuplicateCheckGroup.
        return DuplicateCheckSentenceConfirmDto.long_("") + getId() + DuplicateCheckGroup.public_("")
                + getProjectId() + DuplicateCheckSentenceConfirmDto.long_("") + getDocId()
                + DuplicateCheckGroup.public_("") + getSentenceId() + DuplicateCheckSentenceConfirmDto.long_("")
                + getAiTextId() + DuplicateCheckGroup.public_("") + getCreateTime()
                + DuplicateCheckSentenceConfirmDto.long_("");
    }

    /**
     * 句子id
     */
    @TableField("sentence_id")
    private String sentenceId;

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    /**
     * Returns a LocalDate, so two entries created at different times on the same day hold equal
     * createTime values.
     */
    public LocalDate getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(LocalDate localDate) {
        this.createTime = localDate;
    }

    /**
     * 主键
     */
    @TableId("id")
    private Long id;

    public void setId(Long id ) {

        this.id = id;
    }

    /**
     * The parameter order (id, projectId, docId, sentenceId, aiTextId, createTime) differs from
     * the field declaration order. The four String parameters can be swapped without a compile
     * error.
     */
    public DuplicateCheckIgnoreLibrary(Long id, String projectId, String docId, String sentenceId, String aiTextId, LocalDate createTime) {
        this.id = id;
        this.projectId = projectId;
        this.docId = docId;
        this.sentenceId = sentenceId;
        this.aiTextId = aiTextId;
        this.createTime = createTime;
    }
    /**
     * Lets equals reject a subclass that narrows this test.
     */
    protected boolean canEqual( Object object) {
        return object instanceof DuplicateCheckIgnoreLibrary;
    }

    /**
     * 项目id
     */
    @TableField("project_id")
    private String projectId;

    public void setDocId(String docId) {

        this.docId = docId;
    }

    public void setAiTextId(String aiTextId) {

        this.aiTextId = aiTextId;
    }

    /**
     * 创建时间
     */
    @TableField("create_time")
    private LocalDate createTime;

    public DuplicateCheckIgnoreLibrary() {
    }

    public String getDocId() {
        return this.docId;
    }

    /**
     * 文档id
     */
    @TableField("doc_id")
    private String docId;

    /**
     * 相同的句子ID
     */
    @TableField("ai_text_id")
    private String aiTextId;

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the fields in the order equals checks them, with multiplier 59 and 43 for nulls.
        // An id of 5, whose Long hash is 5, gives 64 after the first step.
        result = result * 59 + ( Objects.isNull(getId()) ? 43 : getId().hashCode());
        result = result * 59 + ( Objects.isNull(getProjectId()) ? 43 : getProjectId().hashCode());
        result = result * 59 + ( Objects.isNull(getDocId()) ? 43 : getDocId().hashCode());
        result = result * 59 + ( Objects.isNull(getSentenceId()) ? 43 : getSentenceId().hashCode());
        result = result * 59 + ( Objects.isNull(getAiTextId()) ? 43 : getAiTextId().hashCode());
        result = result * 59 + ( Objects.isNull(getCreateTime()) ? 43 : getCreateTime().hashCode());
        return result;
    }

    @Override
    public boolean equals( Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DuplicateCheckIgnoreLibrary)) {
            return false;
        }
        DuplicateCheckIgnoreLibrary other = (DuplicateCheckIgnoreLibrary) object;
        // The other side's canEqual is consulted so that equality stays symmetric with subclasses.
        if (!other.canEqual(this)) {
            return false;
        }
        Long id = this.getId();
        Long otherId = other.getId();
        // Long ids are compared by value with equals, not by reference.
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        String projectId = this.getProjectId();
        String otherProjectId = other.getProjectId();
        if (projectId == null ? otherProjectId != null : !projectId.equals(otherProjectId)) {
            return false;
        }
        String docId = this.getDocId();
        String otherDocId = other.getDocId();
        if (docId == null ? otherDocId != null : !docId.equals(otherDocId)) {
            return false;
        }
        String sentenceId = this.getSentenceId();
        String otherSentenceId = other.getSentenceId();
        if (sentenceId == null ? otherSentenceId != null : !sentenceId.equals(otherSentenceId)) {
            return false;
        }
        String aiTextId = this.getAiTextId();
        String otherAiTextId = other.getAiTextId();
        // aiTextId is compared on its own, so swapping sentenceId and aiTextId produces a
        // different, unequal entry.
        if (aiTextId == null ? otherAiTextId != null : !aiTextId.equals(otherAiTextId)) {
            return false;
        }
        LocalDate createTime = this.getCreateTime();
        LocalDate otherCreateTime = other.getCreateTime();
        // LocalDate.equals compares the day value, and a null date matches only another null date.
        if (createTime == null ? otherCreateTime != null : !createTime.equals(otherCreateTime)) {
            return false;
        }
        return true;
    }

    public String getProjectId() {
        return projectId;
    }

    public Long getId() {
        return id;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSentenceId() {
        return sentenceId;
    }
}
