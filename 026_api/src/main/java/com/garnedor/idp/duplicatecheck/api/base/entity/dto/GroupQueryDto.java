/*
 * Describes one group in a grouped duplicate-check request: a group id, the document ids in it and
 * the document ids to leave out. It is a plain holder with Lombok accessors. equals and hashCode
 * compare all three fields, and the lists are compared in order, so the same ids in a different
 * order make two queries unequal.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class GroupQueryDto {

    private String groupId;

    private List<String> docIds;

    private List<String> ignoreDocIds;

    /**
     * Both lists are stored by reference, so later changes the caller makes to them show through
     * this object.
     */
    public GroupQueryDto(String groupId, List<String> docIds,List<String> ignoreDocIds) {
        this.groupId = groupId;
        this.docIds = docIds;
        this.ignoreDocIds = ignoreDocIds;
    }

    /**
     * Checked from the other side in equals, so a subclass can decline equality and keep it
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GroupQueryDto;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GroupQueryDto)) return false;
        final GroupQueryDto other = (GroupQueryDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId))
            return false;
        final Object this$docIds = this.getDocIds();
        final Object other$docIds = other.getDocIds();
        if (this$docIds == null ? other$docIds != null : !this$docIds.equals(other$docIds))
            return false;
        final Object this$ignoreDocIds = this.getIgnoreDocIds();
        final Object other$ignoreDocIds = other.getIgnoreDocIds();
        if (this$ignoreDocIds == null ? other$ignoreDocIds != null : !this$ignoreDocIds.equals(other$ignoreDocIds))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals (multiplier 59, 43 for null); since the lists
        // are mutable, changing them alters the hash.
        final int PRIME = 59;
        int result = 1;
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $docIds = this.getDocIds();
        result = result * PRIME + ($docIds == null ? 43 : $docIds.hashCode());
        final Object $ignoreDocIds = this.getIgnoreDocIds();
        result = result * PRIME + ($ignoreDocIds == null ? 43 : $ignoreDocIds.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints groupId, docIds and ignoreDocIds in that order, with helper-supplied separators
        // between them.
        return DuplicateCheckSentenceConfirmDto.super_("") + this.getGroupId() + DuplicateCheckSimilarityInfo.void_("") + this.getDocIds() + DuplicateCheckSentenceConfirmDto.super_("") + this.getIgnoreDocIds() + DuplicateCheckSimilarityInfo.void_("");
    }
}
