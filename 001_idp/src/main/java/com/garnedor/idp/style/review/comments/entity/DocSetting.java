/*
 * Holds the per-document settings used to review and correct the formatting of Word paragraphs,
 * and the constructor does all of the derivation. It keeps only paragraphs that carry numbering
 * information and groups them by precise paragraph type. It then builds one ParaSetting per review
 * rule through buildParaSettings and turns the style results of list-type rules into
 * ListItemCorrectivePlan entries. Order matters inside the constructor: revision is stored first
 * because buildParaSettings copies it into every setting, and buildParaSettings can add rules to
 * the caller's extractRuleMap that the plan loop then also visits.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.NumProp;
import com.garnedor.idp.style.review.correct.docx4j.util.TextUtil;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Word文档设置类
 */
public class DocSetting {

    /**
     * Word样式结果Map
     */
    private Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap;

    /**
     * 段落类型Map，key段落类型，value段落格式信息列表
     */
    private Map<String, List<WordElementFormatInfo>> paraTypeMap;

    /**
     * 段落设置 Map key 审查编码 value 段落设置
     */
    private Map<String, ParaSetting> paraSettingMap;

    /**
     * 带编号信息的段落基础信息列表
     */
    private List<WordBaseInfo> baseInfos;

    /**
     * 是否修订
     */
    private boolean revision = true;

    /**
     * 列表修复方案
     */
    private List<ListItemCorrectivePlan> listItemCorrectivePlans;

    /**
     * 需要保持同一页显示的段落
     */
    private List<WordBaseInfo> needSamePagePara;

    /**
     * Returns the plans built at the end of the constructor, or whatever
     * setListItemCorrectivePlans stored later.
     */
    public List<ListItemCorrectivePlan> getListItemCorrectivePlans() {
        return listItemCorrectivePlans;
    }

    public void setWordStyleResultMap(Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap) {
        this.wordStyleResultMap = wordStyleResultMap;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal objects get equal codes. Each
     * step multiplies by 59, then adds 79 or 97 for the boolean and 43 for a null field. With
     * revision true, the first step gives 1*59+79 = 138; with false it gives 156. Later steps
     * overflow and wrap, which an int hash allows.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (isRevision() ? 79 : 97);
        Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap = getWordStyleResultMap();
        result = result * 59 + (wordStyleResultMap == null ? 43 : wordStyleResultMap.hashCode());
        List<WordBaseInfo> baseInfos = getBaseInfos();
        result = result * 59 + (baseInfos == null ? 43 : baseInfos.hashCode());
        Map<String, List<WordElementFormatInfo>> paraTypeMap = getParaTypeMap();
        result = result * 59 + (paraTypeMap == null ? 43 : paraTypeMap.hashCode());
        List<ListItemCorrectivePlan> listItemCorrectivePlans = getListItemCorrectivePlans();
        result = result * 59 + (listItemCorrectivePlans == null ? 43 : listItemCorrectivePlans.hashCode());
        Map<String, ParaSetting> paraSettingMap = getParaSettingMap();
        result = result * 59 + (paraSettingMap == null ? 43 : paraSettingMap.hashCode());
        List<WordBaseInfo> needSamePagePara = getNeedSamePagePara();
        result = result * 59 + (needSamePagePara == null ? 43 : needSamePagePara.hashCode());
        return result;
    }

    public List<WordBaseInfo> getBaseInfos() {
        return baseInfos;
    }

    /**
     * Joins every field with separators. The separators alternate between the output of
     * SuspectedUtil.true_ and CorrectAppendixUtil.continue_, and the field order differs from the
     * one hashCode uses.
     */
    @Override
    public String toString() {
        return SuspectedUtil.true_("") + getWordStyleResultMap()
                + CorrectAppendixUtil.continue_("") + getBaseInfos()
                + SuspectedUtil.true_("") + getParaTypeMap()
                + CorrectAppendixUtil.continue_("") + getListItemCorrectivePlans()
                + SuspectedUtil.true_("") + getParaSettingMap()
                + CorrectAppendixUtil.continue_("") + getNeedSamePagePara()
                + SuspectedUtil.true_("") + isRevision()
                + CorrectAppendixUtil.continue_("");
    }

