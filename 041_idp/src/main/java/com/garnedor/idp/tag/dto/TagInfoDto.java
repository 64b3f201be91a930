/*
 * Carries two string-to-string maps, one from field names to their custom tags and one from tag
 * ids to tag values, both starting as empty HashMaps. get looks a field up in the first map only.
 * equals and hashCode compare both maps by content, and toString wraps their contents in pieces
 * from static helpers of NodeInfoVo and SceneDocTypeSaveDto.
 */
package com.garnedor.idp.tag.dto;

import com.garnedor.idp.doc.vo.NodeInfoVo;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;

import java.util.HashMap;
import java.util.Map;

public class TagInfoDto {
    /**
     * 字段对应的自定义标签
     */
    private Map<String, String> fieldTagMap = new HashMap<String, String>();

    /**
     * 标签Id 到标签值的映射
     */
    private Map<String, String> tagMap = new HashMap<String, String>();

    public TagInfoDto() {
    }

    /**
     * 获取字段的标签
     * @param fieldName
     * @return
     */
    public String get(String fieldName) {
        // Returns null both when the field has no tag and when it is mapped to null; throws
        // NullPointerException if setFieldTagMap was given null.
        return fieldTagMap.get(fieldName);
    }

    /**
     * 获取fieldTagMap
     *
     * @return fieldTagMap
     */
    public Map<String, String> getFieldTagMap() {
        // Returns the map this object holds, so changes made through it change this object's
        // equality and hash code.
        return this.fieldTagMap;
    }

    /**
     * 设置fieldTagMap
     *
     * @param fieldTagMap
     */
    public void setFieldTagMap(final Map<String, String> fieldTagMap) {
        this.fieldTagMap = fieldTagMap;
    }

    /**
     * 获取tagMap
     *
     * @return tagMap
     */
    public Map<String, String> getTagMap() {
        return this.tagMap;
    }

    /**
     * 设置tagMap
     *
     * @param tagMap
     */
    public void setTagMap(final Map<String, String> tagMap) {
        this.tagMap = tagMap;
    }

    /**
     * equals方法
     *
     * @param o
     * @return boolean
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TagInfoDto)) return false;
        final TagInfoDto other = (TagInfoDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$fieldTagMap = this.getFieldTagMap();
        final Object other$fieldTagMap = other.getFieldTagMap();
        if (this$fieldTagMap == null ? other$fieldTagMap != null : !this$fieldTagMap.equals(other$fieldTagMap))
            return false;
        final Object this$tagMap = this.getTagMap();
        final Object other$tagMap = other.getTagMap();
        // Map.equals compares entries regardless of insertion order, so two instances filled in
        // different orders are equal.
        if (this$tagMap == null ? other$tagMap != null : !this$tagMap.equals(other$tagMap)) return false;
        return true;
    }

    /**
     * canEqual方法
     *
     * @param other
     * @return boolean
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TagInfoDto;
    }

    /**
     * hashCode方法
     *
     * @return int
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $fieldTagMap = this.getFieldTagMap();
        // Null maps hash as 43 so that two objects whose maps are both null, which equals treats
        // as equal, also share a hash code.
        result = result * PRIME + ($fieldTagMap == null ? 43 : $fieldTagMap.hashCode());
        final Object $tagMap = this.getTagMap();
        result = result * PRIME + ($tagMap == null ? 43 : $tagMap.hashCode());
        return result;
    }

    /**
     * toString方法
     *
     * @return java.lang.String
     */
    public String toString() {
        return NodeInfoVo.private_("") + this.getFieldTagMap() + SceneDocTypeSaveDto.switch_("") + this.getTagMap() + NodeInfoVo.private_("");
    }
}
