/*
 * Links a group to a file inside a project as one row of idp_icpac_duplicate_check_group_file_rel,
 * and also carries the group name in memory. groupName has @TableField(exist = false), so
 * MyBatis-Plus leaves it out of the SQL it generates. Even so, equals and hashCode include it: two
 * relations with identical stored columns but different loaded names compare unequal. equals,
 * hashCode and toString all read through the getters, and toString uses a different field order
 * from equals.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;

import java.util.Objects;

@TableName("idp_icpac_duplicate_check_group_file_rel")
public class DuplicateCheckGroupFileRel {
    @Override
    public int hashCode() {
        int result = 1;
        // Folds fileId, id, projectId, groupId and groupName with multiplier 59 and 43 for nulls,
        // matching the fields equals checks. A Long fileId of 7 turns the first step into 1*59+7 =
        // 66.
        result = result * 59 + ( Objects.isNull(getFileId()) ? 43 : getFileId().hashCode());
        result = result * 59 + ( Objects.isNull(getId()) ? 43 : getId().hashCode());
        result = result * 59 + ( Objects.isNull(getProjectId()) ? 43 : getProjectId().hashCode());
        result = result * 59 + ( Objects.isNull(getGroupId()) ? 43 : getGroupId().hashCode());
        result = result * 59 + ( Objects.isNull(getGroupName()) ? 43 : getGroupName().hashCode());
        return result;
    }

    public void setProjectId( String projectId ) {
        this.projectId = projectId;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setGroupId(String groupId ) {
        this.groupId = groupId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    @Override
    public boolean equals( Object object ) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DuplicateCheckGroupFileRel)) {
            return false;
        }
        DuplicateCheckGroupFileRel other = (DuplicateCheckGroupFileRel) object;
        // The other side's canEqual is consulted, so a subclass that narrows canEqual is rejected
        // in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        Long fileId = this.getFileId();
        Long otherFileId = other.getFileId();
        // Boxed Longs are compared with equals rather than ==, so two fileId objects holding the
        // same value match even when they are different instances.
        if (fileId == null ? otherFileId != null : !fileId.equals(otherFileId)) {
            return false;
        }
        String id = this.getId();
        String otherId = other.getId();
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        String projectId = this.getProjectId();
        String otherProjectId = other.getProjectId();
        if (projectId == null ? otherProjectId != null : !projectId.equals(otherProjectId)) {
            return false;
        }
        String groupId = this.getGroupId();
        String otherGroupId = other.getGroupId();
        if (groupId == null ? otherGroupId != null : !groupId.equals(otherGroupId)) {
            return false;
        }
        String groupName = this.getGroupName();
        String otherGroupName = other.getGroupName();
        // groupName takes part even though it is never stored, so an entity read back from the
        // database compares unequal to the in-memory one it was saved from if the name was set
        // before saving.
        if (groupName == null ? otherGroupName != null : !groupName.equals(otherGroupName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints id, projectId, groupId, fileId and groupName in that order, joined with
        // separators from static helpers on DuplicateCheckExcludeLib and
        // DuplicateCheckSentenceConfirmDto.
        return DuplicateCheckExcludeLib.abstract_("") + getId() + DuplicateCheckSentenceConfirmDto.long_("")
                + getProjectId() + DuplicateCheckExcludeLib.abstract_("") + getGroupId()
                + DuplicateCheckSentenceConfirmDto.long_("") + getFileId() + DuplicateCheckExcludeLib.abstract_("")
                + getGroupName() + DuplicateCheckSentenceConfirmDto.long_("");
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @TableId("id")
    private String id;

    protected boolean canEqual( Object object) {
        return object instanceof DuplicateCheckGroupFileRel;
    }

    @TableField("project_id")
    private String projectId;

    public Long getFileId() {
        return this.fileId;
    }

    @TableField("group_id")
    private String groupId;

    /**
     * The parameter order (id, projectId, groupId, fileId, groupName) differs from the field
     * declaration order. Three neighbouring String parameters can be swapped without a compile
     * error.
     */
    public DuplicateCheckGroupFileRel(String id, String projectId, String groupId, Long fileId, String groupName) {
        this.id = id;
        this.projectId = projectId;
        this.groupId = groupId;
        this.fileId = fileId;
        this.groupName = groupName;
    }

    public String getId() {
        return this.id;
    }

    public DuplicateCheckGroupFileRel() {
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    /**
     * Has no column in the table, so it must be filled by the caller after loading.
     */
    @TableField(exist = false )
    private String groupName;

    /**
     * Unlike the other identifiers, this one is a Long.
     */
    @TableField("file_id")
    private Long fileId;
}