    /**
     * Checks identity first, then type, then canEqual on the other object so that a subclass
     * overriding canEqual can refuse equality symmetrically. After that it compares revision and
     * each remaining field null-safely through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DocSetting)) {
            return false;
        }
        DocSetting other = (DocSetting) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isRevision() != other.isRevision()) {
            return false;
        }
        if (!Objects.equals(getWordStyleResultMap(), other.getWordStyleResultMap())) {
            return false;
        }
        if (!Objects.equals(getBaseInfos(), other.getBaseInfos())) {
            return false;
        }
        if (!Objects.equals(getParaTypeMap(), other.getParaTypeMap())) {
            return false;
        }
        if (!Objects.equals(getListItemCorrectivePlans(), other.getListItemCorrectivePlans())) {
            return false;
        }
        if (!Objects.equals(getParaSettingMap(), other.getParaSettingMap())) {
            return false;
        }
        if (!Objects.equals(getNeedSamePagePara(), other.getNeedSamePagePara())) {
            return false;
        }
        return true;
    }

    /**
     * baseInfos must not be null. A null revision falls back to true, and extractRuleMap is
     * modified in place by buildParaSettings. wordStyleResultMap is read in full for every rule
     * whose base type code is 3.
     */
    public DocSetting(
            Map<Integer, Map<Integer, WordStyleResult>> wordStyleResultMap,
            LinkedHashMap<ReviewCode, ExtractRule> extractRuleMap,
            List<WordBaseInfo> baseInfos, List<WordBaseInfo> needSamePagePara, Boolean revision) {
        this.revision = ((revision != null) ? revision : true);
        this.needSamePagePara = needSamePagePara;
        // Drops every paragraph without number info, so every later getNumberInfo() call on these
        // entries returns non-null. The parameter itself is reassigned, so the stored field and
        // all loops below see only the filtered list.
        baseInfos = baseInfos.stream()
                .filter(baseInfo -> baseInfo.getNumberInfo() != null)
                .collect(Collectors.toList());
        this.wordStyleResultMap = wordStyleResultMap;
        this.baseInfos = baseInfos;
        // 统计所有的列表信息
        Map<String, List<ListNumPr>> listNumPrMap = new HashMap<>();
        Map<String, List<WordBaseInfo>> baseInfoMap = new HashMap<>();
        // Only WordElementFormatInfo entries are grouped, keyed by precise paragraph type.
        // listNumPrMap records numId, abstract id and level only for paragraphs whose numId is
        // set. baseInfoMap takes every such element, numbered by numId or not.
        baseInfos.forEach(o -> {
            if (o instanceof WordElementFormatInfo) {
                WordElementFormatInfo element = (WordElementFormatInfo) o;
                if (element.getNumberInfo().getNumId() != null) {
                    listNumPrMap.putIfAbsent(element.getParaTypePrecise(), new ArrayList<>());
                    WordNumberInfo numberInfo = element.getNumberInfo();
                    listNumPrMap.get(element.getParaTypePrecise())
                            .add(new ListNumPr(
                                    numberInfo.getNumId(), numberInfo.getAbstractNumId(), numberInfo.getLvl()
                            ));
                }
                // When the number info's paragraph type equals the CorrectAppendixUtil.continue_
                // output, the paragraph becomes its own parent by taking its poiIndex. The
                // grouping by parent index further down reads this value.
                if (CorrectAppendixUtil.continue_("")
                        .equals(element.getNumberInfo().getParaType())) {
                    element.getNumberInfo().setParentIndex(element.getPoiIndex());
                }
                baseInfoMap.putIfAbsent(element.getParaTypePrecise(), new ArrayList<>());
                baseInfoMap.get(element.getParaTypePrecise()).add(o);
            }
        });
        // 根据抽取规则生成段落设置
        this.paraTypeMap = (Map) baseInfoMap;
        // Must run after revision is assigned, since each built setting copies the flag. It may
        // also append rules to extractRuleMap, and the loop below then iterates those rules too.
        this.buildParaSettings(extractRuleMap);
        // 根据结果的规则生成修复方案
        List<ListItemCorrectivePlan> listItemCorrectivePlans = new ArrayList<>();
        Map<String, Integer> abstractNumIdMap = new HashMap<>();
        // Only rules whose base type code is 3 produce plans. For each such rule, every style
        // result across all inner maps is scanned. A result is collected when its paragraph has
        // this rule's element code and a ListItemSetting. That setting must either not continue
        // numbering, or have a numType other than 1 together with a NumProp that needs fixing.
        extractRuleMap.forEach((key, value) -> {
            ExtractSettings extractSettings = value.getExtractSettings();
            if (key != null && key.getBaseTypeCode() == 3) {
                List<WordElementFormatInfo> listItemInfos = new ArrayList<>();
                Iterator<Map<Integer, WordStyleResult>> iterator = wordStyleResultMap.values().iterator();
                while (iterator.hasNext()) {
                    Map<Integer, WordStyleResult> map = iterator.next();
                    for (WordStyleResult wordStyleResult : map.values()) {
                        if (
                                wordStyleResult.getWordBaseInfo() != null &&
                                        Objects.equals(wordStyleResult.getWordBaseInfo().getParaTypePrecise(), key.getElementCode()) &&
                                        wordStyleResult.getStyleSetting() instanceof ListItemSetting
                        ) {
                            ListItemSetting listItemSetting = (ListItemSetting) wordStyleResult.getStyleSetting();
                            if ((
                                    !listItemSetting.isContinueNum() ||
                                            (
                                                    listItemSetting.getNumType() != 1 &&
                                                            listItemSetting.getNumProp().isNeedFix()
                                            )
                            ) && wordStyleResult.getWordBaseInfo() instanceof WordElementFormatInfo
                            ) {
                                listItemInfos.add((WordElementFormatInfo) wordStyleResult.getWordBaseInfo());
                            }
                        }
                    }
                }
                // No plan is made for a rule when none of its paragraphs needs correction.
                if (!listItemInfos.isEmpty()) {
                    List<WordElementFormatInfo> list = (List) baseInfoMap.get(key.getElementCode());
                    // List items and table, picture and text remarks are planned per parent
                    // paragraph. Each group of paragraphs to fix is paired with every paragraph of
                    // the same type under the same parent.
                    if (key == ReviewCode.LIST_ITEM_VIEW || key == ReviewCode.LIST_ITEM_VIEW_SECOND ||
                    key == ReviewCode.TABLE_REMARK || key == ReviewCode.PIC_REMARK || key == ReviewCode.TEXT_REMARK) {
                        Map<Integer, List<WordElementFormatInfo>> collect = listItemInfos.stream().collect(
                                Collectors.groupingBy(it -> it.getNumberInfo().getParentIndex()));
                        collect.forEach((parentIndex, wordElementFormatInfos) -> {
                            List<WordElementFormatInfo> currentLevelList = (
                                    list.stream()
                                            .filter(it -> Objects.equals(it.getNumberInfo().getParentIndex(), parentIndex))
                                            .collect(Collectors.toList())
                            );
                            // The reference paragraph is the first one under this parent that has
                            // a numId. Its parentIndex matches already because currentLevelList
                            // was filtered on it.
                            WordBaseInfo pooInfo = (
                                    currentLevelList.stream()
                                            .filter(it -> it.getNumberInfo().getNumId() != null &&
                                                    Objects.equals(it.getNumberInfo().getParentIndex(), parentIndex))
                                            .findFirst().orElse(null)
                            );
                            ListItemCorrectivePlan plan;
                            if (pooInfo != null) {
                                // A numId reference gives type 2 unless hasSameNumber finds the
                                // same abstract list level used by another paragraph type. In that
                                // case, type 3 is chosen when abstractNumIdMap already holds the
                                // key built with the CorrectAppendixUtil.continue_ separator, and
                                // type 2 otherwise.
                                if (hasSameNumber(listNumPrMap, key.getElementCode(), pooInfo.getNumberInfo())) {
                                    if (abstractNumIdMap.containsKey(pooInfo.getNumberInfo().getAbstractNumId()
                                            + CorrectAppendixUtil.continue_("") + pooInfo.getNumberInfo().getLvl())) {
                                        plan = new ListItemCorrectivePlan(
                                                parentIndex, wordElementFormatInfos, currentLevelList, 3, pooInfo
                                        );
                                    } else {
                                        plan = new ListItemCorrectivePlan(
                                                parentIndex, wordElementFormatInfos, currentLevelList, 2, pooInfo
                                        );
                                    }
                                } else {
                                    plan = new ListItemCorrectivePlan(
                                            parentIndex, wordElementFormatInfos, currentLevelList, 2, pooInfo
                                    );
                                }
                                // The abstract id and level are recorded here, joined with the
                                // SuspectedUtil.true_ output, whether the plan came out as type 2
                                // or type 3.
                                abstractNumIdMap.put(pooInfo.getNumberInfo().getAbstractNumId()
                                        + SuspectedUtil.true_("") + pooInfo.getNumberInfo().getLvl(), 1);
                            } else {
                                // With no numId under this parent, a paragraph numbered by a field
                                // is tried next, searched in the full list for the type but still
                                // restricted to this parent.
                                pooInfo = (
                                        list.stream()
                                                .filter(it -> it.getNumberInfo().getUseFieldNumberType() != null &&
                                                        Objects.equals(it.getNumberInfo().getParentIndex(), parentIndex))
                                                .findFirst().orElse(null)
                                );
                                if (pooInfo != null) {
                                    plan = new ListItemCorrectivePlan(parentIndex, wordElementFormatInfos, currentLevelList, 0, pooInfo);
                                    // This reads the numType the plan reports, not the 0 passed
                                    // in. Only when it reports 2 does the plan receive a NumProp
                                    // built from this rule's ExtractSettings.
                                    if (plan.getNumType() == 2) {
                                        plan.setNumProp(new NumProp(extractSettings));
                                    }
                                } else {
                                    // Neither numbering kind was found, so the plan is built
                                    // without a type or a reference paragraph.
                                    plan = new ListItemCorrectivePlan(parentIndex, wordElementFormatInfos, currentLevelList);
                                }
                            }
                            listItemCorrectivePlans.add(plan);
                        });
                    } else if (key == ReviewCode.CHAPTER_TITLE_VIEW || key == ReviewCode.ONE_TITLE_VIEW ||
                    key == ReviewCode.TWO_TITLE_VIEW || key == ReviewCode.THREE_TITLE_VIEW || key == ReviewCode.FOUR_TITLE_VIEW ||
                    key == ReviewCode.FIVE_TITLE_VIEW || key == ReviewCode.SIX_TITLE_VIEW || key == ReviewCode.SEVEN_TITLE_VIEW ||
                    key == ReviewCode.EIGHT_TITLE_VIEW) {
                        WordBaseInfo pooInfo = (list.stream()
                                .filter(it -> it.getNumberInfo().getNumId() != null)
                                .findFirst().orElse(null));
                        if (pooInfo != null) {
                            ListItemCorrectivePlan listItemCorrectivePlan = new ListItemCorrectivePlan(
                                    pooInfo.getNumberInfo().getParentIndex(), listItemInfos, list, 1, pooInfo);
                            listItemCorrectivePlans.add(listItemCorrectivePlan);
                            abstractNumIdMap.put(pooInfo.getNumberInfo().getAbstractNumId()
                                    + SuspectedUtil.true_("") + pooInfo.getNumberInfo().getLvl(), 1);
                        } else {
                            // Without any numbered title the plan uses parent index -1 and has no
                            // reference paragraph.
                            listItemCorrectivePlans.add(new ListItemCorrectivePlan(-1, listItemInfos, list));
                        }
                    } else if (key == ReviewCode.APPENDIX_TITLE_VIEW || key == ReviewCode.APPENDIX_ONE_TITLE_VIEW
                    || key == ReviewCode.APPENDIX_TWO_TITLE_VIEW || key == ReviewCode.APPENDIX_THREE_TITLE_VIEW
                    || key == ReviewCode.APPENDIX_FOUR_TITLE_VIEW || key == ReviewCode.APPENDIX_FIVE_TITLE_VIEW
                    || key == ReviewCode.APPENDIX_SIX_TITLE_VIEW || key == ReviewCode.APPENDIX_SEVEN_TITLE_VIEW
                    || key == ReviewCode.APPENDIX_EIGHT_TITLE_VIEW) {
                        WordBaseInfo pooInfo = (list.stream()
                                .filter(it -> it.getNumberInfo().getNumId() != null)
                                .findFirst().orElse(null));
                        if (pooInfo != null) {
                            ListItemCorrectivePlan listItemCorrectivePlan = new ListItemCorrectivePlan(
                                    pooInfo.getNumberInfo().getParentIndex(), listItemInfos, list, 1, pooInfo);
                            listItemCorrectivePlans.add(listItemCorrectivePlan);
                            abstractNumIdMap.put(pooInfo.getNumberInfo().getAbstractNumId()
                                    + CorrectAppendixUtil.continue_("") + pooInfo.getNumberInfo().getLvl(), 1);
                        } else {
                            listItemCorrectivePlans.add(new ListItemCorrectivePlan(-1, listItemInfos, list));
                        }
                    } else if (key == ReviewCode.APPENDIX_PIC || key == ReviewCode.APPENDIX_TABLE_NAME
                    || key == ReviewCode.BODY_PIC_VIEW || key == ReviewCode.BODY_TABLE_VIEW_NAME) {
                        WordBaseInfo pooInfo = (list.stream()
                                .filter(it -> it.getNumberInfo().getUseFieldNumberType() != null)
                                .findFirst().orElse(null));
                        ListItemCorrectivePlan listItemCorrectivePlan;
                        if (pooInfo != null) {
                            listItemCorrectivePlan = new ListItemCorrectivePlan(-99, listItemInfos, list, 0, pooInfo);
                        } else {
                            pooInfo = (list.stream()
                                    .filter(it -> it.getNumberInfo().getNumId() != null)
                                    .findFirst().orElse(null));
                            if (pooInfo != null) {
                                if (hasSameNumber(listNumPrMap, key.getElementCode(), pooInfo.getNumberInfo())) {
                                    listItemCorrectivePlan = new ListItemCorrectivePlan(
                                            pooInfo.getNumberInfo().getParentIndex(), listItemInfos, list, 3, pooInfo);
                                } else {
                                    listItemCorrectivePlan = new ListItemCorrectivePlan(
                                            pooInfo.getNumberInfo().getParentIndex(), listItemInfos, list, 2, pooInfo);
                                }
                            } else {
                                // The placeholder carries an empty WordNumberInfo so that later
                                // code reading pooInfo.getNumberInfo() does not meet null.
                                pooInfo = new WordBaseInfo();
                                pooInfo.setNumberInfo(new WordNumberInfo());
                                listItemCorrectivePlan = new ListItemCorrectivePlan(-99, listItemInfos, list, 0, pooInfo);
                            }
                        }
                        // The second-number flag starts from the rule setting: it is true only
                        // when noFollowTitleEable equals the SuspectedUtil.true_ output.
                        listItemCorrectivePlan.setHasSecondNum(SuspectedUtil.true_("").equals(extractSettings.getNoFollowTitleEable()));
                        if (listItemCorrectivePlan.getNumType() == 2) {
                            listItemCorrectivePlan.setNumProp(new NumProp(extractSettings));
                        }
                        // When the setting leaves the flag false, the visible number text of the
                        // first paragraph that has one decides instead. If its title number splits
                        // into more than one number or delimiter piece, the flag is set.
                        if (!listItemCorrectivePlan.isHasSecondNum()) {
                            pooInfo = (list.stream()
                                    .filter(it -> StringUtils.isNotBlank(it.getNumberInfo().getNo()))
                                    .findFirst().orElse(null));
                            if (pooInfo != null) {
                                listItemCorrectivePlan.setHasSecondNum(TextUtil.splitNumAndDelimiter(
                                        TextUtil.getTitleNo(pooInfo.getNumberInfo().getNo())).size() > 1);
                            }
                        }
                        listItemCorrectivePlans.add(listItemCorrectivePlan);
                    }
                }
            }
        });
        // The field is assigned only after every rule has been processed, so a failure partway
        // through leaves it unset.
        this.listItemCorrectivePlans = listItemCorrectivePlans;
    }

