/*
 * Excludes sentence pairs using the regular expressions in the candidate document's exclude list,
 * comparing what each pattern's first capture group extracts from the two sentences. filter walks
 * the patterns in list order and returns the first result that asks for exclusion;
 * matchExcludeRule applies one pattern through findGroups. A pattern excludes the pair when only
 * one sentence matches it, or when both match but share no captured fragment. When both match with
 * a shared fragment, or neither matches, the pair is kept. A null or empty pattern list keeps
 * every pair.
 */
package com.garnedor.idp.icpac.custom.resultfilter;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckFilterResult;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 正则过滤规则
 */
public class RegResultFilter implements DuplicateCheckResultFilter {

    /**
     * 类日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(RegResultFilter.class);

    /**
     * 匹配规则排除过滤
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
        List<String> regList = candidateDocument.getExcludeLibList();
        // CollectionUtils.isEmpty treats null and empty alike, so with no patterns configured
        // nothing is excluded, not even empty sentences.
        if (CollectionUtils.isEmpty(regList)) {
            return new DuplicateCheckFilterResult(false, null);
        }

        // 获取语句
        String suspectSentence = sentenceResult.getSentence();
        String similarSentence = similarResult.getSentence();

        // A null or empty sentence is excluded before any pattern is compiled, which also keeps a
        // null from reaching the matcher.
        if (StringUtils.isEmpty(suspectSentence) || StringUtils.isEmpty(similarSentence)) {
            return new DuplicateCheckFilterResult(true, DuplicateCheckReportController.if_(""));
        }

        // Only the first excluding pattern counts: it ends the loop and its result is returned,
        // and later patterns are not tried.
        for (String regString : regList) {
            // 获取所有符合规则的语句片段
            DuplicateCheckFilterResult excludeResult = matchExcludeRule(suspectSentence, similarSentence, regString);
            if (excludeResult.isSatisfy()) {
                // The reason can be null when both sentences matched without a shared fragment;
                // string concatenation then writes it as "null".
                log.error(excludeResult.getExcludeReason() + DuplicateCheckEvent.double_("") + suspectSentence
                        + DuplicateCheckReportController.if_("") + similarSentence);
                return excludeResult;
            }
        }

        return new DuplicateCheckFilterResult(false, null);
    }

    /**
     * 匹配排除规则
     *
     * @param suspectSentence 涉嫌抄袭句子
     * @param similarSentence 疑似数据
     * @param regString       正则字符串
     * @return 是否满足排除规则
     */
    private DuplicateCheckFilterResult matchExcludeRule(String suspectSentence, String similarSentence,
                                                     String regString) {
        // 匹配结果
        boolean res;
        // The pattern is compiled again for every pair, and an invalid expression throws
        // PatternSyntaxException out of filter.
        Pattern pattern = Pattern.compile(regString);

        // 获取所有符合规则的语句片段
        List<String> suspectResultList = findGroups(suspectSentence, pattern);
        List<String> similarResultList = findGroups(similarSentence, pattern);

        if (CollectionUtils.isNotEmpty(suspectResultList) && CollectionUtils.isNotEmpty(similarResultList)) {
            // 检测两个片段是一致
            res = false;
            // Searches for any fragment present in both lists. The break leaves only the inner
            // loop, but once res is true it stays true, so the outcome is the same.
            for (String result1 : suspectResultList) {
                for (String result2 : similarResultList) {
                    if (Objects.equals(result1, result2)) {
                        res = true;
                        break;
                    }
                }
            }
            // 两个片段一致(匹配到相同的的语句), 不排除
            if (res) {
                // Here the pattern string is returned as the reason even though the pair is kept.
                return new DuplicateCheckFilterResult(false, regString);
            } else {
                // Both sentences match but share nothing. For example, with pattern no\.(\d+),
                // "see no.3" and "see no.5" capture "3" and "5", so the pair is excluded, with a
                // null reason.
                return new DuplicateCheckFilterResult(true, null);
            }
        } else if (CollectionUtils.isNotEmpty(suspectResultList) && CollectionUtils.isEmpty(similarResultList)) {
            // A match on only one side is enough to exclude the pair, and the pattern itself is
            // given as the reason.
            return new DuplicateCheckFilterResult(true, regString);
        } else if (CollectionUtils.isNotEmpty(similarResultList) && CollectionUtils.isEmpty(suspectResultList)) {
            return new DuplicateCheckFilterResult(true, regString);
        } else {
            // 都为空, 不排除
            return new DuplicateCheckFilterResult(false, regString);
        }
    }

    /**
     * group匹配
     *
     * @param matchRes 匹配字符串
     * @param pattern  正则
     * @return group内容
     */
    private List<String> findGroups(String matchRes, Pattern pattern) {
        List<String> results = new ArrayList<>();
        Matcher matcher = pattern.matcher(matchRes);
        // Collects group 1 of each non-overlapping match, from left to right; a match in which
        // group 1 took no part adds a null entry.
        while (matcher.find()) {
            // The pattern must declare at least one capturing group, otherwise group(1) throws
            // IndexOutOfBoundsException on the first match.
            results.add(matcher.group(1)); // 提取第一个括号捕获组中的内容
        }

        return results;
    }

    /**
     * 复制对象
     *
     * @return 查重结果过滤器
     */
    @Override
    public DuplicateCheckResultFilter cloneObject() {
        // The filter holds no state beyond the static logger, so it returns itself.
        return this;
    }
}
