/*
 * Binds one scene id to two lists of Long ids, the rule library ids and the style rule library
 * ids. An instance is built either empty and filled by setters, or in one step by the
 * three-argument constructor. equals and hashCode use the scene id first and then both lists in
 * the same order. toString prints the three values between separators from static helpers of other
 * classes.
 */
package com.garnedor.idp.scene.api.dto;

import java.util.List;

public class SceneRuleLibRelevancyDto {

    /**
     * Primitive long, so an empty instance reports scene id 0 and equals compares it by value.
     */
    private long sceneId;

    /**
     * Order-sensitive under equals, since List.equals compares position by position: lists [1, 2]
     * and [2, 1] make two instances unequal.
     */
    private List<Long> ruleLibIdList;

    private List<Long> styleRuleLibIdList;

    public SceneRuleLibRelevancyDto (){

    }

    /**
     * Stores the given lists by reference, not as copies, so later changes by the caller alter
     * this object's equals and hashCode results. Null lists are accepted as given.
     */
    public SceneRuleLibRelevancyDto (long sceneId, List<Long> ruleLibIdList, List<Long> styleRuleLibIdList){
        this.sceneId = sceneId;
        this.ruleLibIdList = ruleLibIdList;
        this.styleRuleLibIdList = styleRuleLibIdList;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public List<Long> getRuleLibIdList() {
        return ruleLibIdList;
    }

    public void setRuleLibIdList(List<Long> ruleLibIdList) {
        this.ruleLibIdList = ruleLibIdList;
    }

    public List<Long> getStyleRuleLibIdList() {
        return styleRuleLibIdList;
    }

    public void setStyleRuleLibIdList(List<Long> styleRuleLibIdList) {
        this.styleRuleLibIdList = styleRuleLibIdList;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SceneRuleLibRelevancyDto;
    }

    @Override
    public String toString() {
        return GroupSceneDto.continue_("") + getSceneId() + SceneConfigResultDto.int_("") + getRuleLibIdList() + GroupSceneDto.continue_("") + getStyleRuleLibIdList() + SceneConfigResultDto.int_("");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SceneRuleLibRelevancyDto)) {
            return false;
        }
        final SceneRuleLibRelevancyDto other = (SceneRuleLibRelevancyDto) o;;
        // Lets a subclass that overrides canEqual decline the match, keeping equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // The scene id is checked before the lists because it is a cheap primitive comparison that
        // can end the method early.
        if (this.getSceneId() != other.getSceneId()) {
            return false;
        }
        final Object this$ruleLibIdList = this.getRuleLibIdList();
        final Object other$ruleLibIdList = other.getRuleLibIdList();
        if (this$ruleLibIdList == null ? other$ruleLibIdList != null : !this$ruleLibIdList.equals(other$ruleLibIdList)) {
            return false;
        }
        final Object this$styleRuleLibIdList = this.getStyleRuleLibIdList();
        final Object other$styleRuleLibIdList = other.getStyleRuleLibIdList();
        if (this$styleRuleLibIdList == null ? other$styleRuleLibIdList != null : !this$styleRuleLibIdList.equals(other$styleRuleLibIdList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final long $sceneId = this.getSceneId();
        // The high and low halves of the long are XORed before the int cast. For sceneId 3 this
        // step gives 1 * 59 + 3 = 62.
        result = result * PRIME + (int)($sceneId >>> 32 ^ $sceneId);
        final Object $ruleLibIdList = this.getRuleLibIdList();
        result = result * PRIME + ($ruleLibIdList == null ? 43 : $ruleLibIdList.hashCode());
        final Object $styleRuleLibIdList = this.getStyleRuleLibIdList();
        // With sceneId 3 and both lists null, the result is (62 * 59 + 43) * 59 + 43 = 218402.
        result = result * PRIME + ($styleRuleLibIdList == null ? 43 : $styleRuleLibIdList.hashCode());
        return result;
    }
}
