/*
 * Holds one tag value: a row id, the id of the tag property it belongs to, and the value text.
 * equals and hashCode compare all three, handling null text safely, and toString alternates the
 * values with pieces from static helpers of GroupTemplateVo and ImplCodeDto.
 */
package com.garnedor.idp.tag.dto;

import com.garnedor.idp.scene.api.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.vo.GroupTemplateVo;

public class TagValuePo {

    /**
     * id
     */
    private int id;

    /**
     * 标签属性Id
     */
    private int tagPropertyId;

    /**
     * 标签值
     */
    private String tagValue;

    public TagValuePo() {
    }

    /**
     * 获取id
     */
    public int getId() {
        return this.id;
    }

    /**
     * 获取tagPropertyId
     */
    public int getTagPropertyId() {
        return this.tagPropertyId;
    }

    /**
     * 获取tagValue
     *
     * @return
     */
    public String getTagValue() {
        return this.tagValue;
    }

    /**
     * 设置id
     *
     * @param id
     */
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * 设置tagPropertyId
     *
     * @param tagPropertyId
     */
    public void setTagPropertyId(final int tagPropertyId) {
        this.tagPropertyId = tagPropertyId;
    }


    /**
     * 设置tagValue
     *
     * @param tagValue
     */
    public void setTagValue(final String tagValue) {
        this.tagValue = tagValue;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TagValuePo)) return false;
        final TagValuePo other = (TagValuePo) o;
        // Deferring to the other object's canEqual keeps equality symmetric when a subclass
        // restricts canEqual.
        if (!other.canEqual(this)) return false;
        if (this.getId() != other.getId()) return false;
        if (this.getTagPropertyId() != other.getTagPropertyId()) return false;
        final Object this$tagValue = this.getTagValue();
        final Object other$tagValue = other.getTagValue();
        // A null value equals only another null value.
        if (this$tagValue == null ? other$tagValue != null : !this$tagValue.equals(other$tagValue)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TagValuePo;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The int ids are added unchanged, so for id 2, tagPropertyId 3 and a null value the
        // result is ((1 * 59 + 2) * 59 + 3) * 59 + 43 = 212561.
        result = result * PRIME + this.getId();
        result = result * PRIME + this.getTagPropertyId();
        final Object $tagValue = this.getTagValue();
        result = result * PRIME + ($tagValue == null ? 43 : $tagValue.hashCode());
        return result;
    }

    public String toString() {
        return GroupTemplateVo.double_("") + this.getId() + ImplCodeDto.boolean_("") + this.getTagPropertyId() + GroupTemplateVo.double_("") + this.getTagValue() + ImplCodeDto.boolean_("");
    }
}
