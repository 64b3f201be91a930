/*
 * Holds a scene id, a rule library id and a list of rule items, with value equality over all
 * three. equals, canEqual and hashCode read the fields through their getters, so a subclass that
 * overrides a getter changes comparison and hashing together. toString joins the three values with
 * pieces taken from a static helper of SceneDocTypeSaveDto.
 */
package com.garnedor.idp.scene.dto;

import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;

import java.io.Serializable;
import java.util.List;

public class SceneConfigPo implements Serializable {
    private long sceneId;
    private long ruleLibId;
    private List<RuleItemDto> ruleItemDtoList;


    /**
     * 获取
     *
     * @return sceneId
     */
    public long getSceneId() {
        return sceneId;
    }

    /**
     * 设置
     *
     * @param sceneId 场景Id
     */
    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * 获取
     *
     * @return ruleLibId
     */
    public long getRuleLibId() {
        return ruleLibId;
    }

    /**
     * 获取
     *
     * @return ruleItemDtoList
     */
    public List<RuleItemDto> getRuleItemDtoList() {
        return ruleItemDtoList;
    }

    /**
     * 设置
     *
     * @param ruleItemDtoList 规则项实体列表
     */
    public void setRuleItemDtoList(List<RuleItemDto> ruleItemDtoList) {
        this.ruleItemDtoList = ruleItemDtoList;
    }

    /**
     * 设置
     *
     * @param ruleLibId 规则库Id
     */
    public void setRuleLibId(long ruleLibId) {
        this.ruleLibId = ruleLibId;
    }

    /**
     * equals方法
     *
     * @param o object
     * @return 是否相等
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SceneConfigPo)) return false;
        final SceneConfigPo other = (SceneConfigPo) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual: if a subclass instance rejects this type, both directions return false.
        if (!other.canEqual(this)) return false;
        if (this.getSceneId() != other.getSceneId()) return false;
        if (this.getRuleLibId() != other.getRuleLibId()) return false;
        final Object this$ruleItemDtoList = this.getRuleItemDtoList();
        final Object other$ruleItemDtoList = other.getRuleItemDtoList();
        // Two null lists are equal; otherwise List.equals decides, which compares elements in
        // order, so the same rule items in a different order make the objects unequal.
        if (this$ruleItemDtoList == null ? other$ruleItemDtoList != null : !this$ruleItemDtoList.equals(other$ruleItemDtoList))
            return false;
        return true;
    }

    /**
     * 是否可以相等方法
     *
     * @param other object
     * @return 是否可以相等
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SceneConfigPo;
    }

    /**
     * hashCode方法
     *
     * @return 获取hashCode
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $sceneId = this.getSceneId();
        // A long is folded to an int by XORing its high 32 bits into its low 32 bits; for sceneId
        // 4294967301 (high word 1, low word 5) this gives 1 ^ 5 = 4.
        result = result * PRIME + (int) ($sceneId >>> 32 ^ $sceneId);
        final long $ruleLibId = this.getRuleLibId();
        result = result * PRIME + (int) ($ruleLibId >>> 32 ^ $ruleLibId);
        final Object $ruleItemDtoList = this.getRuleItemDtoList();
        // A null list contributes the fixed 43, consistent with equals treating two null lists as
        // equal.
        result = result * PRIME + ($ruleItemDtoList == null ? 43 : $ruleItemDtoList.hashCode());
        return result;
    }

    /**
     * toString方法
     *
     * @return 获取String
     */
    public String toString() {
        return SceneDocTypeSaveDto.switch_("") + this.getSceneId() + SceneDocTypeSaveDto.switch_("") + this.getRuleLibId() + SceneDocTypeSaveDto.switch_("") + this.getRuleItemDtoList() + SceneDocTypeSaveDto.switch_("");
    }
}
