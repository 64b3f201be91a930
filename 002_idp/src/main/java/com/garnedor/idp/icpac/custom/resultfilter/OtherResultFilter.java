/*
 * Decides whether a matched pair, the suspect sentence and its similar sentence, is dropped from
 * duplicate-check results, based on sentence length and on whether the text came from a table. A
 * true first argument in the returned DuplicateCheckFilterResult means the pair is excluded. The
 * checks run in a fixed order and the first rule that applies decides: a minimum length chosen by
 * the suspect sentence's source, then an exact-match rule for short table-to-table pairs, then an
 * exact-match rule for any pair under 30 characters.
 */
package com.garnedor.idp.icpac.custom.resultfilter;

import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckFilterResult;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 其他过滤会过滤规则
 */
public class OtherResultFilter implements DuplicateCheckResultFilter {

    /**
     * 类日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(OtherResultFilter.class);

    /**
     * 数据来源表格句子
     */
    private static final String SENTENCE_SOURCE = "table";

    /**
     * 复制对象
     *
     * @return 查重结果过滤器
     */
    @Override
    public DuplicateCheckResultFilter cloneObject() {
        // The filter keeps no fields besides the static logger, so one instance can serve every
        // caller.
        return this;
    }

    /**
     * 其他排除规则
     *
     * @param sentenceResult  涉嫌抄袭源语句相关内容
     * @param similarResult   相似语句相关内容
     * @param candidateDocument       结果上下文
     * @return 是否满足
     */
    @Override
    public DuplicateCheckFilterResult filter(DuplicateCheckSentenceResultResponse sentenceResult,
                                   DuplicateCheckSimilarResultResponse similarResult,
                                   DuplicateCheckCandidateDocument candidateDocument) {
        // 数据是否来自表格
        String sentenceSource = (String) sentenceResult.getAttachment(DuplicateCheckEvent.double_(""));
        // Only the suspect sentence's source selects the length threshold below; the similar
        // sentence's source is used only by the table-to-table rule.
        String similarSource = (String) similarResult.getAttachment(DuplicateCheckEvent.double_(""));
        // 获取语句
        String suspectSentence = sentenceResult.getSentence();
        String similarSentence = similarResult.getSentence();

        // 非表格语句最小需大于配置的值(段落语句最小需大于minTextLength的值、表格语句最小需大于minTableLength的值)
        if (!Objects.equals(SENTENCE_SOURCE, sentenceSource)) {
            // Lengths are counted in chars and the test is strictly less than, so with a
            // minTextLength of 5 a 4-character sentence on either side is excluded and a
            // 5-character one passes.
            if (suspectSentence.length() < candidateDocument.getMinTextLength() ||
                    similarSentence.length() < candidateDocument.getMinTextLength()) {
                return new DuplicateCheckFilterResult(true, DuplicateCheckEvent.double_(""));
            }
        // 表格语句最小需大于minTableLength的值
        } else {
            // The same rule applies to table text but uses minTableLength, and it also checks the
            // similar sentence against that table threshold.
            if (suspectSentence.length() < candidateDocument.getMinTableLength() ||
                    similarSentence.length() < candidateDocument.getMinTableLength()) {
                return new DuplicateCheckFilterResult(true, DuplicateCheckEvent.double_(""));
            }
        }

        // 若结果的两语句均为表格的, 则两个语句均小于10个字符时两语句需完全相同
        if (Objects.equals(SENTENCE_SOURCE, sentenceSource) && Objects.equals(SENTENCE_SOURCE, similarSource)) {
            // For example, table cells of 6 and 8 characters are kept only if they are identical;
            // if either has 10 or more characters this rule is skipped and the 30-character rule
            // below applies.
            if (suspectSentence.length() < 10 && similarSentence.length() < 10) {
                // The pair is excluded exactly when the two strings differ.
                return new DuplicateCheckFilterResult(!Objects.equals(suspectSentence, similarSentence),
                        DuplicateCheckEvent.double_(""));
            }
        }

        // 两个语句都小于30, 且两个语句不完全相同则丢弃
        if (suspectSentence.length() < 30 && similarSentence.length() < 30) {
            // For example, sentences of 20 and 25 characters that differ anywhere are excluded;
            // once either one reaches 30 characters the pair falls through and is kept.
            return new DuplicateCheckFilterResult(!Objects.equals(suspectSentence, similarSentence),
                    DuplicateCheckEvent.double_(""));
        }

        // Pairs that get past every rule are kept, and they carry the same reason argument as the
        // other returns.
        return new DuplicateCheckFilterResult(false, DuplicateCheckEvent.double_(""));
    }
}
