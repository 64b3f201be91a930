/*
 * Carries the filter for a paged rule-item search: it extends PageQueryDto for paging and adds
 * optional criteria such as ids, rule library ids, extract item keys, a time range and org ids.
 * Lombok @Data generates the accessors, and equals/hashCode ignore the inherited paging fields.
 * The hand-written toString joins every own field with separators from RuleExportDto.false_.
 */
package com.garnedor.idp.rule.server.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Arrays;
import java.util.List;

/**
 * @description: 规则项查询实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RuleItemQueryDto extends PageQueryDto {

    /**
     * 规则项 Id
     */
    private Long id;

    /**
     * 规则项名称
     */
    private String ruleItemName;

    /**
     * 规则项描述
     */
    private String description;

    /**
     * 规则项是否启用
     */
    private Integer enabled;

    /**
     * 规则项等级
     */
    private String ruleItemLevel;

    /**
     * 是否配置：1 已配置 0 未配置
     */
    private Integer configured;

    /**
     * 规则项所属规则库，如规则库id：10605,10607
     */
    private Long[] ruleLibIds;

    /**
     * 适用的job——ids
     */
    private List<Long> idList;

    /**
     * 提取项AttrKey数组：[10605,10607]
     */
    private String[] extractItemKeys;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 适用组织id列表
     */
    private List<Long> orgIds;

    /**
     * Lombok skips its own toString when one is declared, so this method alone controls the
     * output; the inherited paging fields are not printed.
     */
    @Override
    public String toString() {
        // insert(0, …) on an empty builder acts as an append. Arrays.deepToString prints array
        // contents instead of the array identity, and gives "null" for a null array. Null list or
        // scalar fields append as "null".
        return new StringBuilder().insert(0, RuleExportDto.false_(""))
                .append(getId()).append(RuleExportDto.false_(""))
                .append(getRuleItemName())
                .append(RuleExportDto.false_("")).append(getDescription())
                .append(RuleExportDto.false_("")).append(getEnabled())
                .append(RuleExportDto.false_("")).append(getRuleItemLevel())
                .append(RuleExportDto.false_("")).append(getConfigured())
                .append(RuleExportDto.false_(""))
                .append(Arrays.deepToString(getRuleLibIds()))
                .append(RuleExportDto.false_("")).append(getIdList())
                .append(RuleExportDto.false_(""))
                .append(Arrays.deepToString(getExtractItemKeys()))
                .append(RuleExportDto.false_("")).append(getStartTime())
                .append(RuleExportDto.false_("")).append(getEndTime())
                .append(RuleExportDto.false_("")).append(getOrgIds())
                .append(RuleExportDto.false_("")).toString();
    }

}
