package com.garnedor.usehub.dto;

import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 规则项执行入参及按批次号分组的规则结果
 */
@Data
public class ExecuteRuleItemDto {

    /** 任务id */
    private Long taskId;

    /** 场景id */
    private Long sceneId;

    /** 创建人 */
    private Long creator;

    /** 所属部门 */
    private Long orgId;

    /** 按批次号分组的规则项执行参数 */
    private Map<String, Map<RuleItemVo, RuleExecuteItemVo>> ruleExecuteParams;

    /** 按批次号分组的规则项执行结果 */
    private Map<String, Map<RuleItemVo, RuleItemRecordVo>> ruleItemResultMap;

    /** 提取项key与名称 */
    private Map<String, String> extractInfoMap;

    /** 场景的提取项 */
    private List<SceneExtractItemDto> extractItemList;
}
