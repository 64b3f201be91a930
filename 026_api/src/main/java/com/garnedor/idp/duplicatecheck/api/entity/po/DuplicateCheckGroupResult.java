/*
 * Records, for a project, that one group is similar to another group with a similarity score, as
 * one row of idp_icpac_duplicate_check_group_result. The score is a primitive double. It is 0.0
 * after the no-argument constructor and can never be null. equals compares the score with
 * Double.compare, and hashCode folds its bit pattern, so both treat NaN as equal to itself and 0.0
 * as different from -0.0. The four String identifiers are compared null-safely.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Objects;

@TableName("idp_icpac_duplicate_check_group_result")
public class DuplicateCheckGroupResult {
    public String getSimilarityGroupId() {
        return this.similarityGroupId;
    }

    public double getSimilarity() {
        return this.similarity;
    }

    @TableId("id")
    private String id;

    public String getGroupId() {
        return this.groupId;
    }

    @TableField("group_id")
    private String groupId;

    @Override
    public int hashCode() {
        int result = 1;
        // Takes the IEEE bits and XORs the high half into the low half, as Double.hashCode does.
        // With 0.0 the bits are 0, so the first step gives 59. With -0.0 the bits are
        // 0x8000000000000000, which folds to Integer.MIN_VALUE, keeping the hash consistent with
        // equals treating the two zeros as different.
        long similarityBits = Double.doubleToLongBits(getSimilarity());
        result = result * 59 + (int) (similarityBits >>> 32 ^ similarityBits);
        result = result * 59 + ( Objects.isNull(getId()) ? 43 : getId().hashCode());
        result = result * 59 + ( Objects.isNull(getGroupId()) ? 43 : getGroupId().hashCode());
        result = result * 59 + ( Objects.isNull(getSimilarityGroupId()) ? 43 : getSimilarityGroupId().hashCode());
        result = result * 59 + ( Objects.isNull(getProjectId()) ? 43 : getProjectId().hashCode());
        return result;
    }

    public DuplicateCheckGroupResult() {
    }

    @Override
    public boolean equals( Object object ) {
        if (object == this) {
            return true;
        } else if (!(object instanceof DuplicateCheckGroupResult)) {
            return false;
        } else {
            DuplicateCheckGroupResult other = (DuplicateCheckGroupResult) object;
            if (!other.canEqual(this)) {
                return false;
            } else if (Double.compare(this.getSimilarity(), other.getSimilarity()) != 0) {
                return false;
            } else {
                String id = this.getId();
                String otherId = other.getId();
                // A null id on both sides counts as a match. Null on only one side fails.
                if (id == null) {
                    if (otherId != null) {
                        return false;
                    }
                } else if (!id.equals(otherId)) {
                    return false;
                }

                String groupId = this.getGroupId();
                String otherGroupId = other.getGroupId();
                if (groupId == null) {
                    if (otherGroupId != null) {
                        return false;
                    }
                } else if (!groupId.equals(otherGroupId)) {
                    return false;
                }

                // Null-safe like the id check.
                String similarityGroupId = this.getSimilarityGroupId();
                String otherSimilarityGroupId = other.getSimilarityGroupId();
                if (similarityGroupId == null) {
                    if (otherSimilarityGroupId != null) {
                        return false;
                    }
                } else if (!similarityGroupId.equals(otherSimilarityGroupId)) {
                    return false;
                }

                String projectId = this.getProjectId();
                String otherProjectId = other.getProjectId();
                if (projectId == null) {
                    if (otherProjectId != null) {
                        return false;
                    }
                } else if (!projectId.equals(otherProjectId)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * The score comes last. The four String identifiers before it are positional and
     * interchangeable at compile time.
     */
    public DuplicateCheckGroupResult( String id,  String groupId,  String similarityGroupId,  String projectId,  double similarity) {
        this.id = id;
        this.groupId = groupId;
        this.similarityGroupId = similarityGroupId;
        this.projectId = projectId;
        this.similarity = similarity;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setGroupId( String groupId ) {
        this.groupId = groupId;
    }

    public void setProjectId( String projectId ) {
        this.projectId = projectId;
    }

    public void setSimilarity( double similarity ) {
        this.similarity = similarity;
    }

    @Override
    public String toString() {
        // Prints id, groupId, similarityGroupId, projectId and similarity, joined with separators
        // from static helpers on DuplicateCheckGroup and DuplicateCheckConfig.
        return DuplicateCheckGroup.public_("") + this.getId() + DuplicateCheckConfig.public_("") + this.getGroupId()
                + DuplicateCheckGroup.public_("") + this.getSimilarityGroupId() + DuplicateCheckConfig.public_("")
                + this.getProjectId() + DuplicateCheckGroup.public_("") + this.getSimilarity()
                + DuplicateCheckConfig.public_("");
    }

    protected boolean canEqual( Object object ) {
        return object instanceof DuplicateCheckGroupResult;
    }

    public void setSimilarityGroupId( String similarityGroupId ) {
        this.similarityGroupId = similarityGroupId;
    }

    @TableField("similarity_group_id")
    private String similarityGroupId;
    @TableField("project_id")
    private String projectId;
    /**
     * A primitive, so a NULL in the database column cannot be held here.
     */
    @TableField("similarity")
    private double similarity;

    public String getId() {
        return this.id;
    }

    public void setId( String id ) {
        this.id = id;
    }
}
