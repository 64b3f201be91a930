/*
 * Checks whether a numbered or labelled paragraph is backed up by a neighbouring paragraph, and
 * records a complaint in a ReviewResult when it is not. review takes a label from the paragraph's
 * numbering info, or else from the first regex match in its text, and derives several stripped
 * forms of it. findBefore and findAfter then find the nearest relevant neighbours by poiIndex
 * inside wordFormatInfo, skipping elements whose kind or paragraph type is in a
 * reviewType-dependent set. The previous neighbour is tested first and the next one only when the
 * previous gave no match; if neither matches, the paragraph text and a complaint go on the result
 * and it is marked not legal.
 */
package com.garnedor.idp.style.review.review.processor;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields, so each call works only on its arguments and one instance can serve many reviews.
 */
public class NameContentReview {
    /**
     * wordBaseInfo must be a WordElementFormatInfo and wordFormatInfo's element list must be
     * non-empty, because the finders may read its first and last entries; when no label is found,
     * the result comes back without any complaint.
     */
    public ReviewResult review(WordBaseInfo wordBaseInfo, WordFormatInfo wordFormatInfo, String reviewType) {
        ReviewResult reviewResult = new ReviewResult();
        // Neighbours are found by comparing each element's getPoiIndex with this value, not by
        // position in the list.
        int poiIndex = wordBaseInfo.getPoiIndex();
        WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
        // content stays null when no label is found, which ends the review early; complain holds
        // the raw label text that is later removed from the paragraph.
        String content = null;
        String complain = "";
        //正文内容
        String paragraph = wordElementFormatInfo.getParagraph();
        // A numbering string takes precedence, so the text regex search runs only when the
        // paragraph has no number string.
        if (wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getNo() != null) {
            //编号信息
            complain = wordElementFormatInfo.getNumberInfo().getNo();
            content = wordElementFormatInfo.getNumberInfo().getNo();
            Pattern t1Pattern = Pattern.compile(ProgerssBarController.catch_(""));
            // Only the final character is tested and at most one character is dropped; the number
            // string must be non-empty here, otherwise substring throws
            // StringIndexOutOfBoundsException.
            Matcher t1Matcher = t1Pattern.matcher(content.substring(content.length() - 1));
            if (t1Matcher.find()) {
                //末尾字符匹配时去掉
                content = content.substring(0, content.length() - 1);
            }
        } else {
            if (wordElementFormatInfo.getParagraph() != null) {
                String tSymbol = CorrectListUtil.else_("");
                // Seven pieces from catch_ and else_ are joined by the same tSymbol separator; the
                // result is compiled case-insensitively and only its first match in the paragraph
                // is used.
                String pattern = ProgerssBarController.catch_("") + tSymbol + CorrectListUtil.else_("") + tSymbol + ProgerssBarController.catch_("") + tSymbol + CorrectListUtil.else_("") + tSymbol + ProgerssBarController.catch_("") + tSymbol + CorrectListUtil.else_("") + tSymbol + ProgerssBarController.catch_("");
                Pattern t1Pattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher t1Matcher = t1Pattern.matcher(wordElementFormatInfo.getParagraph());
                if (t1Matcher.find()) {
                    // The trimmed match is kept whole in complain for removal from the paragraph,
                    // while content is that match with every else_ pattern match deleted.
                    complain = t1Matcher.group().trim();
                    content = Pattern.compile(CorrectListUtil.else_(""))
                            .matcher(complain).replaceAll("");
                }
            }
        }
        // Without a label there is nothing to compare against neighbours, so the fresh result is
        // returned untouched.
        if (content == null) {
            return reviewResult;
        }
        // Removes every literal occurrence of the label and then the catch_ pattern matches; if
        // the paragraph is only the label, this becomes empty, and String.contains("") is true, so
        // any qualifying neighbour will match.
        String paragraphContent = paragraph.replace(complain, "")
                .replaceAll(ProgerssBarController.catch_(""), "")
                .trim();
        // nc, paragraph and paragraphContent give three forms of the current text, and a neighbour
        // matches if it contains any one of them.
        String nc = content.replaceAll(CorrectListUtil.else_(""), "")
                .replaceAll("", "")
                .trim();

        //找到当前行的上一行
        WordBaseInfo beforeWordBaseInfo = findBefore(wordFormatInfo, poiIndex, reviewType);
        //找到当前行的下一行
        WordBaseInfo afterWordBaseInfo = findAfter(wordFormatInfo, poiIndex, reviewType);

        //上下文与当前内容是否匹配
        boolean contextContentFlag = false;

        // The previous neighbour counts only if it is a WordElementFormatInfo whose paragraph type
        // is one of three fixed values.
        if (beforeWordBaseInfo != null && beforeWordBaseInfo instanceof WordElementFormatInfo) {

            WordElementFormatInfo beforeElementFormat = (WordElementFormatInfo) beforeWordBaseInfo;
            if (beforeElementFormat.getNumberInfo() != null && beforeElementFormat.getNumberInfo().getParaType() != null
                    && (beforeElementFormat.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                    || beforeElementFormat.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                    || beforeElementFormat.getNumberInfo().getParaType().equals(ProgerssBarController.catch_("")))) {
                // A neighbour of the same paragraph type as the current one is ignored; a current
                // paragraph with no numbering info always passes this test.
                if (wordElementFormatInfo.getNumberInfo() == null || !beforeElementFormat.getNumberInfo().getParaType().equals(wordElementFormatInfo.getNumberInfo().getParaType())) {
                    // Neighbour text is normalised by deleting else_ matches before the
                    // containment tests; its paragraph must be non-null here.
                    String text = beforeElementFormat.getParagraph().replaceAll(CorrectListUtil.else_(""), "");
                    if (text.contains(paragraph) || text.contains(nc) || text.contains(paragraphContent)) {
                        //如果上一段落包含当前段落内容
                        contextContentFlag = true;
                    } else {
                        Pattern t1Pattern = Pattern.compile(ProgerssBarController.catch_(""));
                        Matcher t1Matcher = t1Pattern.matcher(text);
                        // The order matters: a hit for this pattern forces no match before any
                        // keyword check runs, and the two reviewType-specific checks are reached
                        // only when the general keywords are absent.
                        if (t1Matcher.find()) {
                            contextContentFlag = false;
                        } else if (text.contains(CorrectListUtil.else_(""))
                                || text.contains(ProgerssBarController.catch_(""))) {
                            contextContentFlag = true;
                        } else if (CorrectListUtil.else_("").equals(reviewType)
                                && text.contains(ProgerssBarController.catch_(""))) {
                            contextContentFlag = true;
                        } else if (CorrectListUtil.else_("").equals(reviewType)
                                && text.contains(ProgerssBarController.catch_(""))) {
                            contextContentFlag = true;
                        }
                    }
                }
            }
        }
        //上一行不匹配时再判断下一行
        if (contextContentFlag == false
                && afterWordBaseInfo != null && afterWordBaseInfo instanceof WordElementFormatInfo) {
            // The next neighbour goes through the same checks as the previous one, but with the
            // catch_ and else_ sources swapped in each test.
            WordElementFormatInfo afterElementFormat = (WordElementFormatInfo) afterWordBaseInfo;
            if (afterElementFormat.getNumberInfo() != null && afterElementFormat.getNumberInfo().getParaType() != null
                    && (afterElementFormat.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                    || afterElementFormat.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                    || afterElementFormat.getNumberInfo().getParaType().equals(CorrectListUtil.else_("")))) {
                if (wordElementFormatInfo.getNumberInfo() == null || !afterElementFormat.getNumberInfo().getParaType().equals(wordElementFormatInfo.getNumberInfo().getParaType())) {
                    String text = afterElementFormat.getParagraph().replaceAll(ProgerssBarController.catch_(""), "");

                    if (text.contains(paragraph) || text.contains(nc) || text.contains(paragraphContent)) {
                        contextContentFlag = true;
                    } else {
                        Pattern t1Pattern = Pattern.compile(CorrectListUtil.else_(""));
                        Matcher t1Matcher = t1Pattern.matcher(text);
                        if (t1Matcher.find()) {
                            contextContentFlag = false;
                        } else if (text.contains(ProgerssBarController.catch_("")) || text.contains(CorrectListUtil.else_(""))) {
                            contextContentFlag = true;
                        } else if (ProgerssBarController.catch_("").equals(reviewType)
                                && text.contains(CorrectListUtil.else_(""))) {
                            contextContentFlag = true;
                        } else if (ProgerssBarController.catch_("").equals(reviewType)
                                && text.contains(CorrectListUtil.else_(""))) {
                            contextContentFlag = true;
                        }
                    }
                }
            }
        }
        // Neither neighbour matched, so the full paragraph text is shown and one fixed complaint
        // pair is added.
        if (contextContentFlag == false) {
            //显示原文内容
            reviewResult.setText(wordElementFormatInfo.getParagraph());
            reviewResult.complain(ProgerssBarController.catch_(""), CorrectListUtil.else_(""));
        }
        // Legality is only ever set to false here; a result without complaints keeps whatever
        // default ReviewResult has.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            //存在错误的内容说明不合法
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }

