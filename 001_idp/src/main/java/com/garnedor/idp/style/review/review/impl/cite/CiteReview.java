/*
 * Checks names listed in a marked range of the document against table and picture elements outside
 * that range. It runs only when the ExtractSettings value from getYybzMcyzEnable differs from the
 * value ChapterConsistencyReview.native_ yields and the document has an extra start index. It
 * first builds a map from each in-range paragraph's name prefix (text before the first character
 * matching a single-character pattern) to the rest of that paragraph. It then crosses off names
 * that appear in elements of four requested types lying outside the range. Unmatched names become
 * failed results when at least one name matched, one passing result is returned when all matched,
 * and one failure is returned when none did.
 */
package com.garnedor.idp.style.review.review.impl.cite;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 对正文中引用文献格式进行审核
 */
@Service
public class CiteReview extends AbstractWordReview {
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> reviewResults = new ArrayList<>();
        // When the setting equals the configured value, or no extra start index is recorded,
        // nothing is checked and an empty list is returned.
        if (!extractSettings.getYybzMcyzEnable().equals(ChapterConsistencyReview.native_("")) && wordFormatInfo.getExtraStart() != null) {
            int chapterRecoveryStart = wordFormatInfo.getExtraStart();
            List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
            // 默认取最后一个元素的位置
            int chapterRecoveryEnd = wordBaseInfos.get(wordBaseInfos.size() - 1).getPoiIndex();
            // An explicit extra end index replaces the default of the last element's poi index.
            // Both bounds are exclusive below: with start 10 and end 20, only poi indexes 11
            // through 19 are read.
            if (wordFormatInfo.getExtraEnd() != null) {
                chapterRecoveryEnd = wordFormatInfo.getExtraEnd();
            }
            Map<String, String> nameList = new HashMap<>();
            for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
                if (wordBaseInfo instanceof WordElementFormatInfo && wordBaseInfo.getPoiIndex() > chapterRecoveryStart && wordBaseInfo.getPoiIndex() < chapterRecoveryEnd) {
                    WordElementFormatInfo paragraph = (WordElementFormatInfo) wordBaseInfo;
                    String paragraphText = paragraph.getParagraph();
                    // 没有匹配字符的段落无法拆分名称，跳过
                    if (indexOfFirstMatch(paragraphText) < 0) {
                        continue;
                    }
                    // The key is the text before the first matching character, with a pattern
                    // removed. If the first match is at index 4, characters 0 to 3 form the key.
                    String nameText = paragraphText.substring(0, indexOfFirstMatch(paragraphText)).replaceAll(ParagraphProp.protected_(""), "");
                    // Numbering text, such as a list number the parser kept apart, is stripped
                    // from the key so that it can be found in captions that number items
                    // differently.
                    if (paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getNo() != null) {
                        nameText = nameText.replace(paragraph.getNumberInfo().getNo(), "");
                    }
                    // The value is the text from the first matching character onward, with a
                    // pattern removed. A repeated key overwrites the earlier entry, so the later
                    // paragraph wins.
                    nameList.put(nameText, paragraphText.substring(indexOfFirstMatch(paragraphText)).replaceAll(ChapterConsistencyReview.native_(""), ""));
                }
            }
            // Results of four type queries are joined in order. An element returned by more than
            // one query is visited more than once.
            List<WordBaseInfo> tableOrPictureNames = new ArrayList<>();
            tableOrPictureNames.addAll(wordFormatInfo.getElementInfosByType(ParagraphProp.protected_("")));
            tableOrPictureNames.addAll(wordFormatInfo.getElementInfosByType(ChapterConsistencyReview.native_("")));
            tableOrPictureNames.addAll(wordFormatInfo.getElementInfosByType(ParagraphProp.protected_("")));
            tableOrPictureNames.addAll(wordFormatInfo.getElementInfosByType(ChapterConsistencyReview.native_("")));

            boolean matchTableOrPic = false;

            for (WordBaseInfo wordBaseInfo : tableOrPictureNames) {
                // Once every name has been crossed off, the remaining elements need no scan.
                if (nameList.size() == 0) {
                    break;
                }
                if (wordBaseInfo instanceof WordElementFormatInfo) {
                    // This is the inverse of the range test used when building names, so only
                    // elements at or outside the bounds count as references.
                    if (wordBaseInfo.getPoiIndex() > chapterRecoveryStart && wordBaseInfo.getPoiIndex() < chapterRecoveryEnd) {
                        continue;
                    }
                    WordElementFormatInfo paragraph = (WordElementFormatInfo) wordBaseInfo;
                    String paragraphText = paragraph.getParagraph().replaceAll(ParagraphProp.protected_(""), "");
                    // The iterator is used so that a matched name can be removed during the loop.
                    // Each element crosses off at most one name, because of the break.
                    for (Iterator<String> it = nameList.keySet().iterator(); it.hasNext(); ) {
                        String key = it.next();
                        // An element matches a name if its text, with a pattern removed, contains
                        // the key, the value, or the two joined.
                        if (paragraphText.contains(key) || paragraphText.contains(nameList.get(key)) ||
                                paragraphText.contains(key + nameList.get(key))) {
                            it.remove();
                            matchTableOrPic = true;
                            break;
                        }
                    }
                }
            }
            // The flag records whether any name matched at all, which decides between listing
            // leftovers and reporting one overall failure.
            if (matchTableOrPic) {
                if (nameList.size() > 0) {
                    for (Iterator<String> it = nameList.keySet().iterator(); it.hasNext(); ) {
                        String key = it.next();
                        ReviewResult reviewResult = new ReviewResult();
                        reviewResult.setLegal(false);
                        // The failure text joins key, a separator string and value, so each
                        // leftover name is reported in its own result.
                        reviewResult.setText(key + ChapterConsistencyReview.native_("") + nameList.get(key));
                        reviewResult.complain(ParagraphProp.protected_(""),
                        ChapterConsistencyReview.native_(""));
                        reviewResults.add(reviewResult);
                    }
                } else {
                    // Every name was matched, so one passing result with no text stands for the
                    // whole check.
                    ReviewResult reviewResult = new ReviewResult();
                    reviewResult.setLegal(true);
                    reviewResults.add(reviewResult);
                }

            } else {
                // No name matched, which includes the case where the in-range scan found no name
                // at all. A single failure is reported.
                ReviewResult reviewResult = new ReviewResult();
                reviewResult.setLegal(false);
                reviewResult.setText(ParagraphProp.protected_(""));
                reviewResult.complain(ChapterConsistencyReview.native_(""),
                ParagraphProp.protected_(""));
                reviewResults.add(reviewResult);
            }
        }

        return reviewResults;
    }

    /**
     * Returns the index of the first character matching the pattern, or -1 when there is none or
     * the text is empty. Each character is tested as a one-character string with String.matches,
     * which recompiles the pattern on every call.
     */
    private int indexOfFirstMatch(String text) {
        // 返回第一个匹配字符的位置，没有则返回 -1
        for (int i = 0; i < text.length(); i++) {
            if (String.valueOf(text.charAt(i)).matches(ChapterConsistencyReview.native_(""))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Registers this review with the base class under the CITE review code.
     */
    public CiteReview() {
        super(ReviewCode.CITE.getCode());
    }
}
