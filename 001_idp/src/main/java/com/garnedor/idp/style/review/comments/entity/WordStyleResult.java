/*
 * Holds the outcome of examining one Word document element: a point name, an index, a result code
 * and value, an ignore flag, content, explanation list and map, the element's parsed info, a table
 * location, a review code and a derived style setting. Instances are filled from explicit
 * arguments, from setters, or from a result map whose keys come from ProgerssBarController.catch_
 * and CorrectFontUtil.continue_. The four-argument setWordBaseInfo picks ParaSetting, TableSetting
 * or ListItemSetting from the review code's base type and reads examineExplainMap and paraType
 * while doing so. Those two fields must therefore be set first, and setOutlineLvl works only after
 * that call has created styleSetting.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;

import java.util.List;
import java.util.Map;

public class WordStyleResult {

    private String examinePointName;
    /**
     * Compared and hashed first in equals and hashCode; a null index is allowed and equals only
     * another null index.
     */
    private Integer poiIndex;
    private String examineResultCode;
    private String examineResultValue;
    /**
     * 是否忽略
     */
    private String isIgnoreValue;
    private String examineContent;
    private List<String> examineExplain;

    /**
     * Read, not copied, when setWordBaseInfo builds styleSetting, so later changes to this map are
     * not reflected in an existing setting unless the setting keeps the same reference.
     */
    private Map<String,Object> examineExplainMap;

    private ReviewCode reviewCode;

    private WordBaseInfo wordBaseInfo;

    private String paraType;

    /**
     * Declared as ParaSetting but may hold a TableSetting or ListItemSetting, since
     * setWordBaseInfo assigns those here; code that needs list-item behaviour must cast, as
     * setWordBaseInfo does for setNumType.
     */
    private ParaSetting styleSetting;
    private TableLocation location;

    public void setExamineResultCode(String examineResultCode) {
        this.examineResultCode = examineResultCode;
    }

    public String getExamineContent() {
        return examineContent;
    }

    public void setStyleSetting(ParaSetting styleSetting) {
        this.styleSetting = styleSetting;
    }

    public String getExamineResultValue() {
        return examineResultValue;
    }

    public String getExamineResultCode() {
        return examineResultCode;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration-independent fixed order, alternating the strings
        // from ProgerssBarController.catch_ and CorrectFontUtil.continue_ between values; null
        // fields print as the text null, and nested objects use their own toString.
        return ProgerssBarController.catch_("")
                + getExaminePointName() + CorrectFontUtil.continue_("")
                + getPoiIndex() + ProgerssBarController.catch_("")
                + getExamineResultCode() + CorrectFontUtil.continue_("")

                + getExamineResultValue() + ProgerssBarController.catch_("")
                + getIsIgnoreValue() + CorrectFontUtil.continue_("")
                + getExamineContent() + ProgerssBarController.catch_("")
                + getExamineExplain() + CorrectFontUtil.continue_("")
                + getExamineExplainMap() + ProgerssBarController.catch_("")
                + getWordBaseInfo() + CorrectFontUtil.continue_("")
                + getParaType() + ProgerssBarController.catch_("")
                + getLocation() + CorrectFontUtil.continue_("")
                + getReviewCode() + ProgerssBarController.catch_("")
                + getStyleSetting() + CorrectFontUtil.continue_("");
    }

    public void setWordBaseInfo(WordBaseInfo wordBaseInfo) {
        this.wordBaseInfo = wordBaseInfo;
    }

    public TableLocation getLocation() {
        return location;
    }

    /**
     * Stores each argument reference as given and builds no style setting itself, so styleSetting
     * is whatever the caller passes, possibly null.
     */
    public WordStyleResult(String examinePointName, Integer poiIndex, String examineResultCode, String examineResultValue,
                           String isIgnoreValue, String examineContent, List<String> examineExplain,
                           Map<String, Object> examineExplainMap, WordBaseInfo wordBaseInfo,
                           String paraType, TableLocation location, ReviewCode reviewCode, ParaSetting styleSetting) {
        this.examinePointName = examinePointName;
        this.poiIndex = poiIndex;
        this.examineResultCode = examineResultCode;
        this.examineResultValue = examineResultValue;
        this.isIgnoreValue = isIgnoreValue;
        this.examineContent = examineContent;
        this.examineExplain = examineExplain;
        this.examineExplainMap = examineExplainMap;
        this.wordBaseInfo = wordBaseInfo;
        this.paraType = paraType;
        this.location = location;
        this.reviewCode = reviewCode;
        this.styleSetting = styleSetting;
    }

    public void setExamineContent(String examineContent) {
        this.examineContent = examineContent;
    }

    public void setReviewCode(ReviewCode reviewCode) {
        this.reviewCode = reviewCode;
    }

    public String getParaType() {
        return paraType;
    }

    /**
     * Leaves every field null; callers must use the setters, and setWordBaseInfo with settings,
     * before setOutlineLvl or toString-dependent output is meaningful.
     */
    public WordStyleResult() {
    }

    public ParaSetting getStyleSetting() {
        return styleSetting;
    }

    @Override
    public int hashCode() {
        // Mixes each field's hash with multiplier 59 and uses 43 for a null field, over the same
        // thirteen fields and in the same order as equals, so equal objects hash alike; e.g. with
        // only poiIndex = 0 set, the first step gives 1*59+0 = 59.
        final int PRIME = 59;
        int result = 1;
        final Object $poiIndex = this.getPoiIndex();
        result = result * PRIME + (($poiIndex == null) ? 43 : $poiIndex.hashCode());
        final Object $examinePointName = this.getExaminePointName();
        result = result * PRIME + (($examinePointName == null) ? 43 : $examinePointName.hashCode());
        final Object $examineResultCode = this.getExamineResultCode();
        result = result * PRIME + (($examineResultCode == null) ? 43 : $examineResultCode.hashCode());
        final Object $examineResultValue = this.getExamineResultValue();
        result = result * PRIME + (($examineResultValue == null) ? 43 : $examineResultValue.hashCode());
        final Object $isIgnoreValue = this.getIsIgnoreValue();
        result = result * PRIME + (($isIgnoreValue == null) ? 43 : $isIgnoreValue.hashCode());
        final Object $examineContent = this.getExamineContent();
        result = result * PRIME + (($examineContent == null) ? 43 : $examineContent.hashCode());
        final Object $examineExplain = this.getExamineExplain();
        result = result * PRIME + (($examineExplain == null) ? 43 : $examineExplain.hashCode());
        final Object $examineExplainMap = this.getExamineExplainMap();
        result = result * PRIME + (($examineExplainMap == null) ? 43 : $examineExplainMap.hashCode());
        final Object $wordBaseInfo = this.getWordBaseInfo();
        result = result * PRIME + (($wordBaseInfo == null) ? 43 : $wordBaseInfo.hashCode());
        final Object $paraType = this.getParaType();
        result = result * PRIME + (($paraType == null) ? 43 : $paraType.hashCode());
        final Object $location = this.getLocation();
        result = result * PRIME + (($location == null) ? 43 : $location.hashCode());
        final Object $reviewCode = this.getReviewCode();
        result = result * PRIME + (($reviewCode == null) ? 43 : $reviewCode.hashCode());
        final Object $styleSetting = this.getStyleSetting();
        result = result * PRIME + (($styleSetting == null) ? 43 : $styleSetting.hashCode());
        return result;
    }

    /**
     * Replaces wordBaseInfo and reviewCode, then rebuilds styleSetting from scratch; reviewCode
     * must be non-null because its base type code is read at once, and any earlier styleSetting is
     * discarded.
     */
    public void setWordBaseInfo(WordBaseInfo wordBaseInfo,
                                ExtractSettings extractSettings,
                                ReviewCode reviewCode, Boolean revision) {
        this.wordBaseInfo = wordBaseInfo;
        this.reviewCode = reviewCode;
        // True only for a WordElementFormatInfo whose restructured reason equals the
        // CorrectFontUtil.continue_ string; calling equals on that string keeps a null reason from
        // throwing and yields false.
        boolean isRever = wordBaseInfo instanceof WordElementFormatInfo ? CorrectFontUtil.continue_("").equals(((WordElementFormatInfo) wordBaseInfo).getRestructuredReason()) : false;
        // Base type 1 gives a paragraph setting, 2 a table setting, 3 a list-item setting, and any
        // other code falls back to a paragraph setting; only the list-item branch passes a
        // computed space-line flag, the others pass false.
        if (reviewCode.getBaseTypeCode() == 1) {
            this.styleSetting = new ParaSetting(extractSettings,this.examineExplainMap, reviewCode, false);
        } else if (reviewCode.getBaseTypeCode() == 2) {
            this.styleSetting = new TableSetting(extractSettings,this.examineExplainMap, reviewCode, false);
        } else if (reviewCode.getBaseTypeCode() == 3) {
            // Short-circuits on isRever, so when it is true examineExplainMap and paraType are not
            // touched; otherwise the map must be non-null, paraType must be non-null, and the flag
            // needs both one of two keys present and paraType starting with one of two prefixes.
            boolean enableSpaceLine =
                    isRever || ((examineExplainMap
                            .containsKey(ProgerssBarController.catch_(""))
                            || examineExplainMap.containsKey(CorrectFontUtil.continue_("")))
                            && (paraType.startsWith(ProgerssBarController.catch_("")) || paraType
                            .startsWith(CorrectFontUtil.continue_(""))));
            this.styleSetting = new ListItemSetting(extractSettings, this.examineExplainMap, reviewCode, enableSpaceLine);
            // Number type is 1 when a numbering id is present, else 2 when a field-number type is
            // present, else 0; when both are present the id wins. getNumberInfo must return
            // non-null for list items or this line throws.
            if (StringUtils.isNotBlank(wordBaseInfo.getNumberInfo().getNumId())) {
                ((ListItemSetting) styleSetting).setNumType(1);
            } else if (StringUtils.isNotBlank(wordBaseInfo.getNumberInfo().getUseFieldNumberType())) {
                ((ListItemSetting) styleSetting).setNumType(2);
            } else {
                ((ListItemSetting) styleSetting).setNumType(0);
            }

        } else {
            // Unknown base type codes are treated like type 1 so styleSetting is never left null
            // after this method returns normally.
            this.styleSetting = new ParaSetting(extractSettings,this.examineExplainMap, reviewCode, false);
        }
        // A null revision argument defaults to true, so only an explicit false turns revision off
        // on the new setting.
        this.styleSetting.setRevision(revision != null ? revision : true);
    }

    public WordBaseInfo getWordBaseInfo() {
        return wordBaseInfo;
    }

    public void setPoiIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    public void setExaminePointName(String examinePointName) {
        this.examinePointName = examinePointName;
    }

    public ReviewCode getReviewCode() {
        return reviewCode;
    }

    public void setParaType(String paraType) {
        this.paraType = paraType;
    }

    /**
     * Changes nothing unless the element is a WordElementFormatInfo, paraType starts with one of
     * two prefixes, the element's own outline level is outside 1..9 and its title level is inside
     * 1..9; paraType and styleSetting must be non-null once the type check passes.
     */
    public void setOutlineLvl(int outlineLvl) {
        if (this.wordBaseInfo != null) {
            if (this.wordBaseInfo instanceof WordElementFormatInfo) {
                if (paraType.startsWith(ProgerssBarController.catch_("")) || paraType.startsWith(CorrectFontUtil.continue_(""))) {
                    WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) this.wordBaseInfo;
                    // An outline level already in 1..9 is kept, so only elements lacking a usable
                    // outline level get one derived from their title level.
                    if (elementFormatInfo.getOutlineLvl() < 1 || elementFormatInfo.getOutlineLvl() > 9) {
                        if (elementFormatInfo.getTitleLevel() > 0 && elementFormatInfo.getTitleLevel() < 10) {
                            if (outlineLvl < 1 || outlineLvl > 9) {
                                // With no usable base level the stored value is zero-based; e.g.
                                // title level 3 and outlineLvl 0 store 2.
                                styleSetting.getParagraphPropObj().setOutLineLvl(elementFormatInfo.getTitleLevel() - 1);
                            } else {
                                // Both levels are one-based and the sum is stored zero-based; e.g.
                                // outlineLvl 2 and title level 3 store 1 + 2 = 3. No upper clamp
                                // is applied, so 9 and 9 store 16.
                                styleSetting.getParagraphPropObj().setOutLineLvl(outlineLvl - 1 + elementFormatInfo.getTitleLevel() - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setLocation(TableLocation location) {
        this.location = location;
    }

    public Integer getPoiIndex() {
        return poiIndex;
    }

    public void setIsIgnoreValue(String isIgnoreValue) {
        this.isIgnoreValue = isIgnoreValue;
    }

    public Map<String, Object> getExamineExplainMap() {
        return examineExplainMap;
    }

    public void setExamineResultValue(String examineResultValue) {
        this.examineResultValue = examineResultValue;
    }

    public void setExamineExplainMap(Map<String, Object> examineExplainMap) {
        this.examineExplainMap = examineExplainMap;
    }

    public String getExaminePointName() {
        return examinePointName;
    }

    public String getIsIgnoreValue() {
        return isIgnoreValue;
    }

    /**
     * Lets a subclass that overrides this refuse equality with plain instances, which keeps equals
     * symmetric across the hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WordStyleResult;
    }

    public void setExamineExplain(List<String> examineExplain) {
        this.examineExplain = examineExplain;
    }

    /**
     * Two results are equal only when all thirteen fields match by their own equals, with null
     * matching only null; identical references return true before any field is read.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WordStyleResult)) return false;
        final WordStyleResult other = (WordStyleResult) o;
        // Asks the other object, not this one, so a subclass's stricter canEqual is honoured in
        // both directions.
        if (!other.canEqual(this)) return false;
        final Object this$poiIndex = this.getPoiIndex();
        final Object other$poiIndex = other.getPoiIndex();
        if (this$poiIndex == null ? other$poiIndex != null : !this$poiIndex.equals(other$poiIndex)) return false;
        final Object this$examinePointName = this.getExaminePointName();
        final Object other$examinePointName = other.getExaminePointName();
        if (this$examinePointName == null ? other$examinePointName != null : !this$examinePointName.equals(other$examinePointName))
            return false;
        final Object this$examineResultCode = this.getExamineResultCode();
        final Object other$examineResultCode = other.getExamineResultCode();
        if (this$examineResultCode == null ? other$examineResultCode != null : !this$examineResultCode.equals(other$examineResultCode))
            return false;
        final Object this$examineResultValue = this.getExamineResultValue();
        final Object other$examineResultValue = other.getExamineResultValue();
        if (this$examineResultValue == null ? other$examineResultValue != null : !this$examineResultValue.equals(other$examineResultValue))
            return false;
        final Object this$isIgnoreValue = this.getIsIgnoreValue();
        final Object other$isIgnoreValue = other.getIsIgnoreValue();
        if (this$isIgnoreValue == null ? other$isIgnoreValue != null : !this$isIgnoreValue.equals(other$isIgnoreValue))
            return false;
        final Object this$examineContent = this.getExamineContent();
        final Object other$examineContent = other.getExamineContent();
        if (this$examineContent == null ? other$examineContent != null : !this$examineContent.equals(other$examineContent))
            return false;
        final Object this$examineExplain = this.getExamineExplain();
        final Object other$examineExplain = other.getExamineExplain();
        if (this$examineExplain == null ? other$examineExplain != null : !this$examineExplain.equals(other$examineExplain))
            return false;
        final Object this$examineExplainMap = this.getExamineExplainMap();
        final Object other$examineExplainMap = other.getExamineExplainMap();
        if (this$examineExplainMap == null ? other$examineExplainMap != null : !this$examineExplainMap.equals(other$examineExplainMap))
            return false;
        final Object this$wordBaseInfo = this.getWordBaseInfo();
        final Object other$wordBaseInfo = other.getWordBaseInfo();
        if (this$wordBaseInfo == null ? other$wordBaseInfo != null : !this$wordBaseInfo.equals(other$wordBaseInfo))
            return false;
        final Object this$paraType = this.getParaType();
        final Object other$paraType = other.getParaType();
        if (this$paraType == null ? other$paraType != null : !this$paraType.equals(other$paraType)) return false;
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
        final Object this$reviewCode = this.getReviewCode();
        final Object other$reviewCode = other.getReviewCode();
        if (this$reviewCode == null ? other$reviewCode != null : !this$reviewCode.equals(other$reviewCode))
            return false;
        final Object this$styleSetting = this.getStyleSetting();
        final Object other$styleSetting = other.getStyleSetting();
        if (this$styleSetting == null ? other$styleSetting != null : !this$styleSetting.equals(other$styleSetting))
            return false;
        return true;
    }

    /**
     * Reads every field from the map under keys produced by ProgerssBarController.catch_ and
     * CorrectFontUtil.continue_; wordBaseInfo, paraType, reviewCode and styleSetting stay null.
     * The map must be non-null, and values of the wrong type raise ClassCastException at the
     * casts.
     */
    public WordStyleResult(Map<String, Object> elementResultMap) {
        this.examinePointName = (String) elementResultMap.get(CorrectFontUtil.continue_(""));
        this.poiIndex = (Integer) elementResultMap.get(ProgerssBarController.catch_(""));
        // String.valueOf turns a missing or null value into the four-letter text null, so these
        // four fields are never null, unlike the cast fields above and below.
        this.examineResultCode = String.valueOf(elementResultMap.get(CorrectFontUtil.continue_("")));
        this.examineResultValue = String.valueOf(elementResultMap.get(ProgerssBarController.catch_("")));
        this.isIgnoreValue = String.valueOf(elementResultMap.get(CorrectFontUtil.continue_("")));
        this.examineContent = String.valueOf(elementResultMap.get(ProgerssBarController.catch_("")));
        this.examineExplain = (List<String>) elementResultMap.get(CorrectFontUtil.continue_(""));
        // Without the checked key the explanation map stays null, which the list-item branch of
        // setWordBaseInfo cannot accept unless isRever is true.
        if (elementResultMap.containsKey(ProgerssBarController.catch_(""))) {
            this.examineExplainMap = (Map<String, Object>) elementResultMap.get(CorrectFontUtil.continue_(""));
        }
        // Parses the value's toString() text as JSON into a TableLocation with fastjson, so the
        // value must be a JSON string or an object whose toString yields JSON; a null value skips
        // parsing and leaves location null.
        if (elementResultMap.containsKey(ProgerssBarController.catch_("")) && elementResultMap.get(CorrectFontUtil.continue_("")) != null) {
            this.location = JSON.parseObject(elementResultMap.get(ProgerssBarController.catch_("")).toString(), TableLocation.class);
        }
    }

    public List<String> getExamineExplain() {
        return examineExplain;
    }
}
