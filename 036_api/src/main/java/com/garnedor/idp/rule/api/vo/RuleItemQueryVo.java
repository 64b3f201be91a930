package com.garnedor.idp.rule.api.vo;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.Data;

import java.util.List;

/**
 * <p>
 *  规则项查询vo
 * </p>
 *
 */
@Data
public class RuleItemQueryVo extends PageQueryVo {

    /**
     * id
     */
    private Long id;

    /**
     * id集合
     */
    private List<Long> idList;

    /**
     * 规则项名称
     */
    private String ruleItemName;

    /**
     * 规则描述
     */
    private String description;

    /**
     *  是否启用
     */
    private Integer enabled;

    /**
     * 规则项等级
     */
    private String ruleItemLevel;

    /**
     * 是否已完成配置
     */
    private Integer configured;

    /**
     * 规则库IDs
     */
    private Long[] ruleLibIds;

    /**
     * 提取项keys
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
     * 组id
     */
    private Long[] orgIds;
}