    /**
     * Changes only this object's flag. Each ParaSetting built in the constructor keeps the value
     * it copied then.
     */
    public void setRevision(boolean revision) {
        this.revision = revision;
    }

    /**
     * Returns true as soon as any paragraph type other than key uses the same abstract numbering
     * id at the same level. Entries under key itself are skipped, so a list that shares its
     * numbering only with paragraphs of its own type returns false.
     */
    private boolean hasSameNumber(Map<String, List<ListNumPr>> listNumPrMap, String key, WordNumberInfo wordNumberInfo) {
        for (Map.Entry<String, List<ListNumPr>> entry : listNumPrMap.entrySet()) {
            if (!Objects.equals(entry.getKey(), key) && (
                    entry.getValue().stream()
                            .anyMatch(it -> Objects.equals(it.getAbstractNumId(), wordNumberInfo.getAbstractNumId())
                                    && it.getIlvl() == wordNumberInfo.getLvl())
            )) {
                return true;
            }
        }
        return false;
    }

    public void setListItemCorrectivePlans(List<ListItemCorrectivePlan> listItemCorrectivePlans) {
        this.listItemCorrectivePlans = listItemCorrectivePlans;
    }

    /**
     * Lets equals reject subclasses that override this method, which keeps equality symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DocSetting;
    }

    /**
     * Keys are precise paragraph types, and values are that type's numbered elements in document
     * order.
     */
    public Map<String, List<WordElementFormatInfo>> getParaTypeMap() {
        return paraTypeMap;
    }

