/*
 * Removes candidate sentences from a candidate element when they occur inside a template text of
 * the document, or when one of four regular expressions matches more than half of them. post walks
 * each template text and, for each one, scans the element's sentence list with an iterator. Both
 * sides are normalized with SentenceFormatUtils.format before they are compared. The same list
 * object is changed in place and then set back on the element, so anyone already holding that list
 * sees the removals. cloneObject returns a fresh instance, since the class has no instance fields.
 */
package com.garnedor.idp.icpac.custom.sentencefilter;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateElement;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckCandidateElementPostProcessor;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.utils.SentenceFormatUtils;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;

@Slf4j
public class DefaultCandidateSentenceFilter implements DuplicateCheckCandidateElementPostProcessor {

    private static final Pattern TEMPLATE_REG=Pattern.compile(ProjectDeleteSchedule.abstract_(""));
    private static final Pattern NORMAL_REG=Pattern.compile(DuplicateCheckReportController.if_(""));
    private static final Pattern UPPER_FATA_REG=Pattern.compile(ProjectDeleteSchedule.abstract_(""));
    private static  final Pattern DATE_REG=Pattern.compile(DuplicateCheckReportController.if_(""));
    /**
     * The list order is the order in which isMostlyMatchedByPattern tries the patterns, and the
     * first pattern that passes the ratio test decides the result.
     */
    private static final List<Pattern> PATTERN_LIST=new ArrayList<>();
    static
    {
        PATTERN_LIST.add(TEMPLATE_REG);
        PATTERN_LIST.add(NORMAL_REG);
        PATTERN_LIST.add(UPPER_FATA_REG);
        PATTERN_LIST.add(DATE_REG);
    }
    @Override
    public DuplicateCheckCandidateElement post(DuplicateCheckCandidateDocument candidateDocument, DuplicateCheckCandidateElement candidateElement) {
        log.info(ProjectDeleteSchedule.abstract_(""),candidateDocument.getFileName());
        List<DuplicateCheckCandidateSentence>  candidateSentenceList=candidateElement.getCandidateSentenceList();
        List<String> templateTextList = candidateDocument.getTemplateTextList();
        // With no template texts the element comes back untouched, so the pattern test is skipped
        // as well, because pattern filtering only runs inside the template loop.
        if(CollectionUtils.isEmpty(templateTextList)){
            return candidateElement;
        }
        for (String templateSentence:templateTextList)
        {
            String formatTemplateSentence=SentenceFormatUtils.format(templateSentence);
            // Iterator.remove lets the list shrink during the scan without a
            // ConcurrentModificationException. A sentence removed under one template is no longer
            // there for the later templates.
            for (Iterator<DuplicateCheckCandidateSentence> iterator=candidateSentenceList.iterator();iterator.hasNext();)
            {
                DuplicateCheckCandidateSentence curSen = iterator.next();
                String formatContent=SentenceFormatUtils.format(curSen.getText());
                //先按标准文本排除，再按正则排除
                if (formatTemplateSentence.contains(formatContent)) {
                    log.error(DuplicateCheckReportController.if_(""), curSen.getText());
                    iterator.remove();
                    // continue skips the pattern test for a sentence that was just removed,
                    // because a second iterator.remove would throw IllegalStateException.
                    continue;
                }
                if(isMostlyMatchedByPattern(formatContent))
                {
                    log.error(ProjectDeleteSchedule.abstract_(""),curSen.getText());
                    iterator.remove();
                }
            }
        }
        candidateElement.setCandidateSentenceList(candidateSentenceList);
        return candidateElement;
    }

    @Override
    public DuplicateCheckCandidateElementPostProcessor cloneObject() {
        return new DefaultCandidateSentenceFilter();
    }


    /**
     * Only the first match of each pattern is measured, via find. The ratio is matched length over
     * input length: a 12-character match in a 20-character sentence gives 0.6 and returns true,
     * while 10 of 20 gives 0.5 and does not.
     */
    private boolean isMostlyMatchedByPattern(String input) {
        for (Pattern pattern:PATTERN_LIST)
        {
            Matcher matcher = pattern.matcher(input);
            if(matcher.find()){
                String matched = matcher.group(0);
                double ratio = matched.length() / (input.length() * 1.0);
                //匹配内容超过50%
                if (ratio>0.5) {
                    return true;
                }
            }
        }
        return false;
    }
}
