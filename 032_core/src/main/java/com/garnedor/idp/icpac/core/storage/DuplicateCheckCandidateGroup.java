/*
 * Holds one group of candidate documents in a duplicate check, collects per-sentence similarity
 * scores keyed by similarity group, and turns them into one averaged result per similarity group.
 * Documents join through addCandidateDocument, which links each one back to this group. Scores
 * arrive through addSentenceSimilarity, and getGroupResult later divides each group's summed
 * scores by the total candidate sentence count. Most getters read the group's own
 * paramConfiguration first and fall back to the shared context, so context must be set before they
 * are used.
 */
package com.garnedor.idp.icpac.core.storage;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckGroupSimilarityResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckCandidateElementPostProcessor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.handler.sentencehandler.DuplicateCheckCandidateElementExtractor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 候选文档集合
 */
@Data
public class DuplicateCheckCandidateGroup {

    /**
     * 文档所属组Id
     */
    private String groupId;

    /**
     * 文档组名称
     */
    private String groupName;

    /**
     * 查重参数配置
     */
    private DuplicateCheckParamConfiguration paramConfiguration;

    /**
     * 候选文档信息
     */
    private List<DuplicateCheckCandidateDocument> candidateDocumentList = new ArrayList<>();

    /**
     * k1：相似度分组Id；k2:句子id
     */
    private Map<String, Map<String, Double>> groupSimilarityMap = new HashMap<>();

    /**
     * 查重上下文
     */
    private DuplicateCheckContext context;

    /**
     * 不参与相似度比较的候选文档id列表
     */
    private List<String> excludeDocumentIdList = new ArrayList<>();

    /**
     * 选取比较文档id列表（候选文档id集合）
     */
    private List<String> chooseDocumentIdList = new ArrayList<>();

    /**
     * 是否文本分段
     */
    private Boolean textSegmentation;

    /**
     * 将分组id和句子id以及对应相似度添加到groupSimilarityMap
     */
    public void addSentenceSimilarity(String similarityGroupId, String sentenceId, Double similarity) {
        // The inner map is created on the first score for a similarity group, so every inner map
        // held here has at least one entry.
        Map<String, Double> sentenceWithSimilarity = groupSimilarityMap.computeIfAbsent(similarityGroupId, k -> new HashMap<>());
        Double oldSimilarity = sentenceWithSimilarity.get(sentenceId);
        // 相同的句子，如果新提交的相似度更大，则覆盖
        if (oldSimilarity == null || oldSimilarity < similarity) {
            sentenceWithSimilarity.put(sentenceId, similarity);
        }
    }