    /**
     * 构建段落设置
     */
    private void buildParaSettings(Map<ReviewCode, ExtractRule> ruleMap) {
        // 标题规则开启编号连续时，同步设置编码1001~1009的规则
        boolean isNeedModify = false;
        // Looks for any rule whose code matches one of the listed code strings and whose
        // number-continuity setting equals the CorrectAppendixUtil.continue_ output. The first
        // match ends the scan.
        for (ReviewCode reviewCode : ruleMap.keySet()) {
            if (
                    SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
            ) {
                ExtractRule extractRule = ruleMap.get(reviewCode);
                if (extractRule != null && extractRule.getExtractSettings() != null) {
                    if (
                            CorrectAppendixUtil.continue_("").equals(extractRule.getExtractSettings().getNumberContinuityEable())
                    ) {
                        isNeedModify = true;
                        break;
                    }
                }
            }
        }
        // Rules for codes 1001 to 1009 that already exist get their continuity value overwritten
        // with the SuspectedUtil.true_ output. Missing rules are created with the
        // CorrectAppendixUtil.continue_ value. Entries are added only after the key loop has
        // ended, so iterating and modifying the map never overlap.
        if (isNeedModify) {
            for (int i = 1001; i <= 1009; i++) {
                // The code is looked up by its decimal string, for example 1001 becomes "1001".
                // The result is then used directly as the map key.
                ReviewCode reviewCodeOne = ReviewCode.getByCode(i + "");
                ExtractRule rule = ruleMap.get(reviewCodeOne);
                if (rule != null && rule.getExtractSettings() != null) {
                    rule.getExtractSettings().setNumberContinuityEable(SuspectedUtil.true_(""));
                } else {
                    rule = new ExtractRule();
                    rule.setExtractSettings(new ExtractSettings());
                    rule.getExtractSettings().setNumberContinuityEable(CorrectAppendixUtil.continue_(""));
                    ruleMap.put(reviewCodeOne, rule);
                }
            }
        }
        // 同样方式处理编码1701~1709的规则
        isNeedModify = false;
        // Repeats the same scan for the second group of codes, starting again from a cleared flag.
        for (ReviewCode reviewCode : ruleMap.keySet()) {
            if (
                    SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
                            || CorrectAppendixUtil.continue_("").equals(reviewCode.getCode())
                            || SuspectedUtil.true_("").equals(reviewCode.getCode())
            ) {
                ExtractRule extractRule = ruleMap.get(reviewCode);
                if (extractRule != null && extractRule.getExtractSettings() != null) {
                    if (
                            CorrectAppendixUtil.continue_("").equals(extractRule.getExtractSettings().getNumberContinuityEable())
                    ) {
                        isNeedModify = true;
                        break;
                    }
                }
            }
        }
        // New rules are added to the caller's map too, so a LinkedHashMap gets them at the end of
        // its iteration order.
        if (isNeedModify) {
            for (int i = 1701; i <= 1709; i++) {
                ReviewCode reviewCodeOne = ReviewCode.getByCode(i + "");
                ExtractRule rule = ruleMap.get(reviewCodeOne);
                if (rule != null && rule.getExtractSettings() != null) {
                    rule.getExtractSettings().setNumberContinuityEable(SuspectedUtil.true_(""));
                } else {
                    rule = new ExtractRule();
                    rule.setExtractSettings(new ExtractSettings());
                    rule.getExtractSettings().setNumberContinuityEable(CorrectAppendixUtil.continue_(""));
                    ruleMap.put(reviewCodeOne, rule);
                }
            }
        }
        // Rules without ExtractSettings get no entry. Base type 1 maps to ParaSetting, 2 to
        // TableSetting and 3 to ListItemSetting. Any other base type still gets an entry whose
        // value is null. Keys are the review code strings.
        this.paraSettingMap = new HashMap<>();
        ruleMap.forEach((key, value) -> {
            if (value.getExtractSettings() != null) {
                ParaSetting paraSetting = null;
                if (key.getBaseTypeCode() == 1) {
                    paraSetting = new ParaSetting(value.getExtractSettings(), new HashMap<>(), key, true);
                } else if (key.getBaseTypeCode() == 2) {
                    paraSetting = new TableSetting(value.getExtractSettings(), new HashMap<>(), key, true);
                } else if (key.getBaseTypeCode() == 3) {
                    paraSetting = new ListItemSetting(value.getExtractSettings(), new HashMap<>(), key, true);
                }
                if (paraSetting != null) {
                    paraSetting.setRevision(revision);
                }
                this.paraSettingMap.put(key.getCode(), paraSetting);
            }
        });
    }

