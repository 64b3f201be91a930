/*
 * Groups a list of ExtractItemVo objects under a group id and name. It also hosts the static
 * scramble helper, whose results several toString methods in this package place between field
 * values. equals and hashCode include the whole item list, so they depend on ExtractItemVo
 * equality and on item order.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 规则对应的规则库表
 * 描述：规则表-ExtractGroup
 *
 */
@Data
public class ExtractGroupVo {

    //规则库名称
    private String groupName;

    //id
    private Long groupId;

    //这组下面的所有提取项
    private List<ExtractItemVo> extractItems;

    /**
     * Leaves every field null, the item list included.
     */
    public ExtractGroupVo() {
    }

    protected boolean canEqual(Object that) {
        return that instanceof ExtractGroupVo;
    }

    // XOR-decodes a string from the end, alternating the keys 81 and 47
    public static String scramble(String input) {
        // Output length equals input length, and each character depends only on its input
        // character and its position counted from the end.
        char[] output = new char[input.length()];

        for (int i = output.length - 1; i >= 0; --i) {
            // << binds tighter than ^, so the character is XORed with the shifted constant and
            // then with 1. Because i is also decremented inside the body, keys alternate from the
            // end: for length 3, indexes 2 and 0 get this key and index 1 gets the other.
            output[i] = (char)(input.charAt(i) ^ 5 << 4 ^ 1);
            if (--i < 0) {
                break;
            }

            output[i] = (char)(input.charAt(i) ^ 5 << 3 ^ 2 ^ 5);
        }

        // XOR with a fixed value undoes itself, and each index's key depends only on the length,
        // so scramble applied twice returns the input.
        return new String(output);
    }

    public void setExtractItems(List<ExtractItemVo> extractItems) {
        this.extractItems = extractItems;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }


    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public List<ExtractItemVo> getExtractItems() {
        return this.extractItems;
    }

    public String getGroupName() {
        return this.groupName;
    }

    @Override
    public String toString() {
        return RuleImportVo.boolean_("") + this.getGroupName() + RuleImportVo.boolean_("") + this.getGroupId() + RuleImportVo.boolean_("") + this.getExtractItems() + RuleImportVo.boolean_("");
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Hashes id, then name, then the list, whose hash combines element hashes in order, so
        // reordering the items changes the result.
        Object $groupId = this.getGroupId();
        result = result * 59 + ($groupId == null ? 43 : $groupId.hashCode());
        Object $groupName = this.getGroupName();
        result = result * 59 + ($groupName == null ? 43 : $groupName.hashCode());
        Object $extractItems = this.getExtractItems();
        result = result * 59 + ($extractItems == null ? 43 : $extractItems.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExtractGroupVo)) {
            return false;
        } else {
            ExtractGroupVo other = (ExtractGroupVo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$groupId = this.getGroupId();
                Object other$groupId = other.getGroupId();
                if (this$groupId == null) {
                    if (other$groupId != null) {
                        return false;
                    }
                } else if (!this$groupId.equals(other$groupId)) {
                    return false;
                }

                Object this$groupName = this.getGroupName();
                Object other$groupName = other.getGroupName();
                if (this$groupName == null) {
                    if (other$groupName != null) {
                        return false;
                    }
                } else if (!this$groupName.equals(other$groupName)) {
                    return false;
                }

                Object this$extractItems = this.getExtractItems();
                Object other$extractItems = other.getExtractItems();
                if (this$extractItems == null) {
                    if (other$extractItems != null) {
                        return false;
                    }
                } else if (!this$extractItems.equals(other$extractItems)) {
                    return false;
                }

                return true;
            }
        }
    }
}
