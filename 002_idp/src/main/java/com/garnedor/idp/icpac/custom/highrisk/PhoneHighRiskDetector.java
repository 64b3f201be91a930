/*
 * Finds phone numbers that appear in both a sentence and its similar sentence. It overrides
 * detected() instead of relying on the base matching. Each sentence is first split into substrings
 * matching NUMBER_PATTERN, then the phone pattern is applied to each substring through the
 * inherited extractRegContent. Every phone from the first sentence is compared with every phone
 * from the similar sentence, and each equal pair is added to a new result. The candidate document
 * argument is not read.
 */
package com.garnedor.idp.icpac.custom.highrisk;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.handler.highrisk.AbstractRegHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskResult;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneHighRiskDetector extends AbstractRegHighRiskDetector {

    /**
     * Applied only to the pieces found by NUMBER_PATTERN, never to the whole sentence.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile(ProjectDeleteSchedule.decodeString(""));
    /**
     * Makes the first pass that cuts each sentence into candidate pieces before the phone pattern
     * is tried.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile(DuplicateCheckReportController.decodeString(""));

    @Override
    protected Pattern getPattern() {
        return PHONE_PATTERN;
    }

    @Override
    public DuplicateCheckHighRiskDetector cloneObject() {
        return this;
    }

    @Override
    public DuplicateCheckHighRiskResult detected(DuplicateCheckSentenceResultResponse sentenceResult, DuplicateCheckSimilarResultResponse similarResult, DuplicateCheckCandidateDocument candidateDocument) {
        String sentence = sentenceResult.getSentence();
        String similarSentence = similarResult.getSentence();

        // Both texts must be non-empty, since no phone can be shared if one side has none. The
        // null return here is different from the empty result returned further down.
        if (StringUtils.isEmpty(sentence)
                || StringUtils.isEmpty(similarSentence)) {
            return null;
        }
        Pattern pattern = this.getPattern();
        // The result is created before any matching, so a pair with no shared phone still returns
        // this object with nothing added.
        DuplicateCheckHighRiskResult checkResult = this.getHighRiskReturn();


        // 句子中的数字
        List<String> sentenceNumList = new ArrayList<>();
        // group(0) takes the whole match of each find, not a capture group.
        Matcher sentenceNumMatcher = NUMBER_PATTERN.matcher(sentence);
        while (sentenceNumMatcher.find()) {
            sentenceNumList.add(sentenceNumMatcher.group(0));
        }

        // 句子中的手机号
        List<String> sentencePhoneList = new ArrayList<>();
        for (String number : sentenceNumList) {
            // Each piece can yield zero or more phones, and all of them are kept in order.
            sentencePhoneList.addAll(this.extractRegContent(number, pattern));
        }

        // 相似句子中的数字
        List<String> similarSentenceNumList = new ArrayList<>();
        // The same two-stage extraction, repeated on the similar sentence.
        Matcher similarSentenceNumMatcher = NUMBER_PATTERN.matcher(similarSentence);
        while (similarSentenceNumMatcher.find()) {
            similarSentenceNumList.add(similarSentenceNumMatcher.group(0));
        }

        // 相似句子中的手机号
        List<String> similarSentencePhoneList = new ArrayList<>();
        for (String number : similarSentenceNumList) {
            similarSentencePhoneList.addAll(this.extractRegContent(number, pattern));
        }

        // Compares every pair, so cost is the product of the two list sizes. Duplicates are not
        // removed: a phone found twice in the sentence and once in the similar sentence is added
        // twice.
        for (String phone : sentencePhoneList) {
            for (String similarPhone : similarSentencePhoneList) {
                if (Objects.equals(similarPhone, phone)) {
                    checkResult.addRiskContent(phone);
                }
            }
        }
        return checkResult;
    }

    /**
     * Builds a fresh template on each call, so detected() always starts from an empty result.
     */
    @Override
    protected DuplicateCheckHighRiskResult getHighRiskReturn() {
        DuplicateCheckHighRiskResult result = new DuplicateCheckHighRiskResult();
        result.setRiskType(ProjectDeleteSchedule.decodeString(""));
        result.setRiskDescription(DuplicateCheckReportController.decodeString(""));
        return result;
    }
}