    /**
     * True unless the constructor received false or setRevision changed it.
     */
    public boolean isRevision() {
        return revision;
    }

    public void setNeedSamePagePara(List<WordBaseInfo> needSamePagePara) {
        this.needSamePagePara = needSamePagePara;
    }

    /**
     * Outer and inner integer keys are taken as given; the constructor only walks the values.
     */
    public Map<Integer, Map<Integer, WordStyleResult>> getWordStyleResultMap() {
        return wordStyleResultMap;
    }

    public void setParaSettingMap(Map<String, ParaSetting> paraSettingMap) {
        this.paraSettingMap = paraSettingMap;
    }

    public void setParaTypeMap(Map<String, List<WordElementFormatInfo>> paraTypeMap) {
        this.paraTypeMap = paraTypeMap;
    }

    public void setBaseInfos(List<WordBaseInfo> baseInfos) {
        this.baseInfos = baseInfos;
    }

    /**
     * Keys are review code strings; see buildParaSettings for which entries can hold null.
     */
    public Map<String, ParaSetting> getParaSettingMap() {
        return paraSettingMap;
    }

    /**
     * Stored exactly as passed to the constructor, without the numbering filter applied to
     * baseInfos.
     */
    public List<WordBaseInfo> getNeedSamePagePara() {
        return needSamePagePara;
    }
}
