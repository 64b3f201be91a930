/*
 * Holds one task rule result plus the export columns inherited from CensorResultDto, and can be
 * filled from a stored rule result.
 */
package com.garnedor.usehub.dto;

import com.garnedor.usehub.dto.excelexport.CensorResultDto;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * 审查任务的规则结果及其关联的提取结果
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class UsehubTaskRuleResultDto extends CensorResultDto {

    /** 任务id */
    private Long taskId;

    /** 规则项id */
    private Long ruleItemId;

    /** 规则项等级 */
    private String ruleItemLevel;

    /** 规则关联的提取项key */
    private String extractIds;

    /** 审查状态 1执行中 0执行完成 */
    private Integer reviewStatus;

    /** 是否忽略 */
    private Integer isIgnore;

    /**
     * 由规则结果构造
     *
     * @param ruleResultPo 规则结果
     */
    public UsehubTaskRuleResultDto(UsehubTaskRuleResultPo ruleResultPo) {
        // copyProperties copies each readable property of the source to a same-named,
        // type-compatible setter here, including the inherited ones. Fields without a match stay
        // null.
        BeanUtils.copyProperties(ruleResultPo, this);
    }
}
