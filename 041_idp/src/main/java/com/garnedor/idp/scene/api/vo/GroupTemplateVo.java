/*
 * Groups scene template view objects under a group id, name and description. An instance is built
 * either from a group record plus its templates, or from an id, a name and a list. The template
 * list starts as an empty ArrayList, and both constructors keep that list when given a null or
 * empty one, so it stays non-null until setSceneTemplatePoList passes null. equals and hashCode
 * cover all four fields and compare the template list by order and element equality.
 */
package com.garnedor.idp.scene.api.vo;

import com.garnedor.idp.scene.api.mcp.StyleRuleItemMcpDto;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;
import com.garnedor.idp.scene.dto.RuleItemObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.ObjectUtils;

public class GroupTemplateVo {
    private long groupId;
    private String groupName;
    private String description;
    /**
     * This field is package-visible rather than private, so classes in this package can read or
     * replace it without the accessors.
     */
    List<SceneTemplateVo> sceneTemplatePoList = new ArrayList<>();

    public GroupTemplateVo() {
    }


    /**
     * The group record must be non-null, because its getters are called unconditionally. Templates
     * are copied into this object's own list with addAll, so adding or removing elements in the
     * caller's list later does not change this group. ObjectUtils.isEmpty treats both null and an
     * empty list as nothing to add.
     */
    public GroupTemplateVo(SceneTemplateGroupPo sceneTemplateGroupPo, List<SceneTemplateVo> sceneTemplatePoList) {
        this.groupId = sceneTemplateGroupPo.getId();
        this.groupName = sceneTemplateGroupPo.getName();
        this.description = sceneTemplateGroupPo.getDescription();
        if (!ObjectUtils.isEmpty(sceneTemplatePoList)) {
            this.sceneTemplatePoList.addAll(sceneTemplatePoList);
        }
    }

    /**
     * Unlike the other constructor, this one stores the caller's list itself, so the caller and
     * this object share it and changes through either are seen by both. Description stays null
     * here.
     */
    public GroupTemplateVo(long groupId, String groupName, List<SceneTemplateVo> sceneTemplatePoList) {
        this.groupId = groupId;
        this.groupName = groupName;
        if (!ObjectUtils.isEmpty(sceneTemplatePoList)) {
            this.sceneTemplatePoList = sceneTemplatePoList;
        }
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getDescription() {
        return this.description;
    }

    public List<SceneTemplateVo> getSceneTemplatePoList() {
        return this.sceneTemplatePoList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSceneTemplatePoList(List<SceneTemplateVo> sceneTemplatePoList) {
        this.sceneTemplatePoList = sceneTemplatePoList;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof GroupTemplateVo)) {
            return false;
        } else {
            GroupTemplateVo other = (GroupTemplateVo)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getGroupId() != other.getGroupId()) {
                return false;
            } else {
                String this$groupName = this.getGroupName();
                String other$groupName = other.getGroupName();
                if (this$groupName == null) {
                    if (other$groupName != null) {
                        return false;
                    }
                } else if (!this$groupName.equals(other$groupName)) {
                    return false;
                }

                String this$description = this.getDescription();
                String other$description = other.getDescription();
                if (this$description == null) {
                    if (other$description != null) {
                        return false;
                    }
                } else if (!this$description.equals(other$description)) {
                    return false;
                }

                // List.equals compares element by element in order through SceneTemplateVo.equals,
                // so the same templates in a different order make two groups unequal.
                List this$sceneTemplatePoList = this.getSceneTemplatePoList();
                List other$sceneTemplatePoList = other.getSceneTemplatePoList();
                if (this$sceneTemplatePoList == null) {
                    if (other$sceneTemplatePoList != null) {
                        return false;
                    }
                } else if (!this$sceneTemplatePoList.equals(other$sceneTemplatePoList)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof GroupTemplateVo;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long $groupId = this.getGroupId();
        // Folds the long into an int by XORing its high 32 bits into its low 32. For groupId 5
        // this gives 5, so result becomes 1*59+5 = 64.
        result = result * 59 + (int)($groupId >>> 32 ^ $groupId);
        String $groupName = this.getGroupName();
        result = result * 59 + ($groupName == null ? 43 : $groupName.hashCode());
        String $description = this.getDescription();
        result = result * 59 + ($description == null ? 43 : $description.hashCode());
        List $sceneTemplatePoList = this.getSceneTemplatePoList();
        result = result * 59 + ($sceneTemplatePoList == null ? 43 : $sceneTemplatePoList.hashCode());
        return result;
    }

    public String toString() {
        return RuleItemObject.do_("") + this.getGroupId() + StyleRuleItemMcpDto.case_("") + this.getGroupName() + RuleItemObject.do_("") + this.getDescription() + StyleRuleItemMcpDto.case_("") + this.getSceneTemplatePoList() + RuleItemObject.do_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String double_(String s) {
        return s;
    }
}
