/*
 * Bundles one numbering correction for a group of Word paragraphs: the paragraphs to change, the
 * group that shares their numbering, the numbering ids and level, a template text and flags for
 * title handling. Three constructors fill it in different ways. One derives most fields from a
 * WordBaseInfo and the correction method, one sets up a full correction with fixed defaults, and
 * one takes every value as given; a no-argument constructor leaves filling to the setters.
 * getParaType and getElementType read only the first element of paraList. equals, hashCode and
 * toString cover every field.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.review.comments.entity.prop.NumProp;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.util.List;

public class ListItemCorrectivePlan {
    /**
     * 段落列表
     */
    List<WordElementFormatInfo> paraList;
    /**
     * 上个章节
     */
    private Integer parentIndex;
    /**
     * 同一编号的段落列表
     */
    List<WordElementFormatInfo> sameGroupList;
    /**
     * numId
     */
    private String numId;
    /**
     * abstractNumId
     */
    private String abstractNumId;
    /**
     * 段落层级
     */
    private int ilvl;
    /**
     * 原编号模板
     */
    private String numTemplateStr;
    /**
     * 编号类型（1自动；2手动）
     */
    private int numType;
    /**
     * seq标识
     */
    private String seqCode = "SEQ";
    /**
     * 是否有二级编号
     */
    private boolean hasSecondNum;
    /**
     * 修改方法（0：仅修改编号
     * 1：增加段落编号
     * 2：段后的段落编号前增加空格
     * 3：所有段落编号前增加空格
     * 4：修改全部）
     */
    private int correctiveMethod;
    /**
     * 组本身需要重新认定的元素类型
     */
    private ReviewCode groupingAgainCode;
    /**
     * 是否是标题
     */
    private boolean isTitle;
    /**
     * 标题类型（1：正文标题；2：编号标题）
     */
    private int titleType;
    /**
     * 标题级别
     */
    private int titleLevel;
    /**
     * 编号属性
     */
    private NumProp numProp;


    /**
     * 获取正文类型
     *
     * @return
     */
    public String getParaType() {
        // Needs paraList to hold at least one element whose getNumberInfo() is non-null; an empty
        // list throws IndexOutOfBoundsException. The first two constructors call this, so they
        // carry the same requirement.
        return paraList.get(0).getNumberInfo().getParaType();
    }

    /**
     * 获取精准元素类型
     *
     * @return
     */
    public String getElementType() {
        // Reads only the first paragraph. The constructors call equals on this value, so a null
        // precise type makes them throw NullPointerException.
        return paraList.get(0).getParaTypePrecise();
    }

    /**
     * 编号空格修正contructor
     *
     * @param parentIndex
     * @param paraList
     */
    public ListItemCorrectivePlan(Integer parentIndex, List<WordElementFormatInfo> paraList, List<WordElementFormatInfo> sameGroupList, int correctiveMethod, WordBaseInfo wordBaseInfo) {
        // Deriving constructor: the numbering ids and level come from wordBaseInfo, whose
        // getNumberInfo() must be non-null, while title and template data come from the two lists,
        // which must both be non-empty. seqCode keeps its default, hasSecondNum stays false and
        // numProp stays null.
        this.parentIndex = parentIndex;
        this.paraList = paraList;
        this.sameGroupList = sameGroupList;
        this.correctiveMethod = correctiveMethod;
        this.numId = wordBaseInfo.getNumberInfo().getNumId();
        this.abstractNumId = wordBaseInfo.getNumberInfo().getAbstractNumId();
        this.ilvl = wordBaseInfo.getNumberInfo().getLvl();
        // Type 1 whenever a numId exists, even if the paragraph has no visible number; type 2
        // otherwise.
        this.numType = wordBaseInfo.getNumberInfo().getNumId() != null ? 1 : 2;
        // isTitle holds when the paragraph type matches either helper string. titleType picks 1
        // only for the continue_ string and 2 for anything else, including non-titles.
        this.isTitle = CorrectFontUtil.continue_("").equals(getParaType()) || SuspectedUtil.true_("").equals(getParaType());
        this.titleType = CorrectFontUtil.continue_("").equals(getParaType()) ? 1 : 2;
        // The title level is taken from the group's first element, not from the paragraph being
        // corrected.
        this.titleLevel = sameGroupList.get(0).getTitleLevel();
        // Picture and table-name paragraphs are regrouped as CHAPTER_TITLE_VIEW, and every other
        // element type falls to APPENDIX_TITLE_VIEW; a BODY_TABLE_VIEW_NAME paragraph, for
        // example, gets CHAPTER_TITLE_VIEW.
        if (getElementType().equals(ReviewCode.BODY_PIC_VIEW.getElementCode()) || getElementType().equals(ReviewCode.BODY_TABLE_VIEW_NAME.getElementCode())) {
            this.groupingAgainCode = ReviewCode.CHAPTER_TITLE_VIEW;
        } else {
            this.groupingAgainCode = ReviewCode.APPENDIX_TITLE_VIEW;
        }
        // 仅修改编号且段落自带编号时以该段落为模板，否则取同组首个非空段落
        if (correctiveMethod == 0 && StringUtils.isNotBlank(wordBaseInfo.getNumberInfo().getNo()) && wordBaseInfo instanceof WordElementFormatInfo) {
            this.numTemplateStr = ((WordElementFormatInfo) wordBaseInfo).getParagraph();
        } else {
            // When no group element has non-blank text, the template becomes whatever a freshly
            // built WordElementFormatInfo returns from getParagraph. orElse evaluates its argument
            // eagerly, so that object is built on every call.
            this.numTemplateStr = sameGroupList.stream().filter(element -> StringUtils.isNotBlank(element.getParagraph())).findFirst()
                    .orElse(new WordElementFormatInfo()).getParagraph();
        }
    }

    /**
     * Full-correction constructor: correctiveMethod is fixed at 4 and numType at 1. numId,
     * abstractNumId and numProp stay null and ilvl stays 0, so callers that need them must use the
     * setters. The template follows the same first non-blank group element rule as the deriving
     * constructor.
     */
    public ListItemCorrectivePlan(Integer parentIndex, List<WordElementFormatInfo> paraList, List<WordElementFormatInfo> sameGroupList) {
        this.parentIndex = parentIndex;
        this.paraList = paraList;
        this.sameGroupList = sameGroupList;
        this.correctiveMethod = 4;
        this.numTemplateStr = sameGroupList.stream().filter(element -> StringUtils.isNotBlank(element.getParagraph())).findFirst()
                .orElse(new WordElementFormatInfo()).getParagraph();
        this.numType = 1;
        this.isTitle = SuspectedUtil.true_("").equals(getParaType()) || CorrectFontUtil.continue_("").equals(getParaType());
        // Here titleType is 1 when the type matches the true_ string, while the deriving
        // constructor uses the continue_ string; in both, isTitle accepts either string.
        this.titleType = SuspectedUtil.true_("").equals(getParaType()) ? 1 : 2;
        this.titleLevel = sameGroupList.get(0).getTitleLevel();
        if (getElementType().equals(ReviewCode.BODY_PIC_VIEW.getElementCode()) || getElementType().equals(ReviewCode.BODY_TABLE_VIEW_NAME.getElementCode())) {
            this.groupingAgainCode = ReviewCode.CHAPTER_TITLE_VIEW;
        } else {
            this.groupingAgainCode = ReviewCode.APPENDIX_TITLE_VIEW;
        }
    }

    /**
     * Copies every argument as given, with no checks or derivation. Unlike the other two
     * constructors it reads neither list, so empty or null lists are accepted.
     */
    public ListItemCorrectivePlan(Integer parentIndex, List<WordElementFormatInfo> paraList,
                                  List<WordElementFormatInfo> sameGroupList, int correctiveMethod, String abstractNumId,
                                  String numId, int ilvl, String numTemplateStr, int numType, String seqCode,
                                  boolean hasSecondNum, ReviewCode groupingAgainCode, boolean isTitle,
                                  int titleType, int titleLevel, NumProp numProp) {
        this.parentIndex = parentIndex;
        this.paraList = paraList;
        this.sameGroupList = sameGroupList;
        this.correctiveMethod = correctiveMethod;
        this.abstractNumId = abstractNumId;
        this.numId = numId;
        this.ilvl = ilvl;
        this.numTemplateStr = numTemplateStr;
        this.numType = numType;
        this.seqCode = seqCode;
        this.hasSecondNum = hasSecondNum;
        this.groupingAgainCode = groupingAgainCode;
        this.isTitle = isTitle;
        this.titleType = titleType;
        this.titleLevel = titleLevel;
        this.numProp = numProp;
    }
    public boolean isHasSecondNum() {
        return hasSecondNum;
    }

    public int getNumType() {
        return numType;
    }

    public void setNumType(int numType) {
        this.numType = numType;
    }

    public ReviewCode getGroupingAgainCode() {
        return groupingAgainCode;
    }

    public void setGroupingAgainCode(ReviewCode groupingAgainCode) {
        this.groupingAgainCode = groupingAgainCode;
    }

    public int getTitleType() {
        return titleType;
    }

    public NumProp getNumProp() {
        return numProp;
    }

    public void setNumProp(NumProp numProp) {
        this.numProp = numProp;
    }

    public void setTitleLevel(int titleLevel) {
        this.titleLevel = titleLevel;
    }

    public int getTitleLevel() {
        return titleLevel;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Writes the isTitle field; the setter is named after the isTitle accessor, not the field.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setHasSecondNum(boolean hasSecondNum) {
        this.hasSecondNum = hasSecondNum;
    }

    /**
     * Leaves paraList null, so getParaType and getElementType throw until setParaList supplies a
     * non-empty list; seqCode keeps its default.
     */
    public ListItemCorrectivePlan() {
    }

    public List<WordElementFormatInfo> getParaList() {
        return paraList;
    }

    public Integer getParentIndex() {
        return parentIndex;
    }

    public void setAbstractNumId(String abstractNumId) {
        this.abstractNumId = abstractNumId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public void setIlvl(int ilvl) {
        this.ilvl = ilvl;
    }

    public void setNumTemplateStr(String numTemplateStr) {
        this.numTemplateStr = numTemplateStr;
    }

    public void setSeqCode(String seqCode) {
        this.seqCode = seqCode;
    }

    public void setCorrectiveMethod(int correctiveMethod) {
        this.correctiveMethod = correctiveMethod;
    }

    public int getCorrectiveMethod() {
        return correctiveMethod;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setParaList(List<WordElementFormatInfo> paraList) {
        this.paraList = paraList;
    }

    public void setSameGroupList(List<WordElementFormatInfo> sameGroupList) {
        this.sameGroupList = sameGroupList;
    }

    public List<WordElementFormatInfo> getSameGroupList() {
        return sameGroupList;
    }

    public String getNumId() {
        return numId;
    }

    public String getAbstractNumId() {
        return abstractNumId;
    }

    public int getIlvl() {
        return ilvl;
    }

    public String getNumTemplateStr() {
        return numTemplateStr;
    }

    public String getSeqCode() {
        return seqCode;
    }

    /**
     * Lets a subclass refuse equality with this class. equals asks the other object, so both sides
     * must accept each other.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ListItemCorrectivePlan;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ListItemCorrectivePlan)) return false;
        final ListItemCorrectivePlan other = (ListItemCorrectivePlan) o;
        if (!other.canEqual(this)) return false;
        // Primitive fields are checked first. Reference fields then get a null-safe check in which
        // two nulls count as equal.
        if (this.getCorrectiveMethod() != other.getCorrectiveMethod()) return false;
        if (this.getIlvl() != other.getIlvl()) return false;
        if (this.getNumType() != other.getNumType()) return false;
        if (this.isHasSecondNum() != other.isHasSecondNum()) return false;
        if (this.isTitle() != other.isTitle()) return false;
        if (this.getTitleType() != other.getTitleType()) return false;
        if (this.getTitleLevel() != other.getTitleLevel()) return false;
        final Object this$parentIndex = this.getParentIndex();
        final Object other$parentIndex = other.getParentIndex();
        if (this$parentIndex == null ? other$parentIndex != null : !this$parentIndex.equals(other$parentIndex))
            return false;
        // The lists compare by content through List.equals, so two plans over separate but equal
        // lists are equal.
        final Object this$paraList = this.getParaList();
        final Object other$paraList = other.getParaList();
        if (this$paraList == null ? other$paraList != null : !this$paraList.equals(other$paraList)) return false;
        final Object this$sameGroupList = this.getSameGroupList();
        final Object other$sameGroupList = other.getSameGroupList();
        if (this$sameGroupList == null ? other$sameGroupList != null : !this$sameGroupList.equals(other$sameGroupList))
            return false;
        final Object this$abstractNumId = this.getAbstractNumId();
        final Object other$abstractNumId = other.getAbstractNumId();
        if (this$abstractNumId == null ? other$abstractNumId != null : !this$abstractNumId.equals(other$abstractNumId))
            return false;
        final Object this$numId = this.getNumId();
        final Object other$numId = other.getNumId();
        if (this$numId == null ? other$numId != null : !this$numId.equals(other$numId)) return false;
        final Object this$numTemplateStr = this.getNumTemplateStr();
        final Object other$numTemplateStr = other.getNumTemplateStr();
        if (this$numTemplateStr == null ? other$numTemplateStr != null : !this$numTemplateStr.equals(other$numTemplateStr))
            return false;
        final Object this$seqCode = this.getSeqCode();
        final Object other$seqCode = other.getSeqCode();
        if (this$seqCode == null ? other$seqCode != null : !this$seqCode.equals(other$seqCode)) return false;
        final Object this$groupingAgainCode = this.getGroupingAgainCode();
        final Object other$groupingAgainCode = other.getGroupingAgainCode();
        if (this$groupingAgainCode == null ? other$groupingAgainCode != null : !this$groupingAgainCode.equals(other$groupingAgainCode))
            return false;
        final Object this$numProp = this.getNumProp();
        final Object other$numProp = other.getNumProp();
        if (this$numProp == null ? other$numProp != null : !this$numProp.equals(other$numProp)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes every field that equals uses with multiplier 59; booleans add 79 or 97 and nulls
        // add 43, so equal plans hash alike. The lists are hashed by content, so changing a list
        // after the plan is stored in a hash-based collection changes its hash.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCorrectiveMethod();
        result = result * PRIME + this.getIlvl();
        result = result * PRIME + this.getNumType();
        result = result * PRIME + (this.isHasSecondNum() ? 79 : 97);
        result = result * PRIME + (this.isTitle() ? 79 : 97);
        result = result * PRIME + this.getTitleType();
        result = result * PRIME + this.getTitleLevel();
        final Object $parentIndex = this.getParentIndex();
        result = result * PRIME + ($parentIndex == null ? 43 : $parentIndex.hashCode());
        final Object $paraList = this.getParaList();
        result = result * PRIME + ($paraList == null ? 43 : $paraList.hashCode());
        final Object $sameGroupList = this.getSameGroupList();
        result = result * PRIME + ($sameGroupList == null ? 43 : $sameGroupList.hashCode());
        final Object $abstractNumId = this.getAbstractNumId();
        result = result * PRIME + ($abstractNumId == null ? 43 : $abstractNumId.hashCode());
        final Object $numId = this.getNumId();
        result = result * PRIME + ($numId == null ? 43 : $numId.hashCode());
        final Object $numTemplateStr = this.getNumTemplateStr();
        result = result * PRIME + ($numTemplateStr == null ? 43 : $numTemplateStr.hashCode());
        final Object $seqCode = this.getSeqCode();
        result = result * PRIME + ($seqCode == null ? 43 : $seqCode.hashCode());
        final Object $groupingAgainCode = this.getGroupingAgainCode();
        result = result * PRIME + ($groupingAgainCode == null ? 43 : $groupingAgainCode.hashCode());
        final Object $numProp = this.getNumProp();
        result = result * PRIME + ($numProp == null ? 43 : $numProp.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins every field with strings from the two helper methods between them.
        return CorrectFontUtil.continue_("") + this.getParentIndex() + SuspectedUtil.true_("") + this.getParaList() + CorrectFontUtil.continue_("") + this.getSameGroupList() + SuspectedUtil.true_("") + this.getCorrectiveMethod() + CorrectFontUtil.continue_("") + this.getAbstractNumId() + SuspectedUtil.true_("") + this.getNumId() + CorrectFontUtil.continue_("") + this.getIlvl() + SuspectedUtil.true_("") + this.getNumTemplateStr() + CorrectFontUtil.continue_("") + this.getNumType() + SuspectedUtil.true_("") + this.getSeqCode() + CorrectFontUtil.continue_("") + this.isHasSecondNum() + SuspectedUtil.true_("") + this.getGroupingAgainCode() + CorrectFontUtil.continue_("") + this.isTitle() + SuspectedUtil.true_("") + this.getTitleType() + CorrectFontUtil.continue_("") + this.getTitleLevel() + SuspectedUtil.true_("") + this.getNumProp() + CorrectFontUtil.continue_("");
    }
}
