/*
 * Runs whole-document checks on a parsed Word layout: font family and font size consistency per
 * element type, repeated headings, heading structure against a configured tree, maximum heading
 * depth, and gaps between elements. The settings-driven review method is the entry point: it takes
 * element lists from WordFormatInfo, calls one checker per enabled rule and collects the results.
 * Font consistency walks every text run of a group. check() keeps the first value seen per key in
 * a map shared across the group, and resultMap keeps a running pass flag per rule code; getResult
 * then turns those flags into one ReviewResult. Structure checking builds an actual and a
 * configured title tree, and compareTree recurses through both until the first difference.
 */
package com.garnedor.idp.style.review.review.impl.global;

import com.alibaba.fastjson.JSONArray;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.dto.DictTypeDto;
import com.garnedor.idp.common.service.IDictionaryService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.StructureElementDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.util.ExportFileUtil;
import com.garnedor.idp.style.util.GenerateTitleTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 全文检查
 * </p>
 *
 */
@Service
public class GlobalReview extends AbstractWordReview {

    /**
     * Used only when the empty-line or heading-depth limit from the settings is not a valid
     * integer.
     */
    private static final Logger log = LoggerFactory.getLogger(GlobalReview.class);

    /**
     * Supplies the dictionary whose labels become the text of each font consistency result.
     */
    @Autowired
    private IDictionaryService dictionaryService;

