/*
 * Describes the link between a scene and a rule library. It holds ids for the record, the scene,
 * the rule library and the group, along with display names, a remark, the creation time and
 * creator, and collections of extract items, scene rule items and rule item DTOs. An instance is
 * either filled field by field through the setters or seeded from a RuleLibVo, which supplies only
 * the library id and name. equals and hashCode cover all thirteen fields: the four long ids are
 * compared by value first, then the reference fields null-safely.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.dto.RuleItemDto;
import com.garnedor.idp.scene.dto.RuleItemObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

public class SceneRuleLibDto {


    /**
     * Record id. The RuleLibVo constructor sets it to the library id, so it then equals ruleLibId.
     */
    private long id;

    /**
     * Scene id. It stays 0 unless set through the setter, since neither constructor fills it.
     */
    private long sceneId;

    private long ruleLibId;

    private String sceneName;


    private String ruleLibName;

    /**
     * 备注
     */
    private String remark;

    /**
     * Primitive long, so an unset group reads as 0 rather than null and equals compares it with
     * !=.
     */
    private long groupId;
    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 创建人
     */
    private String creator;


    /**
     * Keyed by String. The RuleLibVo constructor leaves it null, and equals treats two null maps
     * as matching.
     */
    private Map<String, SceneExtractItemDto> extractItems;

    private List<SceneRuleItemDto> rules;

    private String logo;

    /**
     * Compared and hashed like the other fields and printed last by toString, though no
     * constructor sets it.
     */
    private List<RuleItemDto> ruleItemDtoList;

    /**
     * Seeds the DTO from a rule library. Both id and ruleLibId take ruleLibVo.getId(), so for a
     * library with id 7 both read 7, and ruleLibName takes getLibName(). Every other field keeps
     * its default (0 for longs, null for references); the explicit nulls for extractItems and
     * rules match those defaults. A null ruleLibVo throws NullPointerException on the first getter
     * call.
     */
    public SceneRuleLibDto (RuleLibVo ruleLibVo) {
        this.id = ruleLibVo.getId();
        this.ruleLibName = ruleLibVo.getLibName();
        this.ruleLibId = ruleLibVo.getId();
        this.extractItems = null;
        this.rules = null;
    }

    /**
     * Leaves every long at 0 and every reference null; callers fill it through the setters.
     */
    public SceneRuleLibDto () {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public long getRuleLibId() {
        return ruleLibId;
    }

    public void setRuleLibId(long ruleLibId) {
        this.ruleLibId = ruleLibId;
    }

    public String getRuleLibName() {
        return ruleLibName;
    }

    public void setRuleLibName(String ruleLibName) {
        this.ruleLibName = ruleLibName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }


    public Map<String, SceneExtractItemDto> getExtractItems() {
        return extractItems;
    }

    public void setExtractItems(Map<String, SceneExtractItemDto> extractItems) {
        this.extractItems = extractItems;
    }

    public List<SceneRuleItemDto> getRules() {
        return rules;
    }

    public void setRules(List<SceneRuleItemDto> rules) {
        this.rules = rules;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SceneRuleLibDto;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in a fixed order, separated by strings from the two static
        // helpers; the collections print through their own toString.
        return RuleItemObject.do_("") + getId() + SceneDocDTO.enum_("") + getSceneId() + RuleItemObject.do_("") + getSceneName() + SceneDocDTO.enum_("") + getRuleLibName() + RuleItemObject.do_("") + getRuleLibId() + SceneDocDTO.enum_("") + getRemark() + RuleItemObject.do_("") + getGroupId() + SceneDocDTO.enum_("") + getCreateTime() + RuleItemObject.do_("") + getCreator() + SceneDocDTO.enum_("") + getExtractItems() + RuleItemObject.do_("") + getRules() + SceneDocDTO.enum_("") + getLogo() + RuleItemObject.do_("") + getRuleItemDtoList() + SceneDocDTO.enum_("");
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SceneRuleLibDto)) {
            return false;
        }
        final SceneRuleLibDto other = (SceneRuleLibDto) o;;
        // Symmetry guard: the argument's canEqual must accept this object, so a subclass that
        // narrows canEqual will not match a plain SceneRuleLibDto.
        if (!other.canEqual(this)) {
            return false;
        }
        // The four id comparisons are cheap primitive checks, so a mismatch in id, sceneId,
        // ruleLibId or groupId returns false before any object comparison runs.
        if (this.getId() != other.getId()) {
            return false;
        }
        if (this.getSceneId() != other.getSceneId()) {
            return false;
        }
        if (this.getRuleLibId() != other.getRuleLibId()) {
            return false;
        }
        if (this.getGroupId() != other.getGroupId()) {
            return false;
        }
        final Object this$sceneName = this.getSceneName();
        final Object other$sceneName = other.getSceneName();
        if (this$sceneName == null ? other$sceneName != null : !this$sceneName.equals(other$sceneName)) {
            return false;
        }
        final Object this$ruleLibName = this.getRuleLibName();
        final Object other$ruleLibName = other.getRuleLibName();
        if (this$ruleLibName == null ? other$ruleLibName != null : !this$ruleLibName.equals(other$ruleLibName)) {
            return false;
        }
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) {
            return false;
        }
        final Object this$creator = this.getCreator();
        final Object other$creator = other.getCreator();
        if (this$creator == null ? other$creator != null : !this$creator.equals(other$creator)) {
            return false;
        }
        final Object this$extractItems = this.getExtractItems();
        final Object other$extractItems = other.getExtractItems();
        // Map.equals compares key-value pairs regardless of iteration order, and two null maps
        // still count as equal.
        if (this$extractItems == null ? other$extractItems != null : !this$extractItems.equals(other$extractItems)) {
            return false;
        }
        final Object this$rules = this.getRules();
        final Object other$rules = other.getRules();
        if (this$rules == null ? other$rules != null : !this$rules.equals(other$rules)) {
            return false;
        }
        final Object this$logo = this.getLogo();
        final Object other$logo = other.getLogo();
        if (this$logo == null ? other$logo != null : !this$logo.equals(other$logo)) {
            return false;
        }
        final Object this$ruleItemDtoList = this.getRuleItemDtoList();
        final Object other$ruleItemDtoList = other.getRuleItemDtoList();
        if (this$ruleItemDtoList == null ? other$ruleItemDtoList != null : !this$ruleItemDtoList.equals(other$ruleItemDtoList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds a long into an int by XOR of its high and low 32 bits. For ids below 2^32 this is
        // the id itself (5 gives 5), while 4294967297, which is 2^32 + 1, folds to 0.
        result = result * PRIME + (int)($id >>> 32 ^ $id);
        final long $sceneId = this.getSceneId();
        result = result * PRIME + (int)($sceneId >>> 32 ^ $sceneId);
        final long $ruleLibId = this.getRuleLibId();
        result = result * PRIME + (int)($ruleLibId >>> 32 ^ $ruleLibId);
        final long $groupId = this.getGroupId();
        result = result * PRIME + (int)($groupId >>> 32 ^ $groupId);
        final Object $sceneName = this.getSceneName();
        // Each reference field contributes 43 when null. The fields hashed here are the same set
        // compared in equals, which keeps equal objects hashing alike.
        result = result * PRIME + ($sceneName == null ? 43 : $sceneName.hashCode());
        final Object $ruleLibName = this.getRuleLibName();
        result = result * PRIME + ($ruleLibName == null ? 43 : $ruleLibName.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $creator = this.getCreator();
        result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
        final Object $extractItems = this.getExtractItems();
        result = result * PRIME + ($extractItems == null ? 43 : $extractItems.hashCode());
        final Object $rules = this.getRules();
        result = result * PRIME + ($rules == null ? 43 : $rules.hashCode());
        final Object $logo = this.getLogo();
        result = result * PRIME + ($logo == null ? 43 : $logo.hashCode());
        final Object $ruleItemDtoList = this.getRuleItemDtoList();
        result = result * PRIME + ($ruleItemDtoList == null ? 43 : $ruleItemDtoList.hashCode());
        return result;
    }

    public List<RuleItemDto> getRuleItemDtoList() {
        return ruleItemDtoList;
    }

    public void setRuleItemDtoList(List<RuleItemDto> ruleItemDtoList) {
        this.ruleItemDtoList = ruleItemDtoList;
    }
}
