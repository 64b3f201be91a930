/*
 * Checks each paragraph of a parsed Word document against the special rules listed in the extract
 * settings, and records each offending match together with a rewritten form. review takes the
 * paragraph elements from WordFormatInfo and passes each to reviewParagraph. It keeps only results
 * that carry a complaint, tagged with the paragraph's POI index and paragraph index.
 * reviewParagraph walks the rule strings in order: each branch either compiles a fixed pattern or
 * compiles the rule string itself, then appends matches to one shared error accumulator and one
 * shared correction accumulator. The two accumulators become a single complaint at the end.
 * parseParts is a recursive splitter that one branch uses to separate a leading marker from the
 * rest of the paragraph.
 */
package com.garnedor.idp.style.review.review.impl.special;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
  * @Description: 特殊段落审校
 */
@Service
public abstract class SpecialParaReview extends AbstractWordReview{

    /**
     * The class is abstract, so each concrete subclass picks the review category and hands it to
     * AbstractWordReview through this constructor.
     */
    public SpecialParaReview(String category) {
        super(category);
    }

    /**
     * Both map entries are seeded with empty strings before any parsing, so every early return
     * still gives the caller a map whose two lookups are non-null.
     */
    private Map<String, String> parseParts(String paragraph) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put(DealTypeface.throws_(""), "");
        resultMap.put(CorrectListUtil.else_(""), "");
        int indexOf = paragraph.indexOf(DealTypeface.throws_(""));
        if (indexOf < 0) {
            return resultMap;
        }
        // Keeps the text starting two characters after the first occurrence of the
        // CorrectListUtil.else_ marker; when that marker is absent, indexOf gives -1 and the cut
        // starts at index 1, dropping only the first character.
        paragraph = paragraph.substring(paragraph.indexOf(CorrectListUtil.else_("")) + 2).trim();
        if (paragraph.isEmpty()) {
            return resultMap;
        }
        // Only the first remaining character is examined, and it is compared against the marker
        // strings; what happens next depends on whether it is one of them.
        String substring = paragraph.substring(0, 1);
        if (substring.equals(DealTypeface.throws_("")) || substring.equals(CorrectListUtil.else_("")) || substring.equals(DealTypeface.throws_("")) || substring.equals(CorrectListUtil.else_(""))) {
            paragraph = paragraph.substring(1).trim();
            if (StringUtils.isNotEmpty(paragraph)) {
                // A marker character followed by non-blank text is the successful split: the
                // character goes under the first key and the trimmed remainder under the second.
                resultMap.put(DealTypeface.throws_(""), substring);
                resultMap.put(CorrectListUtil.else_(""), paragraph);
                return resultMap;
            }
        }else {
            if (StringUtils.isNotEmpty(paragraph)) {
                // Each recursive call gets a string at least one character shorter than the last,
                // because the cut at the earlier step starts at index 1 or later, so the recursion
                // ends.
                return parseParts(paragraph);
            }
        }
        // Reached when the leading marker has nothing after it, in which case the seeded empty
        // defaults are returned.
        return resultMap;
    }

    @Override
    public List<ReviewResult> review(ExtractSettings cr, WordFormatInfo format, SubTaskDto subTaskDTO) {

        //——————————构建输出结构——————————
        List<ReviewResult> results = new ArrayList<>();
        //获取解析的段落对象
        List<WordElementFormatInfo> paragraphs = (List) format.getElementInfosByType(DealTypeface.throws_(""));
        // The raw list is cast element by element to WordElementFormatInfo, so the element query
        // must only return that type or the loop fails with ClassCastException.
        for (WordBaseInfo item : paragraphs) {
            WordElementFormatInfo wef = (WordElementFormatInfo) item;
            ReviewResult result = reviewParagraph(cr, wef);
            result.setPoiIndex(wef.getParaLocation().getPoiIndex());
            result.setParaIndex(wef.getParaLocation().getIndex());
            // Only results holding at least one complaint are kept, so a document with no findings
            // yields an empty list rather than null.
            if (result != null && result.getComplain() != null && result.getComplain().size() > 0) {
                results.add(result);
            }
        }
        return results;
    }

    /**
     * Builds one ReviewResult per paragraph; errorText and correctText collect entries from every
     * rule, in the order the rules appear in the settings, before being turned into a single
     * complaint.
     */
    private ReviewResult reviewParagraph(ExtractSettings cr, WordElementFormatInfo paragraph) {
        String patternReg = "";
        Pattern pattern;
        Matcher matcher;
        ReviewResult result = new ReviewResult();
        String text = paragraph.getParagraph();
        result.setText(text);
        ReviewResult result_tmp = new ReviewResult();
        boolean flag;
        String errorText = "";
        String correctText = "";
        // With empty paragraph text, a null rule array or no rules, the method skips all matching
        // and returns a result holding only the text.
        if (StringUtils.isNotEmpty(text) && cr.getSpecialRegular() != null && cr.getSpecialRegular() != null && cr.getSpecialRegular().length > 0) {
            for (String item : cr.getSpecialRegular()) {
                if (item.equals(CorrectListUtil.else_(""))) {
                    patternReg = DealTypeface.throws_("");
                    pattern = Pattern.compile(patternReg);
                    matcher = pattern.matcher(text);
                    while (matcher.find()) {
                        // flag records whether any of the three split parts needed the correction
                        // character; a match where none did is skipped and appears in neither
                        // accumulator.
                        flag = false;
                        //记录结果数据
                        result_tmp = new ReviewResult();
                        String[] strList = matcher.group().replace(CorrectListUtil.else_(""), DealTypeface.throws_("")).split(CorrectListUtil.else_(""));
                        // A match that does not split into exactly three parts leaves flag false
                        // and is skipped as well.
                        if (strList != null && strList.length == 3) {
                            // A default correction character is overridden by the first of three
                            // contains tests that succeeds, so the order of those tests decides
                            // which character wins when a match contains several candidates.
                            String correctChar = DealTypeface.throws_("");
                            if (matcher.group().contains(CorrectListUtil.else_(""))) {
                                correctChar = DealTypeface.throws_("");
                            } else if (matcher.group().contains(CorrectListUtil.else_(""))) {
                                correctChar = DealTypeface.throws_("");
                            } else if (matcher.group().contains(CorrectListUtil.else_(""))) {
                                correctChar = DealTypeface.throws_("");
                            }

                            // Each part receives the correction character only when it contains
                            // none of the three marker strings; parts that already contain one are
                            // left unchanged.
                            if (!strList[0].contains(CorrectListUtil.else_("")) && !strList[0].contains(DealTypeface.throws_("")) && !strList[0].contains(CorrectListUtil.else_(""))) {
                                strList[0] += correctChar;
                                flag = true;
                            }
                            if (!strList[1].contains(DealTypeface.throws_("")) && !strList[1].contains(CorrectListUtil.else_("")) && !strList[1].contains(DealTypeface.throws_("")) ) {
                                strList[1] = strList[1] + correctChar;
                                flag = true;
                            }
                            if (!strList[2].contains(CorrectListUtil.else_("")) && !strList[2].contains(DealTypeface.throws_("")) && !strList[2].contains(CorrectListUtil.else_("")) ) {
                                strList[2] = strList[2] + correctChar;
                                flag = true;
                            }
                        }
                        if (flag == false) {
                            continue;
                        }

                        // The raw match goes to errorText and the three parts, rejoined with
                        // separators, go to correctText, giving one entry in each accumulator per
                        // corrected match.
                        errorText += matcher.group() + DealTypeface.throws_("");
                        correctText += strList[0] +  CorrectListUtil.else_("")  + strList[1] + DealTypeface.throws_("") +strList[2] + CorrectListUtil.else_("");
                    }
                } else if (item.equals(DealTypeface.throws_("")) ) {
                    // Runs only when the paragraph contains the rule string itself and is longer
                    // than two characters; parseParts then splits off the leading marker and a
                    // fixed pattern is run over one of its parts.
                    if (text.indexOf(item) > -1 && text.length() > 2) {
                        Map<String, String> tmpMap = parseParts(text);
                        if( tmpMap != null && tmpMap.get(CorrectListUtil.else_("")) != null && StringUtils.isNotEmpty(tmpMap.get(DealTypeface.throws_("")).toString())){
                            patternReg = CorrectListUtil.else_("");
                            pattern = Pattern.compile(patternReg);
                            matcher = pattern.matcher(tmpMap.get(DealTypeface.throws_("")).toString());
                            while (matcher.find()) {
                                //记录结果数据
                                result_tmp = new ReviewResult();
                                String value = tmpMap.get(CorrectListUtil.else_("")) == null ? "" : tmpMap.get(DealTypeface.throws_("")).toString();
                                // The error entry and the correction entry are assembled from the
                                // same pieces in the same order, so this branch appends matching
                                // text to both accumulators.
                                String newText = CorrectListUtil.else_("") + value + matcher.group() + DealTypeface.throws_("");
                                errorText += newText;
                                correctText += CorrectListUtil.else_("") + value + matcher.group() + DealTypeface.throws_("");
                            }
                        }
                    }
                }
                else if (item.equals(CorrectListUtil.else_("")) ) {
                    // The first pattern acts only as a presence check: if it matches anywhere,
                    // flag becomes true and this rule reports nothing for the paragraph.
                    if (text.contains(DealTypeface.throws_("")) ) {
                        patternReg = CorrectListUtil.else_("");
                        pattern = Pattern.compile(patternReg);
                        matcher = pattern.matcher(text);
                        flag = false;
                        while (matcher.find()) {
                            flag = true;
                        }
                        //开始处理
                        if (flag == false) {
                            patternReg = DealTypeface.throws_("");
                            pattern = Pattern.compile(patternReg);
                            matcher = pattern.matcher(text);
                            while (matcher.find()) {
                                //记录结果数据
                                String tmpData = matcher.group();
                                // Every match of the second pattern is logged as an error, but a
                                // correction is built only for matches that also contain the
                                // marker tested next.
                                errorText += tmpData + CorrectListUtil.else_("");
                                if (tmpData.contains(DealTypeface.throws_(""))) {
                                    int i = 0;
                                    String tmpBracketErrors = CorrectListUtil.else_("");
                                    Pattern bracketPattern = Pattern.compile(tmpBracketErrors);
                                    Matcher bracketMatcher = bracketPattern.matcher(tmpData);
                                    // The first bracket hit writes the text up to and including
                                    // it. Later hits look at the one and two characters before the
                                    // last occurrence of the hit. For example, if the last
                                    // occurrence starts at index 4, nextText is the character at 3
                                    // and nextTextTwo the character at 2.
                                    while (bracketMatcher.find()) {
                                        if (i == 0) {
                                            correctText += tmpData.substring(0, tmpData.indexOf(bracketMatcher.group())) + bracketMatcher.group() + DealTypeface.throws_("");
                                        } else {
                                            String nextText = tmpData.substring(tmpData.lastIndexOf(bracketMatcher.group()) - 1, tmpData.lastIndexOf(bracketMatcher.group()));
                                            String nextTextTwo = tmpData.substring(tmpData.lastIndexOf(bracketMatcher.group()) - 2, tmpData.lastIndexOf(bracketMatcher.group()) - 1);
                                            // When the character two places back is one of the
                                            // listed markers, the preceding character is kept in
                                            // front of the hit; otherwise only the hit and a
                                            // marker are written.
                                            if (nextTextTwo.equals("") || nextTextTwo.equals(CorrectListUtil.else_("")) || nextTextTwo.equals(DealTypeface.throws_("")) ||
                                                    nextTextTwo.equals(CorrectListUtil.else_("")) || nextTextTwo.equals(DealTypeface.throws_(""))) {
                                                correctText += nextText + bracketMatcher.group() + CorrectListUtil.else_("");
                                            } else {
                                                correctText += bracketMatcher.group() + DealTypeface.throws_("");
                                            }
                                        }
                                        i++;
                                    }
                                    // A closing suffix follows each marker-bearing match, even
                                    // when the bracket pattern found nothing inside it.
                                    correctText += CorrectListUtil.else_("");
                                }
                            }
                        }
                    }
                }
                else if (item.equals(DealTypeface.throws_("")) ) {
                    // Requires both marker strings in the paragraph before the pattern runs.
                    if (text.contains(CorrectListUtil.else_("")) && text.contains(DealTypeface.throws_("")) ) {
                        patternReg = CorrectListUtil.else_("");
                        pattern = Pattern.compile(patternReg);
                        matcher = pattern.matcher(text);
                        //开始处理
                        while (matcher.find()) {
                            //记录结果数据
                            String tmpPattern = matcher.group();
                            errorText += tmpPattern + DealTypeface.throws_("");
                            int index = 0;
                            // index is the position of a marker chosen by which of two strings the
                            // match contains; if neither is present it stays 0, and if the chosen
                            // marker is missing indexOf gives -1, making the first piece empty.
                            if (tmpPattern.contains(CorrectListUtil.else_(""))) {
                                index = tmpPattern.indexOf(DealTypeface.throws_(""));
                            } else if (tmpPattern.contains(CorrectListUtil.else_(""))) {
                                index = tmpPattern.indexOf(DealTypeface.throws_(""));
                            }
                            // Rebuilds the match as its head up to index, then a repeat of its
                            // head up to the next marker, then its tail. For example, with index 3
                            // and that marker at 5 in a ten-character match, the result is
                            // characters 0–3, 0–5, then 4–9.
                            correctText += tmpPattern.substring(0, index + 1) + tmpPattern.substring(0, tmpPattern.indexOf(CorrectListUtil.else_("")) + 1) + tmpPattern.substring(index +1, tmpPattern.length()) + DealTypeface.throws_("");
                        }
                    }
                }
                else {
                    boolean isSpecial = false;
                    // Any other rule string is compiled as a regular expression as it stands, so
                    // it must be valid regex syntax or Pattern.compile throws
                    // PatternSyntaxException.
                    if (!item.equals(CorrectListUtil.else_(""))) {
                        patternReg = item;
                        pattern = Pattern.compile(patternReg);
                        matcher = pattern.matcher(text);
                        while (matcher.find()) {
                            //记录结果数据
                            result_tmp = new ReviewResult();
                            String tmpData = matcher.group();
                            errorText += tmpData + CorrectListUtil.else_("");
                            // A correction is appended only when the rule equals one of the listed
                            // values, each with its own replacement; for other rule strings,
                            // matches are added to errorText alone.
                            if (item.equals(DealTypeface.throws_(""))) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_("")) ) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_("")) ) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_("")) ) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_("")) ) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_("")) ) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_("")) ) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            } else if (item.equals(DealTypeface.throws_(""))) {
                                correctText += tmpData.replace(CorrectListUtil.else_(""), DealTypeface.throws_("")) + CorrectListUtil.else_("");
                            }
                        }
                    } else if (text.indexOf(DealTypeface.throws_("")) > -1) {
                        // isSpecial starts true and is cleared on the first match, so the fallback
                        // pattern below runs only when this pattern finds nothing; for ordinary
                        // regex rules it stays false and the fallback never runs.
                        String tmpPattern = CorrectListUtil.else_("");
                        isSpecial = true;
                        patternReg = tmpPattern;
                        pattern = Pattern.compile(patternReg);
                        matcher = pattern.matcher(text);
                        while (matcher.find()) {
                            isSpecial = false;
                            //去除可能的空格
                            String tmp = matcher.group().trim();
                            errorText += tmp + DealTypeface.throws_("");
                            String groupReg = CorrectListUtil.else_("");
                            Pattern subPattern = Pattern.compile(groupReg);
                            Matcher subMatcher = subPattern.matcher(tmp);
                            // The first sub-hit saves the text between it and a marker as
                            // nextText. Each later sub-hit writes itself, the rest of the match
                            // after it, a marker, and then the saved nextText, moving that middle
                            // text behind the tail.
                            int i = 0;
                            String nextText = "";
                            String nextTextThree = "";
                            while (subMatcher.find()) {
                                if (i == 0) {
                                    nextText = tmp.substring(tmp.indexOf(subMatcher.group()) + subMatcher.group().length(), tmp.indexOf(DealTypeface.throws_("")));
                                    correctText += subMatcher.group() + CorrectListUtil.else_("");
                                } else {
                                    nextTextThree = tmp.substring(tmp.indexOf(subMatcher.group()) + subMatcher.group().length(), tmp.length());
                                    correctText += subMatcher.group() + nextTextThree + DealTypeface.throws_("") + nextText;
                                }
                                i++;
                            }
                            // A closing suffix is appended after each outer match.
                            correctText += CorrectListUtil.else_("");
                        }
                    }

                    // 前一模式未命中时再按此模式处理
                    if (isSpecial == true) {
                        patternReg = DealTypeface.throws_("");
                        pattern = Pattern.compile(patternReg);
                        matcher = pattern.matcher(text);

                        //开始处理
                        while (matcher.find()) {
                            // A paragraph that is nothing but the match is left alone.
                            if (text.equals(matcher.group())) {
                                continue;
                            }
                            // split treats the matched text as a regex, so metacharacters in it
                            // are interpreted. The rebuilt tmp keeps the trimmed pieces but
                            // reinserts the match only after the first piece.
                            String[] matchePattern = text.split(matcher.group());
                            String tmp = "";
                            if (matchePattern != null && matchePattern.length > 0) {
                                for (int i = 0; i < matchePattern.length; i++) {
                                    //去除可能的空格
                                    matchePattern[i] = matchePattern[i].trim();
                                    tmp += matchePattern[i];
                                    if (i == 0) {
                                        tmp += matcher.group();
                                    }
                                }

                                // When every piece trims to empty, tmp is just the match: "  X "
                                // split on "X" gives "  " and " ", which become "X", and the match
                                // is reported with a prefix marker.
                                if (tmp.length() == matcher.group().length()) {
                                    errorText += matcher.group() + CorrectListUtil.else_("");
                                    correctText += DealTypeface.throws_("") + matcher.group() + CorrectListUtil.else_("");
                                } else {
                                    // Takes one character on each side of the match in tmp, left
                                    // empty at either end; with tmp "aXb" and match "X", index is
                                    // 1, the before-character is "a", the after-character is "b",
                                    // and addMatchPattern is "aXb".
                                    int index = tmp.indexOf(matcher.group());
                                    String beforeAddPatternOne = "";
                                    String afterAddPatternOne = "";
                                    if (index > 0) {
                                        beforeAddPatternOne = tmp.substring(tmp.indexOf(matcher.group()) - 1, tmp.indexOf(matcher.group()));
                                    }
                                    if (index + matcher.group().length() < tmp.length()) {
                                        afterAddPatternOne = tmp.substring(tmp.indexOf(matcher.group()) + matcher.group().length(), tmp.indexOf(matcher.group()) + matcher.group().length() + 1);
                                    }
                                    String addMatchPattern = beforeAddPatternOne + matcher.group() + afterAddPatternOne;
                                    // A before-character in the excluded set suppresses the match;
                                    // an after-character in the next set adds a marker only in
                                    // front of the match; otherwise markers go on both sides.
                                    if (DealTypeface.throws_("").equals(beforeAddPatternOne) || CorrectListUtil.else_("").equals(beforeAddPatternOne) || DealTypeface.throws_("").equals(beforeAddPatternOne)) {
                                        // 前一字符属于排除项，不处理
                                    } else if (CorrectListUtil.else_("").equals(afterAddPatternOne) || DealTypeface.throws_("").equals(afterAddPatternOne) || CorrectListUtil.else_("").equals(afterAddPatternOne) ) {
                                        errorText += addMatchPattern + DealTypeface.throws_("");
                                        correctText += beforeAddPatternOne + CorrectListUtil.else_("") + matcher.group() + afterAddPatternOne + DealTypeface.throws_("");
                                    } else {
                                        errorText += addMatchPattern + DealTypeface.throws_("");
                                        correctText += beforeAddPatternOne + CorrectListUtil.else_("") + matcher.group() + DealTypeface.throws_("") + afterAddPatternOne + CorrectListUtil.else_("");
                                    }
                                }

                            }

                        }

                    }
                    
                }
            }

            // Removes the last character of each accumulator, which drops the trailing separator
            // when that separator is one character long.
            if (StringUtils.isNotEmpty(correctText)) {
                correctText = correctText.substring(0, correctText.length() - 1);
            }
            if (StringUtils.isNotEmpty(errorText)) {
                errorText = errorText.substring(0, errorText.length() - 1);
            }
            // A complaint is recorded only when both accumulators are non-empty. Its value is the
            // correction text, a separator and the error text, and it is copied into result with
            // complainAll.
            if (StringUtils.isNotEmpty(correctText) && StringUtils.isNotEmpty(errorText)) {
                result_tmp.complain(DealTypeface.throws_(""), correctText + CorrectListUtil.else_("") + errorText);
                result.complainAll(result_tmp.getComplain());
            }
        }

        // legal is set to false only when a complaint exists; otherwise it keeps whatever value
        // ReviewResult starts with.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }

        return result;

    }

}