    /**
     * 编码与结果的映射
     */
    public static final Map<String, String> CODE_MAP = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            // getResult looks up complaint text here by rule code; a code without an entry yields
            // null text. The map is unmodifiable, so it cannot be changed after class
            // initialisation.
            put(ListNumPr.extends_(""), CorrectSpecialUtil.void_(""));
            put(ListNumPr.extends_(""), CorrectSpecialUtil.void_(""));
            put(ListNumPr.extends_(""), CorrectSpecialUtil.void_(""));
            put(ListNumPr.extends_(""), CorrectSpecialUtil.void_(""));
        }
    });

    public GlobalReview() {
        super(ReviewCode.GLOBAL.getCode());
    }

    /**
     * Checks one element group against the given font rules and returns a single result for the
     * whole group, or null for an empty group, no rule codes, or no checked text. The two maps are
     * created here, so consistency is judged only within this group: every later run is compared
     * with the first non-empty value seen in it.
     */
    public ReviewResult review(String[] ruleCodes, List<WordBaseInfo> wordBaseInfos, String text) {
        // 空结果
        if (CollectionUtils.isEmpty(wordBaseInfos) || ruleCodes == null || ruleCodes.length == 0) {
            return null;
        }
        // Only contains is used on this list, so the fixed-size view from Arrays.asList is enough.
        List<String> ruleList = Arrays.asList(ruleCodes);
        Map<String, Object> map = new HashMap<>();
        Map<String, Boolean> resultMap = new HashMap<>();
        for (WordBaseInfo info : wordBaseInfos) {
            if (info instanceof WordElementFormatInfo) {
                review(ruleList, (WordElementFormatInfo) info, map, resultMap);
            } else if (info instanceof WordTableFormatInfo) {
                review(ruleList, (WordTableFormatInfo) info, map, resultMap);
            } else if (info instanceof WordPictureInfo) {
                review(ruleList, (WordPictureInfo) info, map, resultMap);
            }
            // A flag that has turned false can never become true again, because each update ANDs
            // with the old flag. Once every rule has failed, the remaining elements cannot change
            // the outcome and are skipped.
            if (!isContinue(ruleList, resultMap)) {
                // 拿构成段落的第一个信息，作为整个段落信息
                return getResult(ruleCodes, wordBaseInfos.get(0), resultMap, text);
            }
        }
        return getResult(ruleCodes, wordBaseInfos.get(0), resultMap, text);
    }

    /**
     * 根据各规则的判定结果生成检查结果
     *
     * @param ruleCodes    规则编码
     * @param wordBaseInfo 用于定位的元素
     * @param resultMap    各规则的判定结果
     * @param text         结果文本
     * @return 检查结果，无判定结果时返回 {@code null}
     */
    public ReviewResult getResult(String[] ruleCodes, WordBaseInfo wordBaseInfo, Map<String, Boolean> resultMap, String text) {
        // The map stays empty when no text run was checked, for example a group made only of
        // pictures, whose review does nothing; no result is produced then.
        if (resultMap.isEmpty()) {
            return null;
        }
        ReviewResult result = new ReviewResult();
        for (String code : ruleCodes) {
            // One rule code is treated as a combined rule. It fails if its own flag or either of
            // two other flags is false, and its complaint goes under a fixed code. Missing flags
            // count as passing through getOrDefault(true).
            if (ExportFileUtil.boolean_("").equals(code)) {
                if (!resultMap.getOrDefault(code, true)
                        || !resultMap.getOrDefault(ExportFileUtil.boolean_(""), true)
                        || !resultMap.getOrDefault(ExportFileUtil.boolean_(""), true)) {
                    result.complain(ExportFileUtil.boolean_(""), CODE_MAP.get(ExportFileUtil.boolean_("")));
                }
            } else if (!resultMap.get(code)) {
                result.complain(code, CODE_MAP.get(code));
            }
        }
        result.setParaIndex(wordBaseInfo.getParaIndex());
        result.setPoiIndex(wordBaseInfo.getPoiIndex());
        // Legal exactly when no complaint was recorded in the loop above.
        result.setLegal(result.getComplain().isEmpty());
        result.setText(text);
        // For a legal result the text is rebuilt. Fragments are appended for matching rule codes,
        // and if any were appended, the original text is wrapped with fixed pieces around them.
        if (result.getComplain().isEmpty()) {
            String msg = "";
            for (String code : ruleCodes) {
                if (ExportFileUtil.boolean_("").equals(code)) {
                    msg = msg + ExportFileUtil.boolean_("");
                } else if (ExportFileUtil.boolean_("").equals(code)) {
                    msg = msg + ExportFileUtil.boolean_("");
                }
            }
            if (msg.length() > 0) {
                msg = text + ExportFileUtil.boolean_("") + msg + ExportFileUtil.boolean_("");
            }
            // When no code matched, msg is still empty, so the text is replaced with an empty
            // string.
            result.setText(msg);
        }
        return result;
    }

    /**
     * Runs each enabled whole-document rule in turn. Font results are added whenever they are
     * non-null; the heading, structure, depth and gap results are added only when they are not
     * legal.
     */
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto subTask) {
        List<String> codeList = new ArrayList<>();
        // The dictionary is fetched once, and getText reads labels from it for every font rule
        // code below.
        codeList.add(ExportFileUtil.boolean_(""));
        // 获取词典
        List<DictTypeDto> dictionary = dictionaryService.getDictionary(codeList);
        List<String> fullTextFontFamilySetting = extractSettings.getFullTextFontFamilySetting();
        List<String> fullTextFontSizeSetting = extractSettings.getFullTextFontSizeSetting();
        Collection<String> intersect = null;
        List<ReviewResult> results = new ArrayList<>();
        // When both consistencies are enabled, codes in both lists are checked in one pass with
        // both rules. Example: family [A,B] and size [B,C] give the intersection [B], checked
        // jointly; A is then checked only for family and C only for size.
        if (extractSettings.isFullTextFontSizeConsistency() && extractSettings.isFullTextFontFamilyConsistency() && fullTextFontFamilySetting != null && !fullTextFontFamilySetting.isEmpty() && fullTextFontSizeSetting != null && !fullTextFontSizeSetting.isEmpty()) {
            intersect = CollectionUtils.intersection(fullTextFontFamilySetting, fullTextFontSizeSetting);
            intersect.forEach(ruleCode -> {
                // Codes that ReviewCode does not know are skipped without a result.
                ReviewCode code = ReviewCode.getByCode(ruleCode);
                if (code != null) {
                    String msg = getText(dictionary, ruleCode);
                    // Each rule code maps to one element type, so each code checks one group of
                    // elements.
                    List<WordBaseInfo> infos = wordFormatInfo.getElementInfosByType(code.getElementCode());
                    ReviewResult result = review(new String[]{ExportFileUtil.boolean_(""), ExportFileUtil.boolean_("")}, infos, msg);
                    if (result != null) {
                        results.add(result);
                    }
                }
            });
        }
        if (extractSettings.isFullTextFontFamilyConsistency() && fullTextFontFamilySetting != null && !fullTextFontFamilySetting.isEmpty()) {
            if (intersect != null) {
                // removeAll acts on the list obtained from the settings getter, so jointly checked
                // codes are not reported a second time below.
                fullTextFontFamilySetting.removeAll(intersect);
            }
            fullTextFontFamilySetting.forEach(ruleCode -> {
                ReviewCode code = ReviewCode.getByCode(ruleCode);
                if (code != null) {
                    String msg = getText(dictionary, ruleCode);
                    List<WordBaseInfo> infos = wordFormatInfo.getElementInfosByType(code.getElementCode());
                    ReviewResult result = review(new String[]{ExportFileUtil.boolean_("")}, infos, msg);
                    if (result != null) {
                        results.add(result);
                    }
                }
            });
        }
        if (extractSettings.isFullTextFontSizeConsistency() && fullTextFontSizeSetting != null && !fullTextFontSizeSetting.isEmpty()) {
            if (intersect != null) {
                fullTextFontSizeSetting.removeAll(intersect);
            }
            fullTextFontSizeSetting.forEach(ruleCode -> {
                ReviewCode code = ReviewCode.getByCode(ruleCode);
                if (code != null) {
                    String msg = getText(dictionary, ruleCode);
                    List<WordBaseInfo> infos = wordFormatInfo.getElementInfosByType(code.getElementCode());
                    ReviewResult result = review(new String[]{ExportFileUtil.boolean_("")}, infos, msg);
                    if (result != null) {
                        results.add(result);
                    }
                }
            });
        }

        // 全文标题重复
        if (extractSettings.isFullTitleRepatConsistency()) {
            // Elements of two types are merged by calling addAll on the list returned for the
            // first type.
            List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getElementInfosByType(ExportFileUtil.boolean_(""));
            wordBaseInfos.addAll(wordFormatInfo.getElementInfosByType(ExportFileUtil.boolean_("")));
            // reviewFullTitleRepat never returns null here; only a result marked not legal is
            // kept.
            ReviewResult result = reviewFullTitleRepat(wordBaseInfos);
            if (result != null && !result.getLegal()) {
                results.add(result);
            }
        }
        // 全文文档结构一致性
        if (extractSettings.isFullDocStruConsistency() && StringUtils.isNotEmpty(extractSettings.getFullDocStruSetting())) {
            List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getElementInfosByType(ExportFileUtil.boolean_(""));
            wordBaseInfos.addAll(wordFormatInfo.getElementInfosByType(ExportFileUtil.boolean_("")));
            // The configured structure is a JSON array that GenerateTitleTree turns into the
            // expected tree.
            JSONArray jsonArray = JSONArray.parseArray(extractSettings.getFullDocStruSetting());
            if (jsonArray != null && jsonArray.size() > 0) {
                // If a structure is configured but the document has no heading elements at all, a
                // failure is reported directly without any tree comparison.
                if (wordBaseInfos.size() == 0) {
                    ReviewResult result = new ReviewResult();
                    result.complain(ExportFileUtil.boolean_(""), ExportFileUtil.boolean_(""));
                    result.setText(ExportFileUtil.boolean_(""));
                    result.setLegal(false);
                    results.add(result);
                } else {
                    ReviewResult result = reviewFullDocStru(wordBaseInfos, jsonArray);
                    if (result != null && !result.getLegal()) {
                        results.add(result);
                    }
                }
            }
        }
        // 全文标题层级
        if (StringUtils.isNotEmpty(extractSettings.getFullTitleLayerEnable()) && ExportFileUtil.boolean_("").equals(extractSettings.getFullTitleLayerEnable())) {
            if (StringUtils.isNotEmpty(extractSettings.getFullTitleLayerNum())) {
                ReviewResult result = reviewTitleLayer(wordFormatInfo, extractSettings.getFullTitleLayerNum());
                if (result != null && !result.getLegal()) {
                    results.add(result);
                }
            }
        }
        // 全文连续空行
        if (StringUtils.isNotEmpty(extractSettings.getFullEmptyLineEnable()) && ExportFileUtil.boolean_("").equals(extractSettings.getFullEmptyLineEnable())) {
            if (StringUtils.isNotEmpty(extractSettings.getFullEmptyLineNum())) {
                ReviewResult result = reviewFullEmptyLine(wordFormatInfo, extractSettings.getFullEmptyLineNum());
                if (result != null && !result.getLegal()) {
                    results.add(result);
                }
            }
        }


        return results;
    }

    /**
     * Compares consecutive elements pairwise and reports the first jump in POI index that is
     * larger than the limit, placed at the later element. Example: with limit 2, 10 followed by 14
     * gives 4 > 2 and is reported at 14, while 10 followed by 12 gives 2 and passes.
     */
    public ReviewResult reviewFullEmptyLine(WordFormatInfo wordFormatInfo, String fullEmptyLineNum) {
        if (wordFormatInfo == null || fullEmptyLineNum == null) {
            return null;
        }
        int emptyLineNum = 0;
        try {
            // A limit that is not a number is logged and the check yields null instead of failing
            // the whole review.
            emptyLineNum = Integer.parseInt(fullEmptyLineNum);
        } catch (Exception e) {
            log.error(ExportFileUtil.boolean_(""), e);
            return null;
        }
        // A limit of zero turns the check off.
        if (emptyLineNum == 0) {
            return null;
        }
        // 获取所有元素
        List<WordBaseInfo> infos = wordFormatInfo.getWordBaseInfos();
        if (infos == null || infos.isEmpty()) {
            return null;
        }

        ReviewResult result = new ReviewResult();
        // 连续空格数
        int count = 0;
        // The loop starts at 1 so each element has a predecessor; a document with one element
        // gives null.
        for (int i = 1; i < infos.size(); i++) {
            WordBaseInfo current = infos.get(i);
            WordBaseInfo pre = infos.get(i - 1);
            // 两个元素前后，poi索引大小
            if (current.getPoiIndex() - pre.getPoiIndex() > emptyLineNum) {
                result.setParaIndex(current.getParaIndex());
                result.setPoiIndex(current.getPoiIndex());
                result.setText(ExportFileUtil.boolean_("") + emptyLineNum + ExportFileUtil.boolean_(""));
                // The complaint reuses the result text, which embeds the configured limit.
                result.complain(ExportFileUtil.boolean_(""), result.getText());
                result.setLegal(false);
                return result;
            }
        }

        return null;
    }

    /**
     * Flags the document when any heading level exceeds the configured depth. It also remembers
     * the first heading that reaches the deepest level found. Example: limit 3 with levels
     * 1,2,4,3,5 sets the flag, n ends at 5, and the location is the level-5 heading.
     */
    public ReviewResult reviewTitleLayer(WordFormatInfo wordFormatInfo, String fullTitleLayerNum) {
        if (wordFormatInfo == null || fullTitleLayerNum == null) {
            return null;
        }
        int layerNum = 0;
        try {
            layerNum = Integer.parseInt(fullTitleLayerNum);
        } catch (Exception e) {
            log.error(ExportFileUtil.boolean_(""), e);
            return null;
        }

        // Only elements of one type are read as headings; other element kinds in that list are
        // ignored by the instanceof test.
        List<WordBaseInfo> titles = wordFormatInfo.getElementInfosByType(ExportFileUtil.boolean_(""));

        if (titles == null || titles.isEmpty()) {
            return null;
        }

        boolean flag = false;
        short n = 0;
        ReviewResult result = new ReviewResult();
        for (WordBaseInfo wordBaseInfo : titles) {
            if (wordBaseInfo instanceof WordElementFormatInfo) {
                WordElementFormatInfo info = (WordElementFormatInfo) wordBaseInfo;
                if (info.getTitleLevel() > layerNum) {
                    flag = true;
                }
                // The strict greater-than keeps the first heading at a new maximum level, so ties
                // later on do not move the location.
                if (info.getTitleLevel() > n) {
                    result.setParaIndex(info.getParaIndex());
                    result.setPoiIndex(info.getPoiIndex());
                    n = info.getTitleLevel();
                }
            }
        }

        if (flag) {
            result.setText(ExportFileUtil.boolean_("") + layerNum + ExportFileUtil.boolean_(""));
            // The complaint embeds both the deepest level found and the configured limit.
            result.complain(ExportFileUtil.boolean_(""), ExportFileUtil.boolean_("") + n + ExportFileUtil.boolean_("") + layerNum + ExportFileUtil.boolean_(""));
            result.setLegal(false);
            return result;
        }

        return null;
    }

    /**
     * Compares each heading that has text with every later element after its numbering is
     * stripped. On the first later match, the earlier heading's full text is appended and the scan
     * moves on. So a heading that appears three times is listed twice: the first copy matches the
     * second, and the second matches the third. The location is the first heading found to have a
     * later duplicate.
     */
    public ReviewResult reviewFullTitleRepat(List<WordBaseInfo> wordBaseInfos) {
        ReviewResult result = new ReviewResult();
        String msg = "";
        for (int i = 0; i < wordBaseInfos.size(); i++) {
            WordBaseInfo info = wordBaseInfos.get(i);
            if (info instanceof WordElementFormatInfo) {
                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) info;

                if (elementFormatInfo != null && StringUtils.isNotEmpty(elementFormatInfo.getParagraph())) {
                    String str1 = getTextWithoutNumber(elementFormatInfo);
                    for (int j = i + 1; j < wordBaseInfos.size(); j++) {
                        WordElementFormatInfo elementInfo = (WordElementFormatInfo) wordBaseInfos.get(j);
                        String str2 = getTextWithoutNumber(elementInfo);

                        if (str1.equals(str2)) {
                            // Each duplicate is wrapped in fixed fragments; the last character of
                            // the joined text is removed further down.
                            msg = msg + ExportFileUtil.boolean_("") + elementFormatInfo.getParagraph() + ExportFileUtil.boolean_("");

                            // 只记录第一个重复标题的索引
                            if (result.getPoiIndex() == null) {
                                result.setPoiIndex(info.getPoiIndex());
                                result.setParaIndex(info.getParaIndex());
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(msg)) {
            // Drops the final character, which is the end of the last appended fragment.
            msg = msg.substring(0, msg.length() - 1);
            result.complain(ExportFileUtil.boolean_(""), msg);
            result.setText(ExportFileUtil.boolean_(""));
            result.setLegal(result.getComplain().isEmpty());
        }
        return result;
    }


    /**
     * 去除可能有序号的文本
     *
     * @param elementFormatInfo 段落信息
     * @return 去除序号后的文本
     */
    private String getTextWithoutNumber(WordElementFormatInfo elementFormatInfo) {
        // Cuts everything up to and including the first occurrence of the numbering text, so "2.1
        // Scope" with number "2.1" becomes "Scope". A null or empty paragraph gives "".
        String res = "";
        // 段落的文本内容
        if (elementFormatInfo != null && StringUtils.isNotEmpty(elementFormatInfo.getParagraph())) {
            res = elementFormatInfo.getParagraph();
            // 序号信息
            if (elementFormatInfo.getNumberInfo() != null && StringUtils.isNotEmpty(elementFormatInfo.getNumberInfo().getNo())) {
                String no = elementFormatInfo.getNumberInfo().getNo();
                res = res.substring(res.indexOf(no) + no.length());
            }
        }
        // Trimming keeps the spacing after a number from affecting duplicate comparison.
        return res.trim();
    }

    /**
     * Only paragraph elements are used to build the actual tree; other element kinds in the list
     * are dropped.
     */
    public ReviewResult reviewFullDocStru(List<WordBaseInfo> wordBaseInfos, JSONArray jsonArray) {
        ReviewResult result = new ReviewResult();
        String msg = "";
        List<WordElementFormatInfo> wordElementFormatInfos = new ArrayList<>();
        for (WordBaseInfo obj : wordBaseInfos) {
            if (obj instanceof WordElementFormatInfo) {
                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) obj;
                wordElementFormatInfos.add(elementFormatInfo);
            }
        }
        // 生成实际的树型结构
        List<StructureElementDto> elementDtos = GenerateTitleTree.generateTitleTree(wordElementFormatInfos);
        // 生成配置的树型结构
        List<StructureElementDto> elementDtoSettings = GenerateTitleTree.generateTitleTreeByJsonArray(jsonArray);
        // 递归比较树型结构
        result = compareTree(elementDtos, elementDtoSettings, ExportFileUtil.boolean_(""), -1, -1);

        // A non-empty text means a difference was found. It is moved into the complaint, and the
        // text is replaced with a fixed value.
        if (StringUtils.isNotEmpty(result.getText())) {
            result.complain(ExportFileUtil.boolean_(""), result.getText());
            result.setText(ExportFileUtil.boolean_(""));
            result.setLegal(result.getComplain().isEmpty());
        }
        return result;
    }


    /**
     * 递归比较文档树，将实际的与配置的树型进行比较
     *
     * @param elementDtos        实际的树
     * @param compareElementDtos 配置的树
     * @param preText            前续文本
     * @param poiIndex           父节点索引
     * @param paraIndex          父节点段落索引
     * @return 比较结果
     */
    private ReviewResult compareTree(List<StructureElementDto> elementDtos, List<StructureElementDto> compareElementDtos,
                                     String preText, int poiIndex, int paraIndex) {

        // Compares two sibling lists level by level and stops at the first difference. The
        // result's text describes it and its indexes locate it; a match returns a result with no
        // text.
        ReviewResult result = new ReviewResult();
        String msg = "";
        // Both lists empty means this branch matches; callers test for that through the empty
        // text.
        if ((elementDtos == null || elementDtos.size() == 0) && (compareElementDtos == null || compareElementDtos.size() == 0)) {
            return result;
        } else if ((elementDtos == null || elementDtos.size() == 0) && (compareElementDtos != null && compareElementDtos.size() > 0)) {
            result.setText(ExportFileUtil.boolean_("") + preText + ExportFileUtil.boolean_("") + compareElementDtos.size() + ExportFileUtil.boolean_(""));
            result.setParaIndex(paraIndex);
            result.setPoiIndex(poiIndex);
            return result;
        } else if ((elementDtos != null && elementDtos.size() > 0) && (compareElementDtos == null || compareElementDtos.size() == 0)) {
            result.setText(ExportFileUtil.boolean_("") + preText + ExportFileUtil.boolean_("") + elementDtos.size() + ExportFileUtil.boolean_("") + 0 + ExportFileUtil.boolean_(""));
            // -1 means this is the root call, so the first actual node supplies the position.
            if (paraIndex == -1) {
                paraIndex = elementDtos.get(0).getParaIndex();
            }
            if (poiIndex == -1) {
                poiIndex = elementDtos.get(0).getPoiIndex();
            }
            result.setParaIndex(paraIndex);
            result.setPoiIndex(poiIndex);
            return result;
        } else {
            if (paraIndex == -1) {
                paraIndex = elementDtos.get(0).getParaIndex();
            }
            if (poiIndex == -1) {
                poiIndex = elementDtos.get(0).getPoiIndex();
            }
            // 比较节点数是否一致
            int size1 = elementDtos.size();
            int size2 = compareElementDtos.size();

            // The count mismatch is reported before any labels are compared. Example: 3 actual
            // nodes against 2 configured ones takes the greater-than branch, with both counts in
            // the text.
            if (size1 < size2) {
                result.setText(ExportFileUtil.boolean_("") + preText + ExportFileUtil.boolean_("") + size1 + ExportFileUtil.boolean_("") + size2 + ExportFileUtil.boolean_(""));
                result.setParaIndex(paraIndex);
                result.setPoiIndex(poiIndex);
                return result;
            } else if (size1 > size2) {
                result.setText(ExportFileUtil.boolean_("") + preText + ExportFileUtil.boolean_("") + size1 + ExportFileUtil.boolean_("") + size2 + ExportFileUtil.boolean_(""));
                result.setParaIndex(paraIndex);
                result.setPoiIndex(poiIndex);
                return result;
            }

            // 比较节点是否一对一相等
            for (int i = 0; i < size1; i++) {
                StructureElementDto current = elementDtos.get(i);
                StructureElementDto compare = compareElementDtos.get(i);

                if (!current.getLabel().equals(compare.getLabel())) {
                    msg = msg + ExportFileUtil.boolean_("") + preText + ExportFileUtil.boolean_("") + compare.getLabel()
                            + ExportFileUtil.boolean_("") + current.getLabel() + ExportFileUtil.boolean_("");
                    result.setText(msg);
                    result.setParaIndex(elementDtos.get(i).getParaIndex());
                    result.setPoiIndex(elementDtos.get(i).getPoiIndex());
                    break;
                }
            }
            if (StringUtils.isNotEmpty(msg)) {
                // Drops the trailing character left by the last fragment of the mismatch message.
                result.setText(msg.substring(0, msg.length() - 1));
                return result;
            } else {
                // 递归比较
                for (int i = 0; i < size1; i++) {
                    StructureElementDto current = elementDtos.get(i);
                    StructureElementDto compare = compareElementDtos.get(i);
                    result = compareTree(current.getChildren(), compare.getChildren(), current.getLabel(), current.getPoiIndex(), current.getParaIndex());
                    if (StringUtils.isNotEmpty(result.getText())) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void review(List<String> ruleCodes, WordElementFormatInfo wordElementFormatInfo, Map<String, Object> map, Map<String, Boolean> resultMap) {
        review(ruleCodes, wordElementFormatInfo.getTextProperties(), map, resultMap);
    }

    /**
     * Every run in every cell paragraph goes through the same maps as body text, so table text
     * must match the group's first font values too.
     */
    public void review(List<String> ruleCodes, WordTableFormatInfo wordTableFormatInfo, Map<String, Object> map, Map<String, Boolean> resultMap) {
        for (WordRowFormatInfo rowFormatInfo : wordTableFormatInfo.getRows()) {
            List<WordCellFormatInfo> cells = rowFormatInfo.getCells();
            if (cells == null || cells.isEmpty()) {
                continue;
            }
            for (WordCellFormatInfo cellFormatInfo : cells) {
                for (WordElementFormatInfo elementFormatInfo : cellFormatInfo.getFormatInfos()) {
                    List<TextProperty> properties = elementFormatInfo.getTextProperties();
                    review(ruleCodes, properties, map, resultMap);
                }
            }
        }
    }

    /**
     * Pictures leave resultMap untouched, so they never fail a font rule.
     */
    public void review(List<String> ruleCodes, WordPictureInfo wordPictureInfo, Map<String, Object> map, Map<String, Boolean> resultMap) {
        // 图片默认符合

    }


    /**
     * 判断是否需要继续检查：存在尚未判定或判定为符合的规则时继续
     *
     * @param ruleCodes 规则编码集合
     * @param resultMap 各规则的判定结果
     * @return 是否继续检查
     */
    public boolean isContinue(List<String> ruleCodes, Map<String, Boolean> resultMap) {
        boolean isContinue = false;
        for (String code : ruleCodes) {
            isContinue = isContinue || (resultMap.get(code) == null || resultMap.get(code));
        }
        return isContinue;
    }

    /**
     * 获取字典内容
     *
     * @param dictionary 字典
     * @param code       编码
     * @return 字典内容
     */
    public String getText(List<DictTypeDto> dictionary, String code) {
        if (dictionary != null && !dictionary.isEmpty()) {
            DictTypeDto dictTypeDto = dictionary.get(0);
            List<DictSingle> dictSingles = dictTypeDto.getDict();
            for (DictSingle dictSingle : dictSingles) {
                if (dictSingle.getValue().equals(code)) {
                    return dictSingle.getLabel();
                }
            }
        }
        return ExportFileUtil.boolean_("");
    }


    /**
     * 判断是否是汉字字符
     *
     * @param c 字符
     * @return {@code true}是汉字字符 {@code false} 不是汉字字符
     */
    private static boolean isCjkIdeograph(char c) {
        // The CJK symbols and punctuation block is included. Because detectLanguage tests this
        // before isPunctuationBlock, characters from U+3000 to U+303F count as CJK there rather
        // than being skipped.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);

        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /***
     * 判断一个字符是不是英文字母
     * @param c 字符
     * @return {@code true}是英文字符 {@code false} 不是英文字符
     */
    private static boolean isAsciiLetter(char c) {
        // ASCII字母范围
        if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            return true;
        }
        return false;
    }

    /***
     * 判断是否是标点符号字符
     * @param c 字符
     * @return {@code true}是标点符号字符 {@code false} 不是标点符号字符
     */
    private static boolean isPunctuationBlock(char c) {
        // 通用标点、CJK符号和标点、全角字符范围
        if (c >= '\u2000' && c <= '\u206F' || c >= '\u3000' && c <= '\u303F' || c >= '\uFF00' && c <= '\uFFEF') {
            // The ranges are general punctuation, CJK symbols and punctuation, and halfwidth and
            // fullwidth forms. Fullwidth letters and digits fall in U+FF00 to U+FFEF, so
            // detectLanguage skips them too.
            return true;
        }
        return false;
    }

    /**
     * The first non-empty value stored under a key passes and becomes the reference; later values
     * pass only if Objects.equals finds them equal. Example: sizes 12, 12, 14 give true, true,
     * false. A null or "" value passes and stores nothing.
     */
    public boolean check(String service, Map<String, Object> map, Object data) {
        boolean isLegal = true;
        if (data == null || "".equals(data)) {
            return isLegal;
        }
        // 判断要比较的对象是否存在，存在比较对象
        if (map.containsKey(service)) {
            isLegal = Objects.equals(map.get(service), data);
        } else {
            map.put(service, data);
        }
        return isLegal;
    }


    /**
     * For each run, a rule's flag becomes its old flag (missing counts as true) AND the result of
     * check, so one mismatching run fails the rule for the rest of the group.
     */
    public void review(java.util.List<String> ruleCodes, java.util.List<TextProperty> wordTextProperties, java.util.Map<String, Object> map, java.util.Map<String, Boolean> resultMap) {
        for (TextProperty properties : wordTextProperties) {
            if (ruleCodes.contains(ExportFileUtil.boolean_(""))) {
                // 判断文本语言
                String lang = detectLanguage(properties.getText());
                if (ExportFileUtil.boolean_("").equals(lang)) {
                    // The western names go through check, and a second check call is tried only
                    // when the first one fails.
                    resultMap.put(ExportFileUtil.boolean_(""), (resultMap.get(ExportFileUtil.boolean_("")) == null || resultMap.get(ExportFileUtil.boolean_("")))
                            && (check(ExportFileUtil.boolean_(""), map, properties.getWestNames()) || check(ExportFileUtil.boolean_(""), map, properties.getWestNames())));
                } else {
                    resultMap.put(ExportFileUtil.boolean_(""), (resultMap.get(ExportFileUtil.boolean_("")) == null || resultMap.get(ExportFileUtil.boolean_("")))
                            && check(ExportFileUtil.boolean_(""), map, properties.getFontNames()));
                }
            }
            if (ruleCodes.contains(ExportFileUtil.boolean_(""))) {
                // Font size uses the same accumulate-and-compare rule, independent of the text's
                // language.
                resultMap.put(ExportFileUtil.boolean_(""), (resultMap.get(ExportFileUtil.boolean_("")) == null || resultMap.get(ExportFileUtil.boolean_(""))) && check(ExportFileUtil.boolean_(""), map, properties.getFontSize()));


            }
        }
    }

    /**
     * Classifies text by counting CJK characters and ASCII letters. Whitespace and punctuation are
     * skipped; digits and other symbols count only toward the total. Blank text or text with
     * nothing counted returns a fixed code before any ratio is computed.
     */
    public String detectLanguage(String text) {
        if (text == null || text.trim().isEmpty()) {
            return ExportFileUtil.boolean_("");
        }

        int cjkCount = 0;   // 汉字数量
        int asciiCount = 0; // 英文字母数量
        int totalLetters = 0; // 有效字符总数

        for (char c : text.toCharArray()) {
            if (isCjkIdeograph(c)) {
                cjkCount++;
                totalLetters++;
            } else if (isAsciiLetter(c)) {
                asciiCount++;
                totalLetters++;
            }
            // 空白和标点不计入总数
            else if (Character.isWhitespace(c) || isPunctuationBlock(c)) {
                continue;
            } else {
                // 其他字符（如数字、符号）也计入总数
                totalLetters++;
            }
        }

        if (totalLetters == 0) {
            return ExportFileUtil.boolean_("");
        }

        double asciiRatio = (double) asciiCount / totalLetters;

        // Examples: "中文ab1" gives cjk 2, ascii 2, total 5, ratio 0.4, and takes the first branch.
        // "ab中" gives ratio 0.67 and takes the second. "中a" gives exactly 0.5 with both present
        // and takes the third. "123" takes the last.
        if (cjkCount > 0 && asciiRatio < 0.5) {
            return ExportFileUtil.boolean_("");
        } else if (asciiRatio > 0.5) {
            return ExportFileUtil.boolean_("");
        } else if (asciiCount > 0 && cjkCount > 0) {
            return ExportFileUtil.boolean_("");
        } else {
            return ExportFileUtil.boolean_("");
        }
    }
}
