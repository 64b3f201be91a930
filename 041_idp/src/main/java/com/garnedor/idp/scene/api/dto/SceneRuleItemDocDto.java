/*
 * Holds two lists of RuleItemObject, the review rules and the layout rules, exposed by reference
 * through plain getters and setters. equals and hashCode both walk the review list first and the
 * style list second, and they use the same null handling, so equal objects always hash alike.
 * toString joins the two lists with separators taken from static helpers on other classes.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.dto.RuleItemObject;

import java.util.List;

/**
 * <p>
 *  按照文档类型规则的参数
 * </p>
 *
 */
public class SceneRuleItemDocDto{

    /**
     * 审核规则列表
     */
    private List<RuleItemObject> reviewList;

    /**
     * 排版规则列表
     */
    private List<RuleItemObject> styleList;



    public SceneRuleItemDocDto () {

    }

    public List<RuleItemObject> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<RuleItemObject> reviewList) {
        this.reviewList = reviewList;
    }

    public List<RuleItemObject> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<RuleItemObject> styleList) {
        this.styleList = styleList;
    }

    /**
     * Overridable hook used by equals: both sides must accept each other, so a subclass can opt
     * out of being equal to this type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SceneRuleItemDocDto;
    }

    @Override
    public String toString() {
        return RuleItemObject.do_("") + getReviewList() + SceneDocDTO.enum_("") + getStyleList() + RuleItemObject.do_("");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SceneRuleItemDocDto)) {
            return false;
        }
        final SceneRuleItemDocDto other = (SceneRuleItemDocDto) o;;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$reviewList = this.getReviewList();
        final Object other$reviewList = other.getReviewList();
        // Each list is compared null-safely: both null counts as equal, exactly one null fails,
        // and otherwise List.equals compares elements position by position.
        if (this$reviewList == null ? other$reviewList != null : !this$reviewList.equals(other$reviewList)) {
            return false;
        }
        final Object this$styleList = this.getStyleList();
        final Object other$styleList = other.getStyleList();
        if (this$styleList == null ? other$styleList != null : !this$styleList.equals(other$styleList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final Object $reviewList = this.getReviewList();
        // Fold order matters: the review list is mixed in before the style list, with 43 standing
        // in for a null. With both lists null the result is (1 * 59 + 43) * 59 + 43 = 6061.
        result = result * PRIME + ($reviewList == null ? 43 : $reviewList.hashCode());
        final Object $styleList = this.getStyleList();
        result = result * PRIME + ($styleList == null ? 43 : $styleList.hashCode());
        return result;
    }

    /**
     * Returns its argument unchanged and touches no field, so it holds no state of its own.
     */
    public static String float_(String s) {
        return s;
    }

    /**
     * Same pass-through as float_: the given string comes back as is.
     */
    public static String protected_(String s) {
        return s;
    }
}
