/*
 * Checks the formula elements of a parsed Word document against extraction settings and returns a
 * ReviewResult for each formula whose result is not legal. review fetches the elements of one
 * type, keeps those the subclass's isReview accepts, and passes each to checkFormula in list
 * order. A shared list of already checked formulas lets each one be compared with the one before
 * it. checkFormula parses the number text into a style and an integer with parseNumberValue, then
 * runs up to three checks (continuity, connector, bracket style), each switched on by a setting.
 */
package com.garnedor.idp.style.review.review.impl.formula;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaNumber;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 文本公式校对抽象类
 * </p>
 */
public abstract class AbstractFormulaReview extends AbstractWordReview {

    /**
     * 日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(AbstractFormulaReview.class);

    /**
     * Subclasses supply the review name, which is handed unchanged to AbstractWordReview.
     */
    public AbstractFormulaReview(String name) {
        super(name);
    }

    /**
     * 校对文本公式
     *
     * @param extractSettings 抽取设置信息
     * @param wordInfo 文档信息
     * @param subTask 检查项
     * @return 校对结果列表
     */
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordInfo, SubTaskDto subTask) {
        List<ReviewResult> reviewResults = new ArrayList<>();
        // Elements are fetched by the type key from CorrectFontUtil.continue_; hutool's isEmpty is
        // also true for null, so a missing list ends the review with an empty result.
        List<WordBaseInfo> formulaInfos = wordInfo.getElementInfosByType(CorrectFontUtil.continue_(""));
        if (CollectionUtil.isEmpty(formulaInfos)) {
            return reviewResults;
        }

        List<WordBaseInfo> elementFormatInfos = new ArrayList<>();
        // 遍历公式，对每一个公式进行判断
        for (WordBaseInfo formulaInfo : formulaInfos) {
            // The cast assumes every element returned for this type is a WordElementFormatInfo;
            // any other subtype throws ClassCastException.
            WordElementFormatInfo elementInfo = (WordElementFormatInfo) formulaInfo;
            /**
             * 公式类型差异化，不同的公式实现类有不一样的逻辑。
             * 非正常公式不用进行校对
             */
            if (!isReview(elementInfo, extractSettings, formulaInfos)) {
                continue;
            }
            // isReview got the full fetched list, but only accepted elements are kept, and this
            // filtered list later decides which formula counts as the first one.
            elementFormatInfos.add(elementInfo);
        }
        // 判断公式是否需要进行校对
        if (!CollectionUtil.isNotEmpty(elementFormatInfos)) {
            // A negated isNotEmpty is the same as isEmpty: if nothing was accepted there is
            // nothing to check.
            return reviewResults;
        }

        // The index grows only after a failed result, so it numbers failures 1, 2, 3. For example,
        // if A fails, B passes and C fails, A is checked with 1, and B and C are both checked with
        // 2.
        int reviewIndex = 1;
        // This list must outlive the loop body: checkFormula appends each valid formula, and the
        // entry before the last one is the previous formula for the continuity check.
        List<WordElementFormatInfo> formulaElements = new ArrayList<>();
        // 遍历每一个公式，从格式信息、公式编号校对标准以及校对模板中的参数信息，校对公式
        for (WordBaseInfo formulaInfo : elementFormatInfos) {
            WordElementFormatInfo elementInfo = (WordElementFormatInfo) formulaInfo;
            // checkFormula returns a result for every formula, legal or not, so the filtering
            // happens below.
            ReviewResult formulaReviewResult = checkFormula(extractSettings, elementInfo,
                    elementFormatInfos, reviewIndex, formulaElements);
            // 设置位置
            formulaReviewResult.setPoiIndex(elementInfo.getParaLocation().getPoiIndex());
            // Both indexes come from the paragraph location, which is read without a null check.
            formulaReviewResult.setParaIndex(elementInfo.getParaLocation().getIndex());
            // Only results marked not legal are kept, and only they move the review index on.
            if (!formulaReviewResult.getLegal()) {
                reviewIndex++;
                reviewResults.add(formulaReviewResult);
            }
        }

        return reviewResults;
    }

    /**
     * 校对公式
     *
     * @param extractSettings 抽取设置信息
     * @param elementInfo 要素信息
     */
    private ReviewResult checkFormula(ExtractSettings extractSettings, WordElementFormatInfo elementInfo,
                                      List<WordBaseInfo> elementInfos, Integer reviewIndex,
                                      List<WordElementFormatInfo> correctFormulaInfos) {
        // The early returns below hand this result back with no text set, and the formula is not
        // added to correctFormulaInfos.
        ReviewResult formulaReviewResult = new ReviewResult();
        // 获取公式属性
        List<FormulaProperty> formulaProperties = elementInfo.getFormulaProperties();
        if (CollectionUtil.isEmpty(formulaProperties)) {
            return formulaReviewResult;
        }
        // 只校对有效公式
        if (formulaProperties.get(0) == null || formulaProperties.get(0).getValidFormula() == null ||
                !formulaProperties.get(0).getValidFormula()) {
            // Validity is read from the first property only, and a null flag counts as invalid.
            // Invalid formulas never join correctFormulaInfos, so they are never used as the
            // previous formula.
            return formulaReviewResult;
        }
        // 获取当前公式编号
        FormulaNumber formulaNumber = null;
        // The first property whose number has a non-empty numeric string is parsed in place. If
        // none qualifies, formulaNumber is left holding the last property's number, which may be
        // non-null but unparsed.
        for (FormulaProperty formulaInfo : formulaProperties) {
            formulaNumber = formulaInfo.getFormulaNumber();
            if (formulaNumber != null && StringUtils.isNotEmpty(formulaNumber.getNumericStr())) {
                // 处理当前公式编号
                parseNumberValue(formulaNumber);
                break;
            }
        }

        // 添加当前公式到正确的公式列表
        correctFormulaInfos.add(elementInfo);
        // 获取上一个正确公式编号
        FormulaNumber preFormulaNumber = null;
        // The current element was just appended, so index size-2 is the previous valid formula.
        // With one entry there is none, and preFormulaNumber stays null. Its number is parsed
        // again, which writes the same values onto it.
        if (correctFormulaInfos.size() > 1) {
            List<FormulaProperty> preFormulaProperties =
                    correctFormulaInfos.get(correctFormulaInfos.size() - 2).getFormulaProperties();
            for (FormulaProperty formulaInfo : preFormulaProperties) {
                preFormulaNumber = formulaInfo.getFormulaNumber();
                if (preFormulaNumber != null && StringUtils.isNotEmpty(preFormulaNumber.getNumericStr())) {
                    // 处理上一个正确公式编号
                    parseNumberValue(preFormulaNumber);
                    break;
                }
            }
        }

        // 1. 校对公式编号连续性
        if (isContinuityEnabled(extractSettings)) {
            // A formula counts as first when its poiIndex equals that of the first accepted
            // element. It must carry a number whose value is 1; all other formulas are compared
            // with their predecessor.
            if (elementInfo.getPoiIndex() == elementInfos.get(0).getPoiIndex()) {
                // 文档开头第一个公式，不和上一个公式比较，参数编号必须从1开始
                if (formulaNumber == null) {
                    // 首次公式缺失编号
                    formulaReviewResult.complain(CorrectFontUtil.continue_(""),
                            CorrectSuffUtil.int_(""));
                    // The first formula has no number object at all.
                    formulaReviewResult.setLegal(false);
                } else if (formulaNumber.getNumberValue() == null || formulaNumber.getNumberValue() != 1) {
                    // 首次公式编号未从1开始
                    formulaReviewResult.complain(CorrectSuffUtil.int_(""),
                            CorrectFontUtil.continue_("") + (formulaNumber.getNumberValue() == null ?
                                    CorrectSuffUtil.int_("") : formulaNumber.getNumberValue()));
                    // A first number with value 3 is reported with 3 appended. A number that did
                    // not parse is reported with fallback text.
                    formulaReviewResult.setLegal(false);
                }
            } else {
                // Formulas after the first are held to previous + 1.
                checkFormulaSequence(formulaReviewResult, formulaNumber, preFormulaNumber);
            }
        }

        // 2. 校对公式编号连接符
        if (hasFormulaConnector(extractSettings)) {
            if (formulaNumber != null) {
                // The configured connector code is compared with the one parsed from the number.
                checkConnector(formulaReviewResult, formulaNumber, extractSettings);
            } else {
                // With no number, the configured connector's label goes into the complaint.
                // getByCode is assumed to return a non-null type here.
                String tmpConnectorLabel = FormulaNumber.ConnectorType.getByCode(extractSettings.getFormulaConnector()).getLabel();
                formulaReviewResult.complain(CorrectFontUtil.continue_(""),
                        tmpConnectorLabel + CorrectSuffUtil.int_(""));
                formulaReviewResult.setLegal(false);
            }
        }

        // 3. 校对公式编号带圆括号样式
        if (hasBracketStyle(extractSettings)) {
            if (formulaNumber != null) {
                checkNumericType(formulaReviewResult, formulaNumber, extractSettings);
            } else {
                // The configured style string itself is placed in the message.
                String brieStyle = extractSettings.getFormulaNumberBracketStyle();
                formulaReviewResult.complain(CorrectFontUtil.continue_(""),
                        brieStyle + CorrectSuffUtil.int_(""));
                formulaReviewResult.setLegal(false);
            }
        }

        // Every result that gets this far is given text, legal or not. reviewIndex is the number
        // this formula will get if it failed.
        formulaReviewResult.setText(resolveFormulaText(elementInfo, reviewIndex));
        return formulaReviewResult;
    }

    /**
     * 提取公式文本
     *
     * @param elementInfo 要素信息
     * @param reviewIndex 校对序号
     * @return 公式文本
     */
    private String resolveFormulaText(WordElementFormatInfo elementInfo, Integer reviewIndex) {
        // For OMath formulas, the first property's text is used. Otherwise the element's paragraph
        // may be replaced by a label built around reviewIndex, and then returned.
        List<FormulaProperty> formulaProperties = elementInfo.getFormulaProperties();
        if (CollectionUtil.isNotEmpty(formulaProperties)) {
            if (formulaProperties.get(0).isOMath()) {
                return formulaProperties.get(0).getText();
            } else {
                // The label is written only when the first property's type matches neither of the
                // two keys. Because this sets the paragraph on the element itself, later reads of
                // getParagraph see the label.
                if (CollectionUtil.isNotEmpty(formulaProperties) &&
                        !formulaProperties.get(0).getFormulaType().equals(CorrectSuffUtil.int_("")) &&
                        !formulaProperties.get(0).getFormulaType().equals(CorrectFontUtil.continue_(""))) {
                    elementInfo.setParagraph(CorrectSuffUtil.int_("") + reviewIndex + CorrectFontUtil.continue_(""));
                }
            }
        }
        // When no property exists, or the type matched a key, the paragraph comes back unchanged.
        return elementInfo.getParagraph();
    }

    /**
     * 检查是否有圆括号样式
     *
     * @param extractSettings 抽取设置信息
     * @return 是否有圆括号样式
     */
    private boolean hasBracketStyle(ExtractSettings extractSettings) {
        // Any non-empty bracket style turns the bracket check on.
        return StringUtils.isNotEmpty(extractSettings.getFormulaNumberBracketStyle());
    }

    /**
     * 检查是否启用连续性检查
     *
     * @param extractSettings 抽取设置信息
     * @return 是否启用连续性检查
     */
    private boolean isContinuityEnabled(ExtractSettings extractSettings) {
        // The continuity check runs only when the setting equals one exact value, not merely when
        // it is non-empty.
        return StringUtils.isNotEmpty(extractSettings.getNumberContinuityEable()) &&
                CorrectFontUtil.continue_("").equals(extractSettings.getNumberContinuityEable());
    }

    /**
     * 有公式连接符
     *
     * @param extractSettings 抽取设置信息
     * @return 是否设置了公式连接符
     */
    private boolean hasFormulaConnector(ExtractSettings extractSettings) {
        // Any non-empty connector code turns the connector check on.
        return StringUtils.isNotEmpty(extractSettings.getFormulaConnector());
    }

    /**
     * 校验公式连接符
     *
     * @param formulaReviewResult 校对结果
     * @param formulaNumber      公式编号
     * @param extractSettings 抽取设置信息
     */
    private void checkConnector(ReviewResult formulaReviewResult, FormulaNumber formulaNumber, ExtractSettings extractSettings) {
        String setConnector = extractSettings.getFormulaConnector();
        // A missing connector becomes "", so it is still looked up by code and compared.
        // setConnector is non-empty here because hasFormulaConnector passed.
        String docConnector = formulaNumber.getConnector() == null ? "" : formulaNumber.getConnector();
        String setConnectorLabel = FormulaNumber.ConnectorType.getByCode(setConnector).getLabel();
        String docConnectorLabel = FormulaNumber.ConnectorType.getByCode(docConnector).getLabel();
        // Codes must match exactly. The message gives the expected label, then the label found.
        if (!setConnector.equals(docConnector)) {
            formulaReviewResult.complain(CorrectFontUtil.continue_(""),
                    setConnectorLabel + CorrectSuffUtil.int_("") + docConnectorLabel);
            formulaReviewResult.setLegal(false);
        }
    }

    /**
     * 检查公式编号样式
     *
     * @param formulaReviewResult 校对结果
     * @param formulaNumber      公式编号
     * @param extractSettings 抽取设置信息
     */
    private void checkNumericType(ReviewResult formulaReviewResult, FormulaNumber formulaNumber, ExtractSettings extractSettings) {
        String brieStyle = extractSettings.getFormulaNumberBracketStyle();
        // A missing numeric type is replaced by a default before the comparison, so a number with
        // no type matches only if the setting equals that default.
        String docNumericType = formulaNumber.getNumericType() == null ? CorrectFontUtil.continue_("") : formulaNumber.getNumericType();
        if (!brieStyle.equals(docNumericType)) {
            // An empty type is swapped for fallback text in the message only; the comparison has
            // already been made.
            docNumericType = "".equals(docNumericType) ? CorrectSuffUtil.int_("") : docNumericType;
            formulaReviewResult.complain(CorrectFontUtil.continue_(""),
                    brieStyle + CorrectSuffUtil.int_("") + docNumericType);
            formulaReviewResult.setLegal(false);
        }
    }


    /**
     * 解析公式编号的值及样式
     *
     * @param formulaNumber 公式编号对象
     */
    private void parseNumberValue(FormulaNumber formulaNumber) {
        // Parsing uses numericValue, while callers test numericStr. When the value is empty, the
        // style and value are left as they were, and a null value later fails the continuity
        // checks.
        String numericValue = formulaNumber.getNumericValue();
        if (StringUtils.isEmpty(numericValue)) {
            return;
        }
        // 阿拉伯数字
        if (isArabicNumber(numericValue)) {
            formulaNumber.setNumberStyle(CorrectSuffUtil.int_(""));
            // If the pattern accepts digit strings beyond the int range, parseInt throws
            // NumberFormatException.
            formulaNumber.setNumberValue(Integer.parseInt(numericValue));
            return;
        } else if (isLowerLetter(numericValue)) {
            formulaNumber.setNumberStyle(CorrectFontUtil.continue_(""));
            // Only the first character counts: "c" gives 'c' - 'a' + 1 = 3.
            formulaNumber.setNumberValue(numericValue.charAt(0) - 'a' + 1);
            return;
        } else if (isUpperLetter(numericValue)) {
            formulaNumber.setNumberStyle(CorrectSuffUtil.int_(""));
            // Likewise "B" gives 2.
            formulaNumber.setNumberValue(numericValue.charAt(0) - 'A' + 1);
            return;
        } else if (isRomanNumeral(numericValue)) {
            formulaNumber.setNumberStyle(CorrectFontUtil.continue_(""));
            int num = romanToInt(numericValue);
            formulaNumber.setNumberValue(num);
            return;
        } else if (isChineseNumeral(numericValue)) {
            formulaNumber.setNumberStyle(CorrectSuffUtil.int_(""));
            formulaNumber.setNumberValue(chineseToInt(numericValue));
            return;
        }
    }

    /**
     * 检查公式编号连续性
     *
     * @param reviewResult    校对结果
     * @param formulaNumber   第n个公式
     * @param preFormulaNumber 上一个公式编号
     */
    private void checkFormulaSequence(ReviewResult reviewResult, FormulaNumber formulaNumber, FormulaNumber preFormulaNumber) {
        // The predecessor is checked first, so when both numbers are missing only the
        // predecessor's absence is reported.
        if (preFormulaNumber == null) {
            // 上一个公式缺失编号
            reviewResult.complain(CorrectFontUtil.continue_(""),
                    CorrectSuffUtil.int_(""));
            reviewResult.setLegal(false);
            return;
        }
        if (formulaNumber == null) {
            // 当前公式缺失编号
            reviewResult.complain(CorrectFontUtil.continue_(""),
                    CorrectSuffUtil.int_(""));
            reviewResult.setLegal(false);
            return;
        }
         // Only the values are compared, not the styles. After a previous value of 2, a current
         // value of 3 passes, while 4 or 2 fails. A lowercase "b" (value 2) after an arabic 1 also
         // passes. A missing value on either side fails.
         if (formulaNumber.getNumberValue() == null ||
                preFormulaNumber.getNumberValue() == null ||
                formulaNumber.getNumberValue().intValue() != preFormulaNumber.getNumberValue().intValue() + 1) {
            reviewResult.complain(CorrectFontUtil.continue_(""),
                    CorrectSuffUtil.int_(""));
            reviewResult.setLegal(false);
        }
    }

    /**
     * 判断公式编号是否为阿拉伯数字
     *
     * @param numericStr 公式编号
     * @return 是否为阿拉伯数字
     */
    private boolean isArabicNumber(String numericStr) {
        // String.matches must match the whole string, not just a part of it. Each of these
        // predicates tests against a pattern supplied by one of the two util calls.
        return numericStr.matches(CorrectFontUtil.continue_(""));
    }

    /**
     * 判断公式编号是否为小写英文
     *
     * @param numericStr 公式编号
     * @return 是否为小写英文
     */
    private boolean isLowerLetter(String numericStr) {
        return numericStr.matches(CorrectSuffUtil.int_(""));
    }

    /**
     * 判断公式编号是否为大写英文
     *
     * @param numericStr 公式编号
     * @return 是否为大写英文
     */
    private boolean isUpperLetter(String numericStr) {
        return numericStr.matches(CorrectFontUtil.continue_(""));
    }

    /**
     * 判断公式编号是否为罗马数字
     *
     * @param numericStr 公式编号
     * @return 是否为罗马数字
     */
    private boolean isRomanNumeral(String numericStr) {
        // Both letter cases can reach romanToInt, which uppercases the string before converting
        // it.
        return numericStr.matches(CorrectSuffUtil.int_(""));
    }
    /**
     * 判断公式编号是否为中文数字
     *
     * @param numericStr 公式编号
     * @return 是否为中文数字
     */
    private boolean isChineseNumeral(String numericStr) {
        return numericStr.matches(CorrectFontUtil.continue_(""));
    }

    /**
     * 将罗马数字转换成整数
     *
     * @param romanStr 公式编号
     * @return 罗马数字对应的整数
     */
    private int romanToInt(String romanStr) {
        // Reads right to left, subtracting a symbol that is smaller than the one to its right. For
        // "XIV": V gives 5, then I (1 < 5) gives 4, then X (10 ≥ 1) gives 14.
        romanStr = romanStr.toUpperCase();
        int result = 0;
        int prevValue = 0;
        for (int i = romanStr.length() - 1; i >= 0; i--) {
            int currValue = romanCharValue(romanStr.charAt(i));
            if (currValue < prevValue) {
                result -= currValue;
            } else {
                result += currValue;
            }
            prevValue = currValue;
        }
        return result;
    }

    /**
     * 获取罗马字符对应的数值
     *
     * @param c 罗马字符
     * @return 罗马字符对应的数值
     */
    private int romanCharValue(char c) {
        switch (c) {
            case 'I':
                return 1;
            case 'V':
                return 5;
            case 'X':
                return 10;
            case 'L':
                return 50;
            case 'C':
                return 100;
            case 'D':
                return 500;
            case 'M':
                return 1000;
            default:
                // Unknown characters add 0 and reset prevValue to 0, so the next symbol to their
                // left is always added.
                return 0;
        }
    }

    /**
     * 将中文数字转换成整数
     *
     * @param chineseStr 公式编号
     * @return 中文数字对应的整数
     */
    private int chineseToInt(String chineseStr) {
        // Both maps are rebuilt on every call. Their keys are tokens supplied by the util calls.
        Map<String, Integer> digitMap = new HashMap<>();
        digitMap.put(CorrectSuffUtil.int_(""), 0);
        digitMap.put(CorrectFontUtil.continue_(""), 1);
        digitMap.put(CorrectSuffUtil.int_(""), 2);
        digitMap.put(CorrectFontUtil.continue_(""), 3);
        digitMap.put(CorrectSuffUtil.int_(""), 4);
        digitMap.put(CorrectFontUtil.continue_(""), 5);
        digitMap.put(CorrectSuffUtil.int_(""), 6);
        digitMap.put(CorrectFontUtil.continue_(""), 7);
        digitMap.put(CorrectSuffUtil.int_(""), 8);
        digitMap.put(CorrectFontUtil.continue_(""), 9);

        Map<String, Integer> unitMap = new HashMap<>();
        unitMap.put(CorrectSuffUtil.int_(""), 10);
        unitMap.put(CorrectFontUtil.continue_(""), 100);
        unitMap.put(CorrectSuffUtil.int_(""), 1000);
        unitMap.put(CorrectFontUtil.continue_(""), 10000);
        unitMap.put(CorrectSuffUtil.int_(""), 100000000);

        // A single character is either a digit or the token that alone yields 10. Any other single
        // character falls through to the loop below.
        if (chineseStr.length() == 1) {
            String token = chineseStr.substring(0, 1);
            if (digitMap.containsKey(token)) {
                return digitMap.get(token);
            } else if (CorrectFontUtil.continue_("").equals(token)) {
                return 10;
            }
        }

        int result = 0;
        int tmp = 0;
        // tmp holds the pending digit. When a unit token appears, it multiplies tmp into result
        // and clears tmp.
        for (int i = 0; i < chineseStr.length(); i++) {
            String token = chineseStr.substring(i, i + 1);
            if (digitMap.containsKey(token)) {
                tmp = digitMap.get(token);
            } else if (unitMap.containsKey(token)) {
                int unit = unitMap.get(token);
                // Large units multiply only the pending digit, not the total gathered so far.
                if (unit >= 10000) {
                    result += tmp * unit;
                    tmp = 0;
                } else if (unit > tmp) {
                    // In the usual case, a digit 3 followed by the unit 10 adds 30.
                    result += tmp * unit;
                    tmp = 0;
                } else {
                    result += unit;
                }
            } else if (CorrectSuffUtil.int_("").equals(token)) {
                // This token clears the pending digit without adding anything.
                tmp = 0;
            }
        }
        // A trailing digit is added last: digits and units read as 3, 10, 5 give 30 + 5 = 35.
        result += tmp;
        // A leading ten token with no digit before it added 0 × 10. If nothing else was added, the
        // code counts it as 10: ten followed by 5 gives 5, which equals tmp, and becomes 15.
        if (chineseStr.startsWith(CorrectFontUtil.continue_("")) && result == tmp) {
            result = 10 + tmp;
        }
        return result;
    }

    /**
     * 查找公式编号在编号列表中的位置
     *
     * @param formulaNumbers 公式编号列表
     * @param elementInfo 要素信息
     * @return 位置，找不到时返回-1
     */
    private int indexOfFormulaNumber(List<FormulaNumber> formulaNumbers, WordElementFormatInfo elementInfo) {
        // Returns -1 when the element has no properties or no numbered property. Otherwise it
        // returns the position of the first list entry with an equal numeric string.
        List<FormulaProperty> formulaProperties = elementInfo.getFormulaProperties();
        if (CollectionUtil.isEmpty(formulaProperties)) {
            return -1;
        }
        String numericStr = null;
        // As in checkFormula, only the first property with a non-empty numeric string is used.
        for (FormulaProperty formulaProperty : formulaProperties) {
            FormulaNumber formulaNumber = formulaProperty.getFormulaNumber();
            if (formulaNumber != null && StringUtils.isNotEmpty(formulaNumber.getNumericStr())) {
                numericStr = formulaNumber.getNumericStr();
                break;
            }
        }
        if (numericStr == null) {
            return -1;
        }
        for (int i = 0; i < formulaNumbers.size(); i++) {
            // The match is on the raw string, so formula numbers with equal values but different
            // text are not matched.
            if (numericStr.equals(formulaNumbers.get(i).getNumericStr())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 收集公式编号并解析其值及样式
     *
     * @param elementInfos 要素信息列表
     * @return 公式编号列表
     */
    private List<FormulaNumber> collectFormulaNumbers(List<WordBaseInfo> elementInfos) {
        // Unlike checkFormula, this walks every property of every element. It filters on
        // numericValue rather than numericStr, and parses each number in place before adding it.
        List<FormulaNumber> formulaNumbers = new ArrayList<>();
        for (WordBaseInfo info : elementInfos) {
            // The same cast as in review: each element must be a WordElementFormatInfo.
            List<FormulaProperty> formulaProperties = ((WordElementFormatInfo) info).getFormulaProperties();
            if (CollectionUtil.isNotEmpty(formulaProperties)) {
                for (FormulaProperty formulaProperty : formulaProperties) {
                    FormulaNumber formulaNumber = formulaProperty.getFormulaNumber();
                    if (formulaNumber != null && StringUtils.isNotEmpty(formulaNumber.getNumericValue())) {
                        parseNumberValue(formulaNumber);
                        formulaNumbers.add(formulaNumber);
                    }
                }
            }
        }
        return formulaNumbers;
    }

    /**
     * Subclasses decide per element whether it is checked. They receive the full fetched list, so
     * the decision can depend on the other formulas.
     */
    protected abstract boolean isReview(WordElementFormatInfo elementInfo, ExtractSettings extractSettings,
                                        List<WordBaseInfo> elementInfos);

}