    /**
     * 计算每个相似度分组相对本组候选文档的平均相似度结果
     */
    public List<DuplicateCheckGroupSimilarityResult> getGroupResult() {
        List<DuplicateCheckGroupSimilarityResult> groupResultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(groupSimilarityMap)) {
            // An immutable empty list is returned here rather than the mutable groupResultList.
            return Collections.emptyList();
        }
        // 求组内候选文档总句子数量，后面求平均值时要用到
        int groupCandidateSentenceNum = 0;
        // The denominator counts every candidate sentence in the group, not only matched ones, so
        // unmatched sentences lower the average.
        for (DuplicateCheckCandidateDocument checkInfo : candidateDocumentList) {
            groupCandidateSentenceNum += checkInfo.getCandidateSentenceNum();
        }
        // Returning early prevents BigDecimal.divide from throwing ArithmeticException on a zero
        // divisor.
        if (groupCandidateSentenceNum == 0) {
            return Collections.emptyList();
        }
        // Each similarity group yields exactly one result, averaged against the same group-wide
        // sentence count.
        for (Map.Entry<String, Map<String, Double>> groupSimilarity : groupSimilarityMap.entrySet()) {
            BigDecimal groupSimilaritySum = BigDecimal.ZERO;
            for (Map.Entry<String, Double> sentenceSimilarity : groupSimilarity.getValue().entrySet()) {
                // The sum is kept in BigDecimal, with each double converted through
                // BigDecimal.valueOf, so it is rounded only once at the division.
                groupSimilaritySum = groupSimilaritySum.add
                        (BigDecimal.valueOf(sentenceSimilarity.getValue().doubleValue()));
            }
            // 用总相似度除以组内总句子数量求出均值
            double finalGroupSimilarity = groupSimilaritySum.divide(BigDecimal.valueOf(groupCandidateSentenceNum),
                            2, RoundingMode.HALF_UP).doubleValue();
            // 如果相似度为0，则置为0.01
            if (Double.compare(finalGroupSimilarity, 0.0) == 0) {
                // The mean is rounded to two places, HALF_UP. A sum of 1.5 over 200 sentences
                // gives 0.0075, which rounds to 0.01. A sum of 0.8 over 200 gives 0.004, which
                // rounds to 0.00 and is raised to 0.01, so a group with scores is never reported
                // as zero.
                finalGroupSimilarity = 0.01;
            }
            // The lib id comes from the context, so getGroupResult needs a non-null context
            // whenever there are scores to report.
            groupResultList.add(new DuplicateCheckGroupSimilarityResult(null, groupId, groupSimilarity.getKey(), getLibId(),
                    finalGroupSimilarity));
        }
        return groupResultList;
    }

    private String getLibId() {
        // There is no per-group override here, unlike most getters below.
        return getContext().getLibId();
    }


    /**
     * 添加所有文档
     */
    public void addAllCandidateDocument(List<DuplicateCheckCandidateDocument> candidateDocumentList) {
        for (DuplicateCheckCandidateDocument candidateDocument : candidateDocumentList) {
            // Going through addCandidateDocument sets each document's back-reference to this
            // group.
            addCandidateDocument(candidateDocument);
        }
    }


    /**
     * 设置组查重上下文
     */
    public void setContext(DuplicateCheckContext checkContext) {
        // The context set here is the fallback source for every parameter getter below.
        this.context = checkContext;
    }

    /**
     * 查询比较模式取值
     */
    public DuplicateCheckModelEnum getCheckModel() {
        // The check model always comes from the context, with no override from paramConfiguration.
        return this.context.getCheckModel();
    }

    /**
     * 获取是否判重图片
     */
    public boolean isDuplicateImageFlag() {
        // Only a null value falls back, so an explicit false on the group overrides a true in the
        // context.
        if (paramConfiguration != null) {
            Boolean duplicateImageFlag = paramConfiguration.getDuplicateImageFlag();
            if (duplicateImageFlag != null) {
                return duplicateImageFlag;
            }
        }
        return this.context.isDuplicateImageFlag();
    }

    /**
     * 相似阈值
     */
    public Double getSimThresh() {
        // A configured threshold, even 0.0, is kept; only null defers to the context.
        if (paramConfiguration != null) {
            Double simThresh = paramConfiguration.getSimThresh();
            if (simThresh != null) {
                return simThresh;
            }
        }
        return context.getSimThresh();
    }

    /**
     * 获取更新模式
     */
    public DuplicateCheckUpdateModelEnum getUpdateModel() {
        // Same rule as the threshold: only a null update model falls back.
        if (paramConfiguration != null) {
            DuplicateCheckUpdateModelEnum updateModel = paramConfiguration.getUpdateModel();
            if (updateModel != null) {
                return updateModel;
            }
        }
        return context.getUpdateModel();
    }

    /**
     * 获取候选要素抽取器
     */
    public DuplicateCheckCandidateElementExtractor getCandidateElementExtractor() {
        // A null extractor on the group falls back to the context's extractor.
        if (paramConfiguration != null) {
            DuplicateCheckCandidateElementExtractor candidateElementExtractor = paramConfiguration.getCandidateElementExtractor();
            if (candidateElementExtractor != null) {
                return candidateElementExtractor;
            }
        }
        return context.getCandidateElementExtractor();
    }

    /**
     * 获取查重结果处理器
     */
    public DuplicateCheckResultHandler getResultHandler() {
        // A null result handler on the group falls back to the context's handler.
        if (paramConfiguration != null) {
            DuplicateCheckResultHandler resultHandler = paramConfiguration.getResultHandler();
            if (resultHandler != null) {
                return resultHandler;
            }
        }
        return context.getResultHandler();
    }

    /**
     * 获取候选要素后处理器
     */
    public List<DuplicateCheckCandidateElementPostProcessor> getCandidateElementPostProcessorList() {
        // For lists, an empty list on the group counts as unset and falls back to the context,
        // unlike the scalar getters, where only null falls back.
        if (paramConfiguration != null) {
            List<DuplicateCheckCandidateElementPostProcessor> csFilter = paramConfiguration.getCandidateElementPostProcessorList();
            if (CollectionUtils.isNotEmpty(csFilter)) {
                return csFilter;
            }
        }
        return context.getCandidateElementPostProcessorList();
    }

    /**
     * 添加单个文档
     */
    public void addCandidateDocument(DuplicateCheckCandidateDocument candidateDocument) {
        candidateDocument.setCandidateGroup(this);
        this.candidateDocumentList.add(candidateDocument);
    }

    /**
     * 查重文档结果过滤器
     */
    public List<DuplicateCheckResultFilter> getCheckResultFilter() {
        if (paramConfiguration != null) {
            List<DuplicateCheckResultFilter> checkResultFilterList = paramConfiguration.getCheckResultFilterList();
            // This uses the commons-collections4 emptiness check but follows the same rule: null
            // or empty falls back.
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(checkResultFilterList)) {
                return checkResultFilterList;
            }
        }
        return context.getCheckResultFilter();
    }

    /**
     * 高风险检测器集合
     */
    public List<DuplicateCheckHighRiskDetector> getHighRiskDetectorList() {
        if (paramConfiguration != null) {
            // Null or empty detector lists fall back to the context.
            List<DuplicateCheckHighRiskDetector> riskDetectorList = paramConfiguration.getHighRiskDetectorList();
            if (CollectionUtils.isNotEmpty(riskDetectorList)) {
                return riskDetectorList;
            }
        }
        return context.getHighRiskDetectorList();
    }

    /**
     * 获取模板文本集合
     */
    public List<String> getTemplateTextList() {
        if (paramConfiguration != null) {
            // Null or empty template text lists fall back to the context.
            List<String> templateTextList = paramConfiguration.getTemplateTextList();
            if (CollectionUtils.isNotEmpty(templateTextList)) {
                return templateTextList;
            }
        }
        return context.getTemplateTextList();
    }

    /**
     * 获取最小文本长度
     */
    public int getMinTextLength() {
        if (paramConfiguration != null) {
            Integer minTextLength = paramConfiguration.getMinTextLength();
            // The Integer override is unboxed to int on return.
            if (minTextLength != null) {
                return minTextLength;
            }
        }
        return context.getMinTextLength();
    }

    /**
     * 获取最小表格内容长度
     */
    public int getMinTableLength() {
        if (paramConfiguration != null) {
            // Only a null table length falls back; a configured 0 is kept.
            Integer minTableLength = paramConfiguration.getMinTableLength();
            if (minTableLength != null) {
                return minTableLength;
            }
        }
        return context.getMinTableLength();
    }

    /**
     * 章节配置
     */
    public List<DuplicateCheckChapterConfig> getChapterConfig() {
        if (paramConfiguration != null) {
            List<DuplicateCheckChapterConfig> chapterConfigList = paramConfiguration.getChapterConfigList();
            // Only null falls back here, so an empty chapter list on the group replaces the
            // context's chapters rather than deferring to them.
            if (chapterConfigList != null) {
                return chapterConfigList;
            }
        }
        return context.getChapterConfig();
    }

    /**
     * 是否分句判重
     */
    public Boolean isTextSegmentation() {
        if (paramConfiguration != null) {
            // This reads paramConfiguration and then the context; the textSegmentation field of
            // this class is not consulted.
            Boolean textSegmentation = paramConfiguration.getTextSegmentation();
            if (textSegmentation != null) {
                return textSegmentation;
            }
        }
        return context.isTextSegmentation();
    }

    /**
     * 章节判重方式
     */
    public String getChapterMatchType() {
        if (paramConfiguration != null) {
            String chapterMatchType = paramConfiguration.getChapterMatchType();
            // Both null and empty strings defer to the context's match type.
            if (StringUtils.isNotEmpty(chapterMatchType)) {
                return chapterMatchType;
            }
        }
        return context.getChapterMatchType();
    }

    /**
     * 本组未配置参数且存在未配置参数的候选文档时返回true
     */
    public boolean isParamConfigurationNull() {
        // The group's own configuration settles the answer. Without it, the result is true as soon
        // as any document lacks configuration, and false when there are no documents.
        if (paramConfiguration != null) {
            return false;
        }
        for (DuplicateCheckCandidateDocument candidateDocument : candidateDocumentList) {
            boolean result = candidateDocument.isParamConfigurationNull();
            if (result) {
                return true;
            }
        }
        return false;
    }

    /**
     * 组内候选文档案底ID
     */
    public String getTemplateProjectId() {
        if (paramConfiguration != null) {
            // The group value is read from templateLibId, while the fallback asks the context for
            // its template project id.
            String templateProjectId = paramConfiguration.getTemplateLibId();
            if (StringUtils.isNotEmpty(templateProjectId)) {
                return templateProjectId;
            }
        }
        return getContext().getTemplateProjectId();
    }

    /**
     * 添加需要比对的文档
     */
    public void addAllChooseDocumentId(List<String> chooseDocumentIdList) {
        // Ids are appended as given: duplicates are kept and no check is made against the exclude
        // list.
        this.chooseDocumentIdList.addAll(chooseDocumentIdList);
    }

    public void addChooseDocumentId(String chooseDocumentId) {
        // Adds one id without checking for duplicates.
        this.chooseDocumentIdList.add(chooseDocumentId);
    }

    public void addExcludeDocumentId(String excludeDocumentId) {
        // This list is separate from getExcludeLibList, which never reads excludeDocumentIdList.
        this.excludeDocumentIdList.add(excludeDocumentId);
    }

    public void addAllExcludeDocumentId(List<String> excludeDocumentId) {
        // Appends every given id, duplicates included.
        this.excludeDocumentIdList.addAll(excludeDocumentId);
    }

    /**
     * 需要忽略查重的文档id
     */
    public List<String> getExcludeLibList() {
        // An exclude list that is null or empty on the group falls back to the context's list.
        if (paramConfiguration != null) {
            List<String> excludeRegList = paramConfiguration.getExcludeRegList();
            if (CollectionUtils.isNotEmpty(excludeRegList)) {
                return excludeRegList;
            }
        }
        return context.getExcludeLibList();
    }
}
