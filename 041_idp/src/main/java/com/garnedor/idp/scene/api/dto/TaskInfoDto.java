/*
 * Holds one task's configuration and derives its content lists from raw inputs through two setters
 * that contain logic. setDocRelMap turns the map from document type to uploaded document into
 * docTypeList and docList. setTaskContent then reads docTypeList and splits the supplied rule
 * items into two groups: those whose extract items are fully covered go to ruleItemList, with
 * their extract items in extractItemList, and the rest go to noRuleItemList. So docTypeList must
 * already be set, either directly or through a non-empty setDocRelMap, before setTaskContent runs.
 * Equality and hashing compare all twelve fields through their getters.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.vo.DocInfoVo;
import lombok.Data;
import lombok.ToString;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 任务配置信息
 */
@Data
@ToString
public class TaskInfoDto {
    // 任务ID
    private Long taskId;
    // 批次号
    private String batchNo;
    // 执行时间
    private LocalDateTime taskStartTime;
    // 创建人
    private Long creator;
    // 任务名称
    private String taskName;
    // 文档类型列表
    private List<SceneDocDTO> docTypeList;
    // 具体上传了哪些文件
    private List<DocInfoVo> docList;

    // 上传文档与文档类型关联关系
    private Map<SceneDocTypeDTO, DocInfoVo> docRelMap;
    // 上传的审核项
    private List<RuleItemVo> ruleItemList;
    // 未上传审核依据的审核项
    private List<RuleItemVo> noRuleItemList;
    // 抽取项
    private List<SceneExtractItemDto> extractItemList;

    // 开始前录入信息
    private Map<String, Object> beforeStartInputData;

    /**
     * Filters in three passes. First, an extract item is kept when its doc type was uploaded or it
     * needs no document. Next, a rule item is kept when it has at least one extract item and every
     * one of its keys is among the kept ones. Last, extract items are narrowed to the kept rule
     * items. Example: types {1}; items A(type 1, rule 10), B(type 2, rule 10), C(type 1, rule 20),
     * D(no doc, rule 30); rules 10, 20, 30, 40. Kept keys are A, C, D; rule 10 lacks B and rule 40
     * has no items, so ruleItemList = 20, 30, noRuleItemList = 10, 40 and extractItemList = C, D.
     */
    public void setTaskContent(List<SceneExtractItemDto> extractItemDtoList, List<RuleItemVo> ruleItemList) {
        // 筛选具体的审核项
        // 已上传的文档类型
        List<Long> docTypeIdList = docTypeList.stream().map(SceneDocDTO::getDocTypeId).collect(Collectors.toList());
        // 已上传的审核依据-抽取项
        List<SceneExtractItemDto> userExtractItemList = extractItemDtoList.stream().filter(a -> (docTypeIdList.contains(a.getDocTypeId()) || !a.isNeedDoc())).collect(Collectors.toList());
        // 已上传的审核依据-抽取项key
        List<String> userExtractItemKeyList = userExtractItemList.stream().map(ExtractItemInfoDto::getExtractItemKey).collect(Collectors.toList());

        // 上传的审核项
        List<RuleItemVo> userRuleItemList = ruleItemList.stream().filter(a -> {
            // Looks up the rule's required keys in the full input list, not in the covered one, so
            // a rule stays out if any of its extract items belongs to a document type that was not
            // uploaded.
            List<String> extractItemKeyList = extractItemDtoList.stream().filter(b -> b.getRuleItemId() == a.getId().longValue()).map(ExtractItemInfoDto::getExtractItemKey).collect(Collectors.toList());
            // 没有依赖抽取项
            if (extractItemKeyList.isEmpty()) {
                // A rule item with no extract items is never treated as uploaded and ends up in
                // noRuleItemList, like rule 40 in the example.
                return false;
            }
            // The covered keys are copied into a set for each rule item so that containsAll checks
            // the required keys by hash lookup; repeated keys count once.
            Set<String> extractItemKeySet = new HashSet<>(userExtractItemKeyList);
            // 抽取项完全覆盖
            return extractItemKeySet.containsAll(extractItemKeyList);
        }).collect(Collectors.toList());
        // 上传的审核项ID
        List<Long> userRuleItemIdList = userRuleItemList.stream().map(RuleItemVo::getId).collect(Collectors.toList());
        // Drops covered extract items whose rule item failed, such as A, whose rule 10 also needs
        // the uncovered B.
        List<SceneExtractItemDto> userExtractItemDtoList = userExtractItemList.stream().filter(a -> userRuleItemIdList.contains(a.getRuleItemId())).collect(Collectors.toList());

        // 获取未上传rule
        List<RuleItemVo> noRuleItemList = ruleItemList.stream().filter(a -> !userRuleItemIdList.contains(a.getId())).collect(Collectors.toList());

        // The three fields are replaced outright and the original rule list is not kept. Because
        // the keep test depends only on a rule item's id, each input rule item lands in exactly
        // one of noRuleItemList and ruleItemList.
        this.noRuleItemList = noRuleItemList;
        // The parameter named ruleItemList shadows the field, so the this prefix is what stores
        // the filtered list in the field rather than reassigning the parameter.
        this.ruleItemList =userRuleItemList;
        this.extractItemList = userExtractItemDtoList;
    }

