/*
 * Carries a ScenePo together with a list of SceneExtractItemDocTypeRelevancyPo entries. The class
 * adds only that list, its accessors and value semantics. Equality and hash code are computed from
 * the list alone, so two instances whose inherited ScenePo fields differ still compare equal and
 * hash alike when their lists match. toString prints only the list.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.ScenePo;

import java.util.List;

public class SceneDtoNew extends ScenePo {
    /**
     * Held by reference: the setter and the one-argument constructor store the caller's list as
     * given, so later changes to that list show up in equals, hashCode and toString.
     */
    private List<SceneExtractItemDocTypeRelevancyPo> ruleExtractDocTypeList;
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SceneDtoNew)) {
            return false;
        }
        final SceneDtoNew other = (SceneDtoNew) o;;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse the
        // match, which keeps equals symmetric between this type and its subclasses.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$ruleExtractDocTypeList = this.getRuleExtractDocTypeList();
        final Object other$ruleExtractDocTypeList = other.getRuleExtractDocTypeList();
        // Null-safe comparison: two null lists match, a null list against a non-null one fails,
        // and otherwise List.equals decides element by element in order.
        if (this$ruleExtractDocTypeList == null ? other$ruleExtractDocTypeList != null : !this$ruleExtractDocTypeList.equals(other$ruleExtractDocTypeList)) {
            return false;
        }
        return true;
    }
    
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SceneDtoNew;
    }
    
    public List<SceneExtractItemDocTypeRelevancyPo> getRuleExtractDocTypeList() {
        return this.ruleExtractDocTypeList;
    }
    
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final Object $ruleExtractDocTypeList = this.getRuleExtractDocTypeList();
        // A null list contributes 43 instead of a hash, so an instance with no list hashes to 1 *
        // 59 + 43 = 102.
        result = result * PRIME + ($ruleExtractDocTypeList == null ? 43 : $ruleExtractDocTypeList.hashCode());
        return result;
    }
    
    public void setRuleExtractDocTypeList(final List<SceneExtractItemDocTypeRelevancyPo> ruleExtractDocTypeList) {
        this.ruleExtractDocTypeList = ruleExtractDocTypeList;
    }
    
    public String toString() {
        // Wraps the list's own string form between the strings returned by the two static helpers
        // on other classes.
        return SceneDocDTO.enum_("") + this.getRuleExtractDocTypeList() + SceneDocTypeSaveDto.new_("");
    }
    
    public SceneDtoNew() {
    }
    
    public SceneDtoNew(final List<SceneExtractItemDocTypeRelevancyPo> ruleExtractDocTypeList) {
        this.ruleExtractDocTypeList = ruleExtractDocTypeList;
    }
}