    /**
     * 找到当前行的上一行
     */
    private WordBaseInfo findBefore(WordFormatInfo wordFormatInfo, int poiIndex, String type) {
        // Returns the nearest element before poiIndex that is not skipped for this type, or null
        // if none is found before the first element's index.
        WordBaseInfo beforeWordBaseInfo = null;
        boolean percent = false;
        // Every step scans the whole list, so the cost grows with list size times the number of
        // steps taken.
        for (WordBaseInfo wordBaseInfo : wordFormatInfo.getWordBaseInfos()) {
            if (wordBaseInfo.getPoiIndex() == poiIndex - 1) {
                // Records that some element has the wanted index, so the gap handling below is not
                // used for this step.
                percent = true;
                // For one reviewType, pictures and three paragraph types are stepped over; for
                // another type, the branch below steps over four paragraph types instead.
                if (type.equals(ProgerssBarController.catch_(""))
                        && (wordBaseInfo instanceof WordPictureInfo
                        || (wordBaseInfo.getNumberInfo() != null && wordBaseInfo.getNumberInfo().getParaType() != null
                        && (wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))))
                )) {
                    //跳过该行继续向上查找
                    poiIndex = poiIndex - 1;
                    // The recursive call looks one index further back and its result replaces the
                    // candidate.
                    beforeWordBaseInfo = findBefore(wordFormatInfo, poiIndex, type);
                } else if (type.equals(ProgerssBarController.catch_(""))
                        && (wordBaseInfo.getNumberInfo() != null
                        && wordBaseInfo.getNumberInfo().getParaType() != null
                        && (wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))))
                ) {
                    //跳过该行继续向上查找
                    poiIndex = poiIndex - 1;
                    beforeWordBaseInfo = findBefore(wordFormatInfo, poiIndex, type);
                } else {
                    beforeWordBaseInfo = wordBaseInfo;
                    break;
                }

            }
        }
        // A missing index is a gap in poiIndex numbering; for example, with elements at 3, 5 and 6
        // and a start at 5, index 4 is missing, so poiIndex becomes 4, which is at least 3, and
        // the search continues for index 3.
        if (percent == false) {
            //未找到时继续向上查找，直到第一行
            WordBaseInfo wordCatelogInfo = wordFormatInfo.getWordBaseInfos().get(0);
            int leftPoiIndex = wordCatelogInfo.getPoiIndex();
            poiIndex = poiIndex - 1;
            if (poiIndex >= leftPoiIndex) {
                beforeWordBaseInfo = findBefore(wordFormatInfo, poiIndex, type);
            }
        }

        return beforeWordBaseInfo;
    }

    /**
     * 找到当前行的下一行
     */
    private WordBaseInfo findAfter(WordFormatInfo wordFormatInfo, int poiIndex, String type) {
        // Mirrors findBefore in the forward direction and returns null when nothing follows.
        WordBaseInfo afterWordBaseInfo = null;
        boolean percent = false;
        for (WordBaseInfo wordBaseInfo : wordFormatInfo.getWordBaseInfos()) {
            if (wordBaseInfo.getPoiIndex() == poiIndex + 1) {
                percent = true;
                // The reviewType strings and paragraph-type sets used for skipping differ from
                // those in findBefore, and each skip recurses one index further forward.
                if (type.equals(CorrectListUtil.else_(""))
                        && (wordBaseInfo instanceof WordPictureInfo
                        || (wordBaseInfo.getNumberInfo() != null && wordBaseInfo.getNumberInfo().getParaType() != null
                        && (wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))))
                )) {
                    //跳过该行继续向下查找
                    poiIndex = poiIndex + 1;
                    // The break stops the scan once the recursive call has decided the result.
                    afterWordBaseInfo = findAfter(wordFormatInfo, poiIndex, type);
                    break;
                } else if (type.equals(CorrectListUtil.else_(""))
                        && (wordBaseInfo.getNumberInfo() != null
                        && wordBaseInfo.getNumberInfo().getParaType() != null
                        && (wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                        || wordBaseInfo.getNumberInfo().getParaType().equals(CorrectListUtil.else_(""))))
                ) {
                    //跳过该行继续向下查找
                    poiIndex = poiIndex + 1;
                    afterWordBaseInfo = findAfter(wordFormatInfo, poiIndex, type);
                    break;
                } else {
                    afterWordBaseInfo = wordBaseInfo;
                    break;
                }
            }
        }
        // For example, with the last element at 9 and nothing at 8, starting from 7 moves poiIndex
        // to 8; since 8 is below 9, the search continues and finds 9.
        if (percent == false) {
            //未找到时继续向下查找，直到最后一行
            WordBaseInfo wordCatelogInfo = wordFormatInfo.getWordBaseInfos().get(wordFormatInfo.getWordBaseInfos().size() - 1);
            int rightPoiIndex = wordCatelogInfo.getPoiIndex();
            poiIndex = poiIndex + 1;
            if (poiIndex < rightPoiIndex) {
                afterWordBaseInfo = findAfter(wordFormatInfo, poiIndex, type);
            }
        }

        return afterWordBaseInfo;
    }
}