    /**
     * Always stores the map, but derives docTypeList and docList only when the map has entries; a
     * null or empty map leaves both lists with whatever they held before.
     */
    public void setDocRelMap(Map<SceneDocTypeDTO, DocInfoVo> docRelMap) {
        this.docRelMap = docRelMap;
        if (docRelMap == null || docRelMap.isEmpty()) {
            return;
        }
        // Builds one SceneDocDTO per key, in the map's iteration order, copying the type id and
        // name from the key.
        this.docTypeList = docRelMap.keySet().stream().map(a -> {
            SceneDocDTO sceneDocDTO = new SceneDocDTO();
            sceneDocDTO.setDocTypeId(a.getDocTypeId());
            sceneDocDTO.setDocTypeName(a.getDocTypeName());
            DocInfoVo docInfoVo = docRelMap.get(a);
            // A key may map to null, meaning that type has no uploaded file; the file id and name
            // then stay unset while the type still appears in docTypeList.
            if (docInfoVo != null) {
                sceneDocDTO.setFileId(docInfoVo.getId());
                sceneDocDTO.setFileName(docInfoVo.getName());
            }
            return sceneDocDTO;
        }).collect(Collectors.toList());

        // Several types can share one uploaded document, so nulls are dropped and duplicates are
        // removed by DocInfoVo equality; for example, values {d1, d1, null} give [d1].
        this.docList = docRelMap.values().stream()
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());
    }

    public List<SceneDocDTO> getDocTypeList() {
        return this.docTypeList;
    }

    public List<RuleItemVo> getNoRuleItemList() {
        return this.noRuleItemList;
    }

    /**
     * Sets docList independently of docRelMap; a later non-empty setDocRelMap call replaces it
     * with the list derived from the map.
     */
    public void setDocList(List<DocInfoVo> docList) {
        this.docList = docList;
    }

    public Long getCreator() {
        return this.creator;
    }

    public Long getTaskId() {
        return this.taskId;
    }

    public void setBeforeStartInputData(Map<String, Object> beforeStartInputData) {
        this.beforeStartInputData = beforeStartInputData;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public List<RuleItemVo> getRuleItemList() {
        return this.ruleItemList;
    }

    public void setTaskStartTime(LocalDateTime taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    /**
     * Combines the same twelve fields that equals compares, in the same order, so equal objects
     * hash alike. Starting from 1, each step multiplies by 59 and adds the field's hash, or 43 for
     * null, with int overflow wrapping. List and map fields hash by their contents, so changing
     * them after the object is used as a hash key changes its hash.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Long $taskId = this.getTaskId();
        result = result * PRIME + ($taskId == null ? 43 : $taskId.hashCode());
        Long $creator = this.getCreator();
        result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
        Object $batchNo = this.getBatchNo();
        result = result * PRIME + ($batchNo == null ? 43 : $batchNo.hashCode());
        Object $taskStartTime = this.getTaskStartTime();
        result = result * PRIME + ($taskStartTime == null ? 43 : $taskStartTime.hashCode());
        Object $taskName = this.getTaskName();
        result = result * PRIME + ($taskName == null ? 43 : $taskName.hashCode());
        Object $docTypeList = this.getDocTypeList();
        result = result * PRIME + ($docTypeList == null ? 43 : $docTypeList.hashCode());
        Object $docList = this.getDocList();
        result = result * PRIME + ($docList == null ? 43 : $docList.hashCode());
        Object $docRelMap = this.getDocRelMap();
        result = result * PRIME + ($docRelMap == null ? 43 : $docRelMap.hashCode());
        Object $ruleItemList = this.getRuleItemList();
        result = result * PRIME + ($ruleItemList == null ? 43 : $ruleItemList.hashCode());
        Object $noRuleItemList = this.getNoRuleItemList();
        result = result * PRIME + ($noRuleItemList == null ? 43 : $noRuleItemList.hashCode());
        Object $extractItemList = this.getExtractItemList();
        result = result * PRIME + ($extractItemList == null ? 43 : $extractItemList.hashCode());
        Object $beforeStartInputData = this.getBeforeStartInputData();
        result = result * PRIME + ($beforeStartInputData == null ? 43 : $beforeStartInputData.hashCode());
        return result;
    }

    /**
     * setTaskContent streams this list, so it must be non-null when that method runs; a non-empty
     * setDocRelMap overwrites it.
     */
    public void setDocTypeList(List<SceneDocDTO> docTypeList) {
        this.docTypeList = docTypeList;
    }

    public Map<SceneDocTypeDTO, DocInfoVo> getDocRelMap() {
        return this.docRelMap;
    }

    public void setNoRuleItemList(List<RuleItemVo> noRuleItemList) {
        this.noRuleItemList = noRuleItemList;
    }

    /**
     * Compares field by field through the getters and stops at the first mismatch; two nulls count
     * as equal, and lists and maps compare by their contents.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TaskInfoDto)) {
            return false;
        } else {
            TaskInfoDto other = (TaskInfoDto) o;
            // Asks the other object's canEqual as well, so a subclass that narrows canEqual is
            // never equal to a plain TaskInfoDto in either direction, which keeps equals
            // symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$taskId = this.getTaskId();
                Object other$taskId = other.getTaskId();
                if (this$taskId == null) {
                    if (other$taskId != null) {
                        return false;
                    }
                } else if (!this$taskId.equals(other$taskId)) {
                    return false;
                }

                Object this$creator = this.getCreator();
                Object other$creator = other.getCreator();
                if (this$creator == null) {
                    if (other$creator != null) {
                        return false;
                    }
                } else if (!this$creator.equals(other$creator)) {
                    return false;
                }

                Object this$batchNo = this.getBatchNo();
                Object other$batchNo = other.getBatchNo();
                if (this$batchNo == null) {
                    if (other$batchNo != null) {
                        return false;
                    }
                } else if (!this$batchNo.equals(other$batchNo)) {
                    return false;
                }

                Object this$taskStartTime = this.getTaskStartTime();
                Object other$taskStartTime = other.getTaskStartTime();
                if (this$taskStartTime == null) {
                    if (other$taskStartTime != null) {
                        return false;
                    }
                } else if (!this$taskStartTime.equals(other$taskStartTime)) {
                    return false;
                }

                Object this$taskName = this.getTaskName();
                Object other$taskName = other.getTaskName();
                if (this$taskName == null) {
                    if (other$taskName != null) {
                        return false;
                    }
                } else if (!this$taskName.equals(other$taskName)) {
                    return false;
                }

                Object this$docTypeList = this.getDocTypeList();
                Object other$docTypeList = other.getDocTypeList();
                if (this$docTypeList == null) {
                    if (other$docTypeList != null) {
                        return false;
                    }
                } else if (!this$docTypeList.equals(other$docTypeList)) {
                    return false;
                }

                Object this$docList = this.getDocList();
                Object other$docList = other.getDocList();
                if (this$docList == null) {
                    if (other$docList != null) {
                        return false;
                    }
                } else if (!this$docList.equals(other$docList)) {
                    return false;
                }

                Object this$docRelMap = this.getDocRelMap();
                Object other$docRelMap = other.getDocRelMap();
                if (this$docRelMap == null) {
                    if (other$docRelMap != null) {
                        return false;
                    }
                } else if (!this$docRelMap.equals(other$docRelMap)) {
                    return false;
                }

                Object this$ruleItemList = this.getRuleItemList();
                Object other$ruleItemList = other.getRuleItemList();
                if (this$ruleItemList == null) {
                    if (other$ruleItemList != null) {
                        return false;
                    }
                } else if (!this$ruleItemList.equals(other$ruleItemList)) {
                    return false;
                }

                Object this$noRuleItemList = this.getNoRuleItemList();
                Object other$noRuleItemList = other.getNoRuleItemList();
                if (this$noRuleItemList == null) {
                    if (other$noRuleItemList != null) {
                        return false;
                    }
                } else if (!this$noRuleItemList.equals(other$noRuleItemList)) {
                    return false;
                }

                Object this$extractItemList = this.getExtractItemList();
                Object other$extractItemList = other.getExtractItemList();
                if (this$extractItemList == null) {
                    if (other$extractItemList != null) {
                        return false;
                    }
                } else if (!this$extractItemList.equals(other$extractItemList)) {
                    return false;
                }

                Object this$beforeStartInputData = this.getBeforeStartInputData();
                Object other$beforeStartInputData = other.getBeforeStartInputData();
                // This is the last field, so its comparison result is returned directly, since
                // every earlier field already matched.
                if (this$beforeStartInputData == null) {
                    return other$beforeStartInputData == null;
                } else return this$beforeStartInputData.equals(other$beforeStartInputData);
            }
        }
    }

    /**
     * A subclass that adds state can override this to accept only its own type; this version
     * accepts any TaskInfoDto.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TaskInfoDto;
    }

    public Map<String, Object> getBeforeStartInputData() {
        return this.beforeStartInputData;
    }

    public List<DocInfoVo> getDocList() {
        return this.docList;
    }

    public void setExtractItemList(List<SceneExtractItemDto> extractItemList) {
        this.extractItemList = extractItemList;
    }

    public void setRuleItemList(List<RuleItemVo> ruleItemList) {
        this.ruleItemList = ruleItemList;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public List<SceneExtractItemDto> getExtractItemList() {
        return this.extractItemList;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public LocalDateTime getTaskStartTime() {
        return this.taskStartTime;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Returns its argument unchanged and touches no instance state.
     */
    public static String throws_(String s) {
        return s;
    }
}
