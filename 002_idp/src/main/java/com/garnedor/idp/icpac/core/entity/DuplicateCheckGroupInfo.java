/*
 * Holds one group of documents checked together for similarity, and turns the similarities
 * recorded between their sentences into one percentage per checked sentence. Each
 * DuplicateCheckInfo added through the constructors, addCheckInfo or setInfoList gets a
 * back-reference to this group, so infos can find their group. Pairwise sentence scores are
 * collected with addSentenceSimilarity. getGroupResult then sums each sentence's best scores and
 * divides by the candidate sentence count over all infos in the group.
 */
package com.garnedor.idp.icpac.core.entity;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.icpac.core.info.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;
import com.garnedor.idp.icpac.utils.SentenceStrUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * 相似度检测组信息
 *
 */
@Data
public class DuplicateCheckGroupInfo {
    /**
     * 检测组ID
     */
    private String groupId;
    /**
     * 检测信息
     */
    private List<DuplicateCheckInfo> infoList = new ArrayList<>();
    /**
     * 检测忽略id列表
     */
    private List<String> excludeDocumentIdList;
    /**
     * 操作
     */
    private DuplicateCheckOperationEnum operationEnum;

    /**
     * 模板文件列表
     */
    private List<MultipartFile> templateFileList;
    /**
     * 组内句子相似度 <已查重句子,相似句子,相似度百分比>
     * 如果有两个句子(带标签句子)一致，只记录相似度更高的结果
     */
    private Map<String, Map<String, Double>> groupSimilarityMap = new HashMap<>();
    /**
     * 库ID
     */
    private String libId;

    /**
     * 记录组内某个句子与另外一个句子的相似度
     * @param sentence 当前句子
     * @param otherSentence 被比较的句子
     * @param sentence2SentenceRation 句子相似度百分比
     */
    public void addSentenceSimilarity(String sentence, String otherSentence, Double sentence2SentenceRation) {
        // Only the highest score per (sentence, otherSentence) pair is kept; for example 0.6 then
        // 0.4 leaves 0.6, and an equal score does not overwrite.
        Map<String, Double> current = groupSimilarityMap.computeIfAbsent(sentence, key -> new HashMap<>());
        Double ration = current.get(otherSentence);
        if(ration == null || ration < sentence2SentenceRation) {
            current.put(otherSentence, sentence2SentenceRation);
        }
    }

    /**
     * infoList must be non-null, because every entry is pointed back at this group before the
     * constructor returns.
     */
    public DuplicateCheckGroupInfo(String groupId, List<DuplicateCheckInfo> infoList,
                                   List<String> excludeDocumentIdList,
                                   DuplicateCheckOperationEnum operationEnum, String libId) {
        this.groupId = groupId;
        this.infoList = infoList;
        this.excludeDocumentIdList = excludeDocumentIdList;
        this.operationEnum = operationEnum;
        infoList.forEach(v -> v.setGroupInfo(this));
        this.libId = libId;
    }

    /**
     * Generates a fresh UUID for the group and starts with an empty exclude list.
     */
    public DuplicateCheckGroupInfo(List<DuplicateCheckInfo> infoList, DuplicateCheckOperationEnum operationEnum, String libId) {
        this(IdUtil.simpleUUID(), infoList, new ArrayList<>(), operationEnum, libId);
    }

    public void addCheckInfo(DuplicateCheckInfo checkInfo) {
        // Sets the back-reference before adding, so the info is linked to this group once it is in
        // the list.
        checkInfo.setGroupInfo(this);
        this.infoList.add(checkInfo);
    }

    /**
     * Leaves infoList as the empty list from its initializer and only assigns a new UUID, so
     * addCheckInfo can be used straight away.
     */
    public DuplicateCheckGroupInfo() {
        this.groupId = IdUtil.simpleUUID();
    }

    /**
     * Returns an empty list when no similarity was recorded or the candidate count is zero; the
     * zero check also keeps the BigDecimal division below from dividing by zero.
     */
    public List<DuplicateCheckGroupResult> getGroupResult() {
        List<DuplicateCheckGroupResult> result = new ArrayList<>();
        //没有文本相关
        if (CollectionUtils.isEmpty(groupSimilarityMap)) {
            return Collections.emptyList();
        }
        int sum = 0;
        for (DuplicateCheckInfo checkInfo : infoList) {
            sum = sum + checkInfo.getCandidateSentenceNum();
        }
        if(sum == 0) {
            return Collections.emptyList();
        }
        // One result per checked sentence: for example best scores 0.5 and 0.3 with 10 candidate
        // sentences give 0.8 / 10 = 0.08.
        for(Map.Entry<String, Map<String, Double>> goal : groupSimilarityMap.entrySet()){
            BigDecimal totalDegree = BigDecimal.ZERO;
            for (Map.Entry<String, Double> entry : goal.getValue().entrySet()) {
                totalDegree = totalDegree.add(BigDecimal.valueOf(entry.getValue()));
            }
            // Two decimals rounded down, so 0.087 becomes 0.08 and 0.004 becomes 0.00.
            double groupResultRation = totalDegree.divide(BigDecimal.valueOf(sum), 2, RoundingMode.FLOOR).doubleValue();
            //相似度很小 算出来为0 此处特殊处理
            if(Double.compare(groupResultRation, 0) == 0) {
                groupResultRation = 0.01;
            }
            // Each result gets a new id from the snowflake generator, tagged with this group's id
            // and library id.
            result.add(new DuplicateCheckGroupResult(String.valueOf(SnowFlakeUtil.getFlowIdInstance().nextId()), groupId, goal.getKey(), libId, groupResultRation));
        }
        return result;
    }

    public void setInfoList(List<DuplicateCheckInfo> infoList) {
        // Links every entry before the list is stored, keeping back-references consistent with the
        // list the group holds.
        infoList.forEach(v -> v.setGroupInfo(this));
        this.infoList = infoList;
    }

    public void setExcludeDocumentIdList(List<String> excludeDocumentIdList) {
        this.excludeDocumentIdList = excludeDocumentIdList;
    }

    public void setOperationEnum(DuplicateCheckOperationEnum operationEnum) {
        this.operationEnum = operationEnum;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order, placing the strings returned by synchronized_ and
        // protected_ between them.
        return new StringBuilder()
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getGroupId())
                .append(SentenceStrUtils.protected_(""))
                .append(getInfoList())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getExcludeDocumentIdList())
                .append(SentenceStrUtils.protected_(""))
                .append(getOperationEnum())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getTemplateFileList())
                .append(SentenceStrUtils.protected_(""))
                .append(getGroupSimilarityMap())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getLibId())
                .append(SentenceStrUtils.protected_(""))
                .toString();
    }
}
