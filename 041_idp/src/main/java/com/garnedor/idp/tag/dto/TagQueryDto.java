/*
 * Holds the criteria of a tag query: a scope bit value, flags for fuzzy name matching, fuzzy value
 * matching, hidden and fixed tags, a tag name and value, and an array of object ids. equals and
 * hashCode cover all eight fields and compare and hash the array by its contents through Arrays.
 * toString lists the fields with pieces from a static helper of GroupTemplateVo.
 */
package com.garnedor.idp.tag.dto;

import com.garnedor.idp.scene.api.vo.GroupTemplateVo;

import java.util.Arrays;

public class TagQueryDto {
    /**
     * 范围位数
     */
    private int scopeBit;

    /**
     * 是否需要模糊查询
     */
    private boolean fuzzy;

    /**
     * 标签值是否需要模糊查询
     */
    private boolean fuzzyValue;

    /**
     * 隐藏的
     */
    private boolean hidden;

    /**
     * 是否只需要特定标签
     */
    private boolean fixed;

    /**
     * 标签名称
     */
    private String tagName;

    /**
     * 标签值
     */
    private String tagValue;

    /**
     * 对象Id
     */
    private int[] objectIds;

    public TagQueryDto() {
    }

    /**
     * 是否隐藏
     *
     * @return
     */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * 获取scopeBit
     *
     * @return int scopeBit
     */
    public int getScopeBit() {
        return scopeBit;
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
     * 是否模糊的值
     *
     * @return
     */
    public boolean isFuzzyValue() {
        return this.fuzzyValue;
    }

    /**
     * 是否固定标签
     *
     * @return
     */
    public boolean isFixed() {
        return this.fixed;
    }

    /**
     * 获取tagName
     *
     * @return String tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * 得到标签值
     *
     * @return String tagValue
     */
    public String getTagValue() {
        return tagValue;
    }

    /**
     * 获取objectIds
     *
     * @return int[] objectIds
     */
    public int[] getObjectIds() {
        // Returns the array held by this object, so changing its elements changes this query's
        // equality and hash code.
        return objectIds;
    }


    /**
     * 设置ScopeBit
     *
     * @param scopeBit
     */
    public void setScopeBit(final int scopeBit) {
        this.scopeBit = scopeBit;
    }

    /**
     * 设置隐藏
     *
     * @param hidden
     */
    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     *  是否模糊查询
     * @param fuzzy
     */
    public void setFuzzy(final boolean fuzzy) {
        this.fuzzy = fuzzy;
    }

    /**
     * 设置是否模糊查询值
     * @param fuzzyValue
     */
    public void setFuzzyValue(final boolean fuzzyValue) {
        this.fuzzyValue = fuzzyValue;
    }

    /**
     * 设置是否需要固定标签
     *
     * @param isFixed
     */
    public void setFixed(final boolean isFixed) {
        this.fixed = isFixed;
    }

    /**
     * 设置tagName
     * @param tagName
     */
    public void setTagName(final String tagName) {
        this.tagName = tagName;
    }

    public void setTagValue(final String tagValue) {
        this.tagValue = tagValue;
    }

    public void setObjectIds(final int[] objectIds) {
        // Stores the given array itself, so later changes the caller makes to it show up in this
        // query.
        this.objectIds = objectIds;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TagQueryDto)) return false;
        final TagQueryDto other = (TagQueryDto) o;
        // Calling canEqual on the other object keeps equality symmetric when a subclass limits
        // canEqual to its own type.
        if (!other.canEqual(this)) return false;
        if (this.getScopeBit() != other.getScopeBit()) return false;
        if (this.isFuzzy() != other.isFuzzy()) return false;
        if (this.isFuzzyValue() != other.isFuzzyValue()) return false;
        if (this.isHidden() != other.isHidden()) return false;
        if (this.isFixed() != other.isFixed()) return false;
        final Object this$tagName = this.getTagName();
        final Object other$tagName = other.getTagName();
        if (this$tagName == null ? other$tagName != null : !this$tagName.equals(other$tagName)) return false;
        final Object this$tagValue = this.getTagValue();
        final Object other$tagValue = other.getTagValue();
        if (this$tagValue == null ? other$tagValue != null : !this$tagValue.equals(other$tagValue)) return false;
        // Arrays.equals compares length and elements in order, so {1, 2} equals another {1, 2} but
        // not {2, 1}; two null arrays are equal, and null is unequal to an empty array.
        if (!Arrays.equals(this.getObjectIds(), other.getObjectIds())) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TagQueryDto;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getScopeBit();
        // Each flag adds 79 when true and 97 when false; the repeated multiply by 59 means each
        // flag's place in the sequence counts toward the hash.
        result = result * PRIME + (this.isFuzzy() ? 79 : 97);
        result = result * PRIME + (this.isFuzzyValue() ? 79 : 97);
        result = result * PRIME + (this.isHidden() ? 79 : 97);
        result = result * PRIME + (this.isFixed() ? 79 : 97);
        final Object $tagName = this.getTagName();
        // A null name adds 43, consistent with equals treating two null names as equal.
        result = result * PRIME + ($tagName == null ? 43 : $tagName.hashCode());
        final Object $tagValue = this.getTagValue();
        result = result * PRIME + ($tagValue == null ? 43 : $tagValue.hashCode());
        // Arrays.hashCode hashes the contents and returns 0 for a null array, so arrays with equal
        // contents give equal hash codes as equals requires; for {1, 2} it is 31 * (31 * 1 + 1) +
        // 2 = 994.
        result = result * PRIME + Arrays.hashCode(this.getObjectIds());
        return result;
    }

    public String toString() {
        // Arrays.toString prints the ids as [1, 2] and a null array as null.
        return GroupTemplateVo.double_("") + this.getScopeBit() + GroupTemplateVo.double_("") + this.getTagName() + GroupTemplateVo.double_("") + this.getTagValue() + GroupTemplateVo.double_("") + this.isFuzzy() + GroupTemplateVo.double_("") + this.isFuzzyValue() + GroupTemplateVo.double_("") + this.isHidden() + GroupTemplateVo.double_("") + this.isFixed() + GroupTemplateVo.double_("") + Arrays.toString(this.getObjectIds()) + GroupTemplateVo.double_("");
    }
}
