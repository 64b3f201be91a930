/*
 * Flags fragments captured by a regular expression that occur in both a candidate sentence and one
 * of its similar sentences. Subclasses supply the pattern and the result object, and detected
 * fills that object with the shared fragments.
 */
package com.garnedor.idp.icpac.core.handler.highrisk;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractRegHighRiskDetector implements DuplicateCheckHighRiskDetector {

    @Override
    public DuplicateCheckHighRiskResult detected(
            DuplicateCheckSentenceResultResponse candidateSentence,
            DuplicateCheckSimilarResultResponse simiSentenceResult, DuplicateCheckCandidateDocument info) {
        String candidateSentenceStr = candidateSentence.getSentence();
        String simiSentenceStr = simiSentenceResult.getSentence();
        // Either sentence being null or empty skips detection entirely and yields null rather than
        // an empty result.
        if (StringUtils.isEmpty(candidateSentenceStr) || StringUtils.isEmpty(simiSentenceStr)) {
            return null;
        }
        Pattern pattern = getPattern();
        // The returned object is mutated through addRiskContent below, so each call needs its own
        // instance.
        DuplicateCheckHighRiskResult riskResult = getHighRiskReturn();
        List<String> regContentOfCandidateSenList = extractRegContent(candidateSentenceStr, pattern);
        List<String> regContentOfSimiSenList = extractRegContent(simiSentenceStr, pattern);
        // A fragment is added once per equal pair, so duplicates multiply: "A" twice in the
        // candidate and twice in the similar sentence adds "A" four times.
        for (String regContentOfCandidateSen : regContentOfCandidateSenList) {
            for (String regContentOfSimiSen : regContentOfSimiSenList) {
                if (Objects.equals(regContentOfSimiSen, regContentOfCandidateSen)) {
                    riskResult.addRiskContent(regContentOfCandidateSen);
                }
            }
        }
        // Returned even when nothing matched; isExistRisk then reports false.
        return riskResult;
    }

    protected abstract DuplicateCheckHighRiskResult getHighRiskReturn();

    protected List<String> extractRegContent(String content, Pattern pattern) {
        List<String> regContentOfExtractedList = new ArrayList<>();
        Matcher candidateSenMatcher = pattern.matcher(content);
        while (candidateSenMatcher.find()) {
            // The pattern must have at least one capturing group; the list keeps every match in
            // order of appearance.
            String regContent = candidateSenMatcher.group(1);
            regContentOfExtractedList.add(regContent);
        }
        return regContentOfExtractedList;
    }


    protected abstract Pattern getPattern();
}
