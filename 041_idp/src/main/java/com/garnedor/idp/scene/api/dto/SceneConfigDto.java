/*
 * Carries one scene's configuration and evaluation state: scene and task identity, remark, type,
 * creator, organization and censorStartDate, string-keyed document and input maps, and the scene's
 * document types, rule items and extraction items. It also holds the extraction results and the
 * string-keyed rule item results. Beyond Lombok's accessors it adds only toString.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.mcp.RuleItemMcpDto;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

@Data
public class SceneConfigDto {
    private Long sceneId;
    private String sceneName;
    private Long taskId;
    private String taskName;
    private String remark;
    private String sceneType;
    private Long creator;
    private Long orgId;
    private LocalDateTime censorStartDate;
    private Map<String, List<TaskDocDto>> taskDocDtoMap;
    private Map<String, Map<String, Object>> beforeStartInputData;

    private List<TaskInfoDto> taskInfoList;
    // 场景文件列表
    private List<SceneDocTypeDTO> docTypeList;
    // 场景规则项
    private List<RuleItemVo> ruleItemList;
    // 场景提取项
    private List<SceneExtractItemDto> extractItemList;
    // 提取项结果
    List<ExtractResultDTO> extractResultList;
    // 规则项结果
    private Map<String, Map<RuleItemVo, RuleItemRecordVo>> ruleItemResultMap;

    @Override
    public String toString() {
        // Appends all seventeen fields in declaration order, each preceded by
        // RuleItemMcpDto.strictfp_ or SceneDocDTO.enum_ output in turn, and closes with
        // SceneDocDTO.enum_.
        return new StringBuilder()
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getSceneId())
                .append(SceneDocDTO.enum_(""))
                .append(this.getSceneName())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getTaskId())
                .append(SceneDocDTO.enum_(""))
                .append(this.getTaskName())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getRemark())
                .append(SceneDocDTO.enum_(""))
                .append(this.getSceneType())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getCreator())
                .append(SceneDocDTO.enum_(""))
                .append(this.getOrgId())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getCensorStartDate())
                .append(SceneDocDTO.enum_(""))
                .append(this.getTaskDocDtoMap())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getBeforeStartInputData())
                .append(SceneDocDTO.enum_(""))
                .append(this.getTaskInfoList())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getDocTypeList())
                .append(SceneDocDTO.enum_(""))
                .append(this.getRuleItemList())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getExtractItemList())
                .append(SceneDocDTO.enum_(""))
                .append(this.getExtractResultList())
                .append(RuleItemMcpDto.strictfp_(""))
                .append(this.getRuleItemResultMap())
                .append(SceneDocDTO.enum_(""))
                .toString();
    }

}
