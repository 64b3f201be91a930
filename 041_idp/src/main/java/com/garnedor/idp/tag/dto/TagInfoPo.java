/*
 * Describes one tag: an int id, a name, scope text, a description and four flags for field, fixed,
 * hidden and fuzzy. Equality and hashing cover all eight values, the primitives first and then the
 * three strings with null-safe checks. toString interleaves the values with pieces from static
 * helpers of RuleItemRecordPo and SceneDto. The static case_ stands apart from the tag data: it
 * maps a string to another of the same length by XORing each character, working from the last
 * character toward the first.
 */
package com.garnedor.idp.tag.dto;

import com.garnedor.idp.rules.po.RuleItemRecordPo;
import com.garnedor.idp.scene.api.dto.SceneDto;

public class TagInfoPo {

    /**
     * 标签Id
     */
    private int tagId;

    /**
     * 标签名称
     */
    private String tagName;

    /**
     * 标签范围
     */
    private String scope;

    /**
     * 是否字段
     */
    private boolean field;

    /**
     * 是否固定标签
     */
    private boolean fixedTag;

    /**
     * 是否隐藏
     */
    private boolean hidden;

    /**
     * 是否模糊字段
     */
    private boolean fuzzy;

    /**
     * 描述
     */
    private String description;

    public TagInfoPo() {
    }

    /**
     * 获取tagId
     *
     * @return int tagId
     */
    public int getTagId() {
        return tagId;
    }

    /**
     * 获取tagName
     *
     * @return
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * 获取scope
     *
     * @return String scope
     */
    public String getScope() {
        return scope;
    }

    /**
     * 是否字段
     *
     * @return
     */
    public boolean isField() {
        return this.field;
    }

    /**
     * 是否固定标签
     *
     * @return
     */
    public boolean isFixedTag() {
        return this.fixedTag;
    }

    /**
     * 是否隐藏
     *
     * @return boolean
     */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * 是否模糊
     *
     * @return
     */
    public boolean isFuzzy() {
        return this.fuzzy;
    }

    /**
     * 获取描述
     *
     * @return String description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置tagId
     *
     * @param tagId 标签Id
     */
    public void setTagId(final int tagId) {
        this.tagId = tagId;
    }

    /**
     * 设置TagName
     * @param tagName 标签名
     */
    public void setTagName(final String tagName) {
        this.tagName = tagName;
    }

    /**
     * 设置范围
     *
     * @param scope 范围
     */
    public void setScope(final String scope) {
        this.scope = scope;
    }

    /**
     * 是否字段
     *
     * @param field 是否字段
     */
    public void setField(final boolean field) {
        this.field = field;
    }


    /**
     * 设置是否固定标签
     *
     * @param fixedTag 是否固定标签
     */
    public void setFixedTag(final boolean fixedTag) {
        this.fixedTag = fixedTag;
    }


    /**
     * 是否隐藏
     *
     * @param hidden 隐藏
     */
    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 设置模糊
     *
     * @param fuzzy 模糊
     */
    public void setFuzzy(final boolean fuzzy) {
        this.fuzzy = fuzzy;
    }


    /**
     * 设置描述
     *
     * @param description 描述
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * equals方法
     *
     * @param o
     * @return boolean
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TagInfoPo)) {
            return false;
        }
        final TagInfoPo other = (TagInfoPo) o;
        // Delegating to the other object's canEqual keeps equals symmetric if a subclass overrides
        // canEqual to accept only its own type.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each check returns false at the first difference, so the order of checks affects only
        // cost, not the result.
        if (this.getTagId() != other.getTagId()) {
            return false;
        }
        if (this.isField() != other.isField()) {
            return false;
        }
        if (this.isFixedTag() != other.isFixedTag()) {
            return false;
        }
        if (this.isHidden() != other.isHidden()) {
            return false;
        }
        if (this.isFuzzy() != other.isFuzzy()) {
            return false;
        }
        final Object this$tagName = this.getTagName();
        final Object other$tagName = other.getTagName();
        // Two null names count as equal; a null on one side only makes the objects unequal.
        if (this$tagName == null) {
            if (other$tagName != null) {
                return false;
            }
        } else if (!this$tagName.equals(other$tagName)) {
            return false;
        }
        final Object this$scope = this.getScope();
        final Object other$scope = other.getScope();
        if (this$scope == null) {
            if (other$scope != null) {
                return false;
            }
        } else if (!this$scope.equals(other$scope)) {
            return false;
        }
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null) {
            if (other$description != null) {
                return false;
            }
        } else if (!this$description.equals(other$description)) {
            return false;
        }
        return true;
    }

    /**
     * canEqual方法
     *
     * @param other
     * @return boolean
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TagInfoPo;
    }

    /**
     * hashCode方法
     *
     * @return int
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getTagId();
        // Each flag contributes 79 when true and 97 when false rather than 1 or 0; because every
        // step multiplies by 59 first, a flag's position in the sequence also affects the hash.
        result = result * PRIME + (this.isField() ? 79 : 97);
        result = result * PRIME + (this.isFixedTag() ? 79 : 97);
        result = result * PRIME + (this.isHidden() ? 79 : 97);
        result = result * PRIME + (this.isFuzzy() ? 79 : 97);
        final Object $tagName = this.getTagName();
        // Null strings add 43, consistent with equals treating two null values as equal.
        result = result * PRIME + (($tagName == null) ? 43 : $tagName.hashCode());
        final Object $scope = this.getScope();
        result = result * PRIME + (($scope == null) ? 43 : $scope.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + (($description == null) ? 43 : $description.hashCode());
        return result;
    }

    /**
     * toString方法
     *
     * @return java.lang.String
     */
    public String toString() {
        return RuleItemRecordPo.new_("") + this.getTagId() + SceneDto.throws_("") + this.getTagName() + RuleItemRecordPo.new_("") + this.getScope() + SceneDto.throws_("") + this.isField() + RuleItemRecordPo.new_("") + this.isFixedTag() + SceneDto.throws_("") + this.isHidden() + RuleItemRecordPo.new_("") + this.isFuzzy() + SceneDto.throws_("") + this.getDescription() + RuleItemRecordPo.new_("");
    }

    /**
     * 从末尾开始，交替用两个不同的值对每个字符异或
     */
    public static String case_(String string) {
        // Throws NullPointerException for a null argument; an empty string skips the loop and
        // comes back empty.
        int length = string.length();
        char[] charArray = new char[length];
        // Shift binds tighter than XOR: (2 ^ 5) is 7, and 7 shifted left by 4 gives 112.
        int evenKey = (2 ^ 5) << 4;
        // Here 5 << 3 is 40, and 40 ^ 4 is 44.
        int oddKey = 5 << 3 ^ 4;
        int index = length - 1;
        // The last character always takes oddKey and the keys alternate toward the front, so the
        // key at index 0 depends on length: for length 3, indexes 2, 1, 0 take 44, 112, 44; for
        // length 2, indexes 1, 0 take 44, 112.
        while (index >= 0) {
            charArray[index] = (char) (string.charAt(index) ^ oddKey);
            index--;
            // This check keeps an odd-length string from writing to index -1 after its first
            // character is done.
            if (index < 0) {
                break;
            }
            charArray[index] = (char) (string.charAt(index) ^ evenKey);
            index--;
        }
        // XOR with the same key undoes itself, and the key for each index depends only on the
        // length, so calling case_ on the result gives back the input.
        return new String(charArray);
    }
}
